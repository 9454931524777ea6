/*
 * Holds the criteria for a database query (collection statuses, search text, collection hash and
 * an optional lookup-item filter) with value equality and two prebuilt filters.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.CollectionStatus

open class DatabaseFilter(val collectionstatuses: Set<CollectionStatus>, val searchString: String?, val collectionHash: String, val lookUpItemIdFilter: LookUpItemFilter?) {
    override fun equals(obj: Any?): Boolean {
        // Two filters match when all four parts match; the lookup filters are compared only by
        // lookUpItemId, so two null lookup filters count as equal.
        if (obj is DatabaseFilter) {
            val filter = obj as DatabaseFilter?
            return this.collectionstatuses == filter!!.collectionstatuses && this.searchString == filter.searchString && this.collectionHash == filter.collectionHash && this.lookUpItemIdFilter?.lookUpItemId == filter.lookUpItemIdFilter?.lookUpItemId
        }

        return false
    }

    override fun hashCode(): Int {
        var result = this.collectionstatuses.hashCode()
        result = 31 * result + (if (this.searchString != null) this.searchString.hashCode() else 0)
        result = 31 * result + this.collectionHash.hashCode()
        result = 31 * result + (this.lookUpItemIdFilter?.hashCode() ?: 0)
        return result
    }

    companion object {
        val noFilter = DatabaseFilter(CollectionStatus.allStatuses(), "", "", null)

        /**
         * Keeps only the given filter's collection hash, resetting statuses to all and dropping
         * its search text and lookup filter.
         */
        fun justCollectionHash(databaseFilter: DatabaseFilter): DatabaseFilter {
            return DatabaseFilter(CollectionStatus.allStatuses(), "", databaseFilter.collectionHash, null)
        }
    }
}
