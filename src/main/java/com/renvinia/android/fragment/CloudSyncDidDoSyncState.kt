/*
 * Writes the database's total collectible count into a shared reference for the caller to read.
 */
package com.renvinia.android.fragment

import kotlin.jvm.internal.Ref

internal suspend fun didDoSyncState(fragment: CloudSyncFragment, numberOfCollectibles: Ref.LongRef) {
    numberOfCollectibles.element = fragment.database.getHelper().getTotalNumberOfCollectibles()
}
