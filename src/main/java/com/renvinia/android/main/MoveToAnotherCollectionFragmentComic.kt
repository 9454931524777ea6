/*
 * Comic version of the move dialog: runBlocking loads sub-collections from the comic database,
 * blocking the calling thread (the base class's onCreate) until the query returns. Returning 0
 * hides the collection icon on every row.
 */
package com.renvinia.android.main

import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.SubCollectionBase
import kotlinx.coroutines.runBlocking

class MoveToAnotherCollectionFragmentComic : MoveToAnotherCollectionFragment() {

    private val comicDatabase: ComicDatabase = CLZApplicationComics.getInstance().database

    override fun getCollections(): List<SubCollectionBase> = runBlocking { comicDatabase.helper.getSubCollections() }

    override fun getCollectionIconResIdForCollection(subCollection: SubCollectionBase): Int = 0
}
