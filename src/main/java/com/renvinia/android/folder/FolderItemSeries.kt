/*
 * Represents one series in a folder list, with sort keys built lazily from the name and sort name,
 * and cover, have and want data fetched from the database on first request and cached per
 * instance. getCoverUrl loads the cover info that getNearestComicIdForCoverOption and
 * setCoverPathForComicId rely on, so before that first call they return 0 or do nothing. A null
 * database result is returned as an empty string and is not cached, so the next call queries
 * again.
 */
package com.renvinia.android.folder

import com.renvinia.CLZStringUtils
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.SeriesCoverInfo
import com.renvinia.android.database.SeriesCoverOption
import com.renvinia.android.database.getSeriesCoverInfo

open class FolderItemSeries(
    name: String?,
    sortName: String?,
    displayNameSection: String?,
    sortNameSection: String?,
    val seriesDatabaseId: Int,
    val clzSeriesId: String,
    val backdropUrl: String?,
    val isCompleted: Boolean,
    val ignoreMissingIssues: Boolean
) : FolderItem(name, sortName, displayNameSection, sortNameSection) {

    // Falls back to the name when no sort name is set
    val _generatedSortName by lazy {
        if (!sortName.isNullOrEmpty()) {
            CLZStringUtils.normalizeForSortingNotNull(sortName)
        } else {
            CLZStringUtils.normalizeForSortingNotNull(name)
        }
    }

    /**
     * Computed once on first access; getSectionCharacter reads it for name sections, while sort
     * sections use _generatedSortName.
     */
    val _displayNameForSorting by lazy {
        CLZStringUtils.normalizeForSortingNotNull(name)
    }

    /**
     * Filled only by getCoverUrl; stays null until then.
     */
    private var seriesCoverInfo: SeriesCoverInfo? = null

    /**
     * Cache for the have and want queries; a null result leaves the field null, so the query
     * repeats.
     */
    private var haveString: String? = null
    private var wantString: String? = null

    // First character of the normalized name, or NUL when it is empty
    fun getSectionCharacter(forNameSection: Boolean): Char {
        if (forNameSection) {
            return if (_displayNameForSorting.isNotEmpty()) {
                _displayNameForSorting[0]
            } else {
                '\u0000'
            }
        }
        return if (_generatedSortName.isNotEmpty()) {
            _generatedSortName[0]
        } else {
            '\u0000'
        }
    }

    suspend fun getCoverUrl(seriesCoverOption: SeriesCoverOption, tenant: String, comicDatabase: ComicDatabase): String {
        if (seriesCoverInfo == null) {
            seriesCoverInfo = comicDatabase.helper.getSeriesCoverInfo(seriesDatabaseId, tenant)
        }

        // Returns an empty string when the database found no cover info for this series.
        return seriesCoverInfo?.getCoverPath(seriesCoverOption) ?: ""
    }

    fun getNearestComicIdForCoverOption(seriesCoverOption: SeriesCoverOption): Int {
        val seriesCoverInfo = this.seriesCoverInfo
        // Cover info has not been loaded yet by getCoverUrl, so 0 is returned.
        seriesCoverInfo ?: return 0

        return seriesCoverInfo.getNearestComicIdForCoverOption(seriesCoverOption)
    }

    suspend fun getHaveString(comicDatabase: ComicDatabase, tenant: String): String {
        if (this.haveString == null) {
            // The query is keyed by display name, with an empty string passed when it is null.
            this.haveString = comicDatabase.helper.getHaveStringForSeries(this.displayName ?: "", tenant)
        }
        return this.haveString ?: ""
    }

    suspend fun getWantString(comicDatabase: ComicDatabase, tenant: String): String {
        if (this.wantString == null) {
            this.wantString = comicDatabase.helper.getWishStringForSeries(this.displayName ?: "", tenant)
        }

        return this.wantString ?: ""
    }

    /**
     * Ignored until getCoverUrl has loaded cover info.
     */
    fun setCoverPathForComicId(comicId: Int, path: String) {
        seriesCoverInfo?.setCoverPathForComicId(comicId, path)
    }
}
