/*
 * Comic version of the rename dialog, backed by an injected ComicDatabase. New collections are
 * inserted as SubCollection rows, and save updates only SubCollection instances through their DAO.
 * The list comes from the database helper and is empty when the database is null.
 */
package com.renvinia.android.main

import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.SubCollection
import com.renvinia.android.entity.SubCollectionBase
import com.google.inject.Inject

class RenameCollectionFragmentComics : RenameCollectionFragment() {

    @Inject
    private var comicDatabase: ComicDatabase? = null

    override fun save(collection: SubCollectionBase) {
        (collection as? SubCollection)?.let {
            comicDatabase?.getDaoForClass(SubCollection::class.java)?.update(it)
        }
    }

    override fun insertNewCollection(): SubCollectionBase? =
        comicDatabase?.insertDBObject(SubCollection::class.java)

    override fun getSubCollectionList(): List<SubCollectionBase> =
        comicDatabase?.helper?.subCollections ?: emptyList()
}
