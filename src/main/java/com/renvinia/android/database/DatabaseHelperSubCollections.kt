package com.renvinia.android.database

import com.renvinia.android.entity.SubCollection
import com.renvinia.android.entity.SubCollectionBase
import gnu.trove.list.TIntList

/**
 * How many collectibles the filter lets through (its statuses, search and collection).
 */
fun DatabaseHelper.countCollectibles(filter: DatabaseFilter): Int {
    return getCollectibleIdsForFilter(filter).size()
}

/**
 * The ids of the collectibles that sit in the collection.
 */
private fun DatabaseHelper.collectibleIdsInSubCollection(subCollection: SubCollectionBase): TIntList {
    val ids = gnu.trove.list.array.TIntArrayList()
    @Suppress("UNCHECKED_CAST")
    val collectibleDao = getDaoForClass(mainCollectibleClass as Class<com.renvinia.android.entity.Collectible>)
    // Only the id column is selected, so the rows carry nothing but the id.
    val rows = collectibleDao.queryBuilder().selectColumns(com.renvinia.android.entity.Collectible.COLUMN_NAME_ID)
        .where().eq(com.renvinia.android.entity.Collectible.COLUMN_NAME_SUBCOLLECTION, subCollection.id).query()
    for (row in rows) {
        ids.add(row.id)
    }
    return ids
}

/**
 * Moves every collectible of `from` into `into` (marked dirty, as a move is), then deletes `from`.
 */
fun DatabaseHelper.mergeSubCollections(from: SubCollectionBase, into: SubCollectionBase) {
    val ids = collectibleIdsInSubCollection(from)
    // The move is skipped when the collection is empty; the collection is deleted either way.
    if (!ids.isEmpty) {
        moveToCollection(ids, into)
    }
    getDaoForClass(SubCollection::class.java).deleteById(from.id)
}

/**
 * Deletes the collection with every collectible in it.
 */
fun DatabaseHelper.removeSubCollection(subCollection: SubCollectionBase) {
    val ids = collectibleIdsInSubCollection(subCollection)
    for (i in 0 until ids.size()) {
        // The collectibles are deleted one at a time, and the collection row only after them.
        deleteCollectible(ids.get(i))
    }
    getDaoForClass(SubCollection::class.java).deleteById(subCollection.id)
}
