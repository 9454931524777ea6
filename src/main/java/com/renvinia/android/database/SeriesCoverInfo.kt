/*
 * Picks a cover image path for a series from six lists of comic entries, split into in-collection
 * and not-in-collection and each into release date, issue number and no-issue-number groups.
 * getCoverPath scans the lists in a fixed priority order and returns the first non-empty path
 * whose file exists. The option decides whether each list is read from its start or its end.
 * setCoverPathForComicId finds entries through an id map built at construction. The map holds the
 * same entry objects as the lists, so a path set there is seen by later getCoverPath calls.
 */
package com.renvinia.android.database

import java.io.File

data class SeriesCoverInfo(val seriesDatabaseId: Int,
                           val inCollectionReleaseDateList: List<SeriesCoverThing>,
                           val inCollectionIssueNumberList: List<SeriesCoverThing>,
                           val inCollectionNoIssueNumberList: List<SeriesCoverThing>,
                           val notInCollectionReleaseDateList: List<SeriesCoverThing>,
                           val notInCollectionIssueNumberList: List<SeriesCoverThing>,
                           val notInCollectionNoIssueNumberList: List<SeriesCoverThing>) {

    /**
     * EARLIEST reads the list front to back, and LATEST reads it back to front through a reversed
     * view. Returns null for an empty list or when no entry has a usable file.
     */
    private fun getCover(list: List<SeriesCoverThing>, option: SeriesCoverOption) : String? {
        val checkedList = when (option) {
            SeriesCoverOption.EARLIEST -> list
            SeriesCoverOption.LATEST -> list.asReversed()
        }

        for (seriesCoverThing in checkedList) {
            val coverPath = seriesCoverThing.coverPath
            if (coverPath != null && coverPath.isNotEmpty() && File(coverPath).exists()) {
                return coverPath
            }
        }
        return null
    }

    fun getCoverPath(option: SeriesCoverOption) : String? {
        // In-collection lists come before not-in-collection ones, so a not-in-collection cover is
        // used only when no in-collection entry has a file on disk.
        val sortedListList = listOf(
                this.inCollectionReleaseDateList,
                this.inCollectionIssueNumberList,
                this.inCollectionNoIssueNumberList,
                this.notInCollectionReleaseDateList,
                this.notInCollectionIssueNumberList,
                this.notInCollectionNoIssueNumberList
        )
        for (list in sortedListList) {
            val result = getCover(list, option)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * Uses only the in-collection release-date list, taking its first or last entry, and returns 0
     * when that list is empty.
     */
    fun getNearestComicIdForCoverOption(option: SeriesCoverOption) : Int {
        return when(option) {
            SeriesCoverOption.EARLIEST -> this.inCollectionReleaseDateList.firstOrNull()?.comicId ?: 0
            SeriesCoverOption.LATEST -> this.inCollectionReleaseDateList.lastOrNull()?.comicId ?: 0
        }
    }

    // Lookup of every listed comic by its id; later lists overwrite earlier entries
    private val collectibleIdMap = LinkedHashMap<Int, SeriesCoverThing>().apply {
        putAll(this@SeriesCoverInfo.inCollectionReleaseDateList.map { it.comicId to it })
        putAll(this@SeriesCoverInfo.inCollectionIssueNumberList.map { it.comicId to it })
        putAll(this@SeriesCoverInfo.inCollectionNoIssueNumberList.map { it.comicId to it })
        putAll(this@SeriesCoverInfo.notInCollectionReleaseDateList.map { it.comicId to it })
        putAll(this@SeriesCoverInfo.notInCollectionIssueNumberList.map { it.comicId to it })
        putAll(this@SeriesCoverInfo.notInCollectionNoIssueNumberList.map { it.comicId to it })
    }

    fun setCoverPathForComicId(comicId: Int, coverPath: String) {
        // Ids absent from every list are ignored. For a duplicated id, only the entry kept in the
        // map gets the path.
        collectibleIdMap[comicId]?.let { it.coverPath = coverPath }
    }
}
