/*
 * Supplies the comic-specific pieces of an update-from-core flow: the XML tag names, conversion of
 * stored collectible ids into ClzId objects, lookup of local comics for a detail record's comicid,
 * and construction of comic search parameters and update and cover settings. Preferences and the
 * database are taken from the application singleton when the fragment is constructed.
 * filterOutResultsFrom walks the comicdetail siblings starting at a bookmark and removes each
 * requested id whose comic is already present.
 */
package com.renvinia.android.fragment

import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ClzId
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.main.UpdateFromCoreFragment
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersDetailsMultipleComic
import com.renvinia.android.search.CoreUpdateSettings
import com.renvinia.android.search.CoreUpdateSettingsComics
import com.renvinia.android.util.VTDHelp
import com.ximpleware.BookMark
import com.ximpleware.VTDNav
import gnu.trove.list.TIntList
import java.util.Objects

open class UpdateFromCoreFragmentComics : UpdateFromCoreFragment() {
    val prefs: ComicPrefs = CLZApplicationComics.getInstance().prefs
    val database: ComicDatabase = CLZApplicationComics.getInstance().database

    override val collectibleInfoXmlTagName: String = "comicinfo"

    override val collectibleDetailXmlTagName: String = "comicdetail"

    // Drops every id whose comic already appears in the detail XML.
    override fun filterOutResultsFrom(
        currentClzIds: List<ClzId>,
        comicDetailBookMark: BookMark,
    ): List<ClzId> {
        // Copies the input so the caller's list is never modified; each pass below swaps in a
        // newly filtered list.
        var resultList: MutableList<ClzId> = java.util.ArrayList<ClzId>(currentClzIds)

        val vn: VTDNav = comicDetailBookMark.nav
        // When toFC returns false, the loop is skipped and the copy comes back unfiltered.
        if (VTDHelp.toFC(vn, collectibleDetailXmlTagName)) {
            // Runs once per detail element, advancing while toNextSibling returns true.
            do {
                val clzId: String? = VTDHelp.textForTag(vn, "comicid")

                val filteredResultList: MutableList<ClzId> =
                    java.util.ArrayList<ClzId>()
                // Example: ids [A, B, C] with detail elements for B and then C leave [A, C] after
                // the first pass and [A] after the second.
                for (resultClzId in resultList) {
                    if (resultClzId.clzId != clzId) {
                        filteredResultList.add(resultClzId)
                    }
                }

                resultList = filteredResultList
            } while (VTDHelp.toNextSibling(vn))
        }

        return resultList
    }

    /**
     * Each id string from the database is wrapped in a ClzId, keeping the order in which the
     * database returns them.
     */
    override fun getClzIdsForCollectibleIds(collectibleIds: TIntList): List<ClzId> {
        val result = java.util.ArrayList<ClzId>()
        val clzIds = database.getClzIdsForCollectibleIds(collectibleIds)

        for (clzId in clzIds) {
            val clzIdObject = ClzId(clzId)
            result.add(clzIdObject)
        }

        return result
    }

    override fun getCollectiblesForDetailBookMark(comicDetailBookMark: BookMark): List<Collectible> {
        val coreUpdateFormCoreNavigator = VTDHelp.getNavigatorAtBookMark(comicDetailBookMark)

        // A missing comicid tag becomes an empty string, so the database lookup always receives a
        // non-null id.
        val clzId = VTDHelp.textForTag(coreUpdateFormCoreNavigator, "comicid") ?: ""
        return database.getCollectiblesWithClzId(clzId)
    }

    override fun getCoreUpdateSettings(
        updateType: Collectible.UpdateFromCoreType,
        isSuitableForPeriodicUpdateSchedule: Boolean,
    ): CoreUpdateSettings {
        return CoreUpdateSettingsComics(updateType, isSuitableForPeriodicUpdateSchedule)
    }

    override fun getSearchParametersForClzIds(
        clzIds: List<ClzId>,
        settings: CoreSearchParametersBase,
    ): CoreSearchParameters {
        // requireNonNull throws a NullPointerException when no current currency is set in prefs.
        return CoreSearchParametersDetailsMultipleComic(
            settings,
            clzIds,
            Objects.requireNonNull(prefs.currentClzCurrency)
        )
    }

    override fun getUpdateCoverSettings(): Collectible.UpdateImageSettings {
        // Both cover flags are read from prefs on every call, so changes to the preferences apply
        // to the next update.
        return Comic.UpdateImageSettingsComics(
            prefs.downloadBackCoversEnabled(), prefs.backdropDownloadEnabled
        )
    }

    /**
     * Always returns true, so covers are requested on every comic update.
     */
    override fun shouldUpdateCovers(): Boolean {
        return true
    }
}
