/*
 * Pairs an issue number with its collection status; two pairs are equal only when both fields
 * match, and the hash is 31 × number + status hash.
 */
package com.renvinia.android.database

import com.renvinia.android.enums.CollectionStatus

data class IssueNumberCollectionStatus(val issueNumber: Int, val status: CollectionStatus) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IssueNumberCollectionStatus) return false
        if (issueNumber != other.issueNumber) return false
        return status == other.status
    }

    override fun hashCode(): Int {
        return 31 * issueNumber + status.hashCode()
    }
}
