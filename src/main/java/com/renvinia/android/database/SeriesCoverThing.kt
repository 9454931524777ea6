/*
 * Holds one comic's data for series cover selection, with a mutable cover path.
 */
package com.renvinia.android.database

import com.renvinia.CLZStringUtils

data class SeriesCoverThing(val issueNumber: String?,
                            val issueExtension: String?,
                            var coverPath: String?,
                            val releaseDateYear: Int,
                            val releaseDateMonth: Int,
                            val releaseDateDay: Int,
                            val comicId: Int) {
    /**
     * Computed once at construction from the issue number and extension, joined with an empty
     * separator.
     */
    val fullIssueNumber: String = CLZStringUtils.concatWithSeparatorNotNull(issueNumber, issueExtension, "")
}
