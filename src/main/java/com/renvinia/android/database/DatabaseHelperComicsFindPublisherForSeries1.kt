/*
 * Looks up the publisher name for a series by joining comics to publishers, optionally limited to
 * one sub-collection. The name is picked from the result rows by a cursor callback.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import kotlin.jvm.internal.Ref

/**
 * Cursor callback that overwrites result with each non-null publisher name, so after the loop it
 * holds the last one; a null row never clears a name already found.
 */
class DatabaseHelperComicsFindPublisherForSeries1(val result: Ref.ObjectRef<String>) : DatabaseHelper.CursorLooper {

    override fun iterate(i: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
        val string = wrappedCursor.getString(0)
        if (string != null) {
            this.result.element = string
        }
    }
}

/**
 * The publisher of the comics of the series (in the filter's collection, when it names one): the
 * last non-empty publisher name read, or null.
 */
fun DatabaseHelperComics.findPublisherForSeries(seriesId: Int, databaseFilter: DatabaseFilter?): String? {
    val result = Ref.ObjectRef<String>()
    var sql = "SELECT publisher.displayname FROM comic JOIN publisher ON publisher.id = comic." + Comic.COLUMN_NAME_PUBLISHER +
            " WHERE comic." + Comic.COLUMN_NAME_SERIES + " = ?"
    val args = mutableListOf(seriesId.toString())
    val collectionHash = databaseFilter?.collectionHash
    // A null filter, an empty hash or a hash that resolves to no sub-collection all leave the
    // query unrestricted.
    if (!collectionHash.isNullOrEmpty()) {
        val subCollection = getSubCollectionForHashSynchronous(collectionHash)
        if (subCollection != null) {
            sql += " AND comic." + Collectible.COLUMN_NAME_SUBCOLLECTION + " = ?"
            args.add(subCollection.id.toString())
        }
    }
    // Arguments bind in order, series id first and then the sub-collection id if one was added;
    // for example, seriesId 7 with sub-collection 3 binds 7 then 3.
    rawQuery(sql, args.toTypedArray(), DatabaseHelperComicsFindPublisherForSeries1(result))
    return result.element
}
