/*
 * Comic-specific version of the collection management screen: it reads sub collections from the
 * comic database and supplies comic fragments, a plain adapter and a save step. The database is
 * assigned before super.onCreate, so if base setup reads subCollectionList, the lateinit field is
 * already set and does not throw.
 */
package com.renvinia.android.managecollections

import android.os.Bundle
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.SubCollection
import com.renvinia.android.entity.SubCollectionBase
import kotlinx.coroutines.runBlocking

class ManageCollectionsActivityComic : ManageCollectionsActivity() {
    
    private lateinit var comicDatabase: ComicDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        val comicApp = CLZApplicationComics.getInstance()
        comicDatabase = comicApp.database
        super.onCreate(savedInstanceState)
    }

    override val subCollectionList: List<SubCollectionBase>
        get() {
            // Each access runs a fresh query and blocks the calling thread until it returns.
            return runBlocking { comicDatabase.helper.getSubCollections() }
        }

    override fun getCollectibleNamePluralForCollection(subCollection: SubCollectionBase): String {
        return "comics"
    }
    
    override fun getNewOrEditCollectionFragment(): NewOrRenameCollectionFragment {
        return NewOrRenameCollectionFragmentComic()
    }
    
    override fun getRemoveCollectionFragment(): RemoveCollectionFragment {
        return RemoveCollectionFragmentComic()
    }
    
    override fun getNewCollectionsAdapter(): CollectionsAdapter {
        return CollectionsAdapter()
    }
    
    /**
     * Only SubCollection instances are written; any other SubCollectionBase subtype is ignored
     * without error.
     */
    override fun save(subCollection: SubCollectionBase) {
        if (subCollection is SubCollection) {
            comicDatabase.getDaoForClass(SubCollection::class.java).update(subCollection)
        }
    }
}
