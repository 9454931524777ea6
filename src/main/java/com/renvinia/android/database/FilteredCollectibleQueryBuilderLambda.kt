/*
 * Looks up the SubCollection for the filter's collection hash and writes it into a shared Ref, so
 * the caller can read it once this suspending call completes.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.SubCollection
import kotlin.jvm.internal.Ref

internal class FilteredCollectibleQueryBuilderLambda(private val subCollection: Ref.ObjectRef<SubCollection?>, private val helper: DatabaseHelper, private val databaseFilter: DatabaseFilter) {
    suspend operator fun invoke() {
        subCollection.element = helper.getSubCollectionForHash(databaseFilter.collectionHash)
    }
}
