/*
 * Backs the collection dialog with the comic database, which it takes from the application object
 * in onCreate before the base class runs. It lists collections through the database helper,
 * creates SubCollection rows, and writes changes through that class's DAO.
 */
package com.renvinia.android.managecollections

import android.os.Bundle
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.SubCollection
import com.renvinia.android.entity.SubCollectionBase
import kotlinx.coroutines.runBlocking

class NewOrRenameCollectionFragmentComic : NewOrRenameCollectionFragment() {

    private lateinit var comicDatabase: ComicDatabase

    override val layoutResourceId: Int = R.layout.fragment_add_collection

    override fun onCreate(savedInstanceState: Bundle?) {
        comicDatabase = CLZApplicationComics.getInstance().database

        super.onCreate(savedInstanceState)
    }

    /**
     * runBlocking holds the calling thread, the UI thread when a save is tapped, until the query
     * returns.
     */
    override fun getSubCollections(): List<SubCollectionBase> = runBlocking {
        comicDatabase.helper.getSubCollections()
    }

    override fun insertNewSubCollection(): SubCollectionBase = comicDatabase.insertDBObject(SubCollection::class.java)

    override fun save(subCollection: SubCollectionBase) {
        (subCollection as? SubCollection)?.let {
            val subCollectionDao = comicDatabase.getDaoForClass(SubCollection::class.java)
            subCollectionDao?.update(it)
        }
    }

}
