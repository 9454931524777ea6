/*
 * Fills in the comic-specific steps of SubmitToCoreWorkFragment. It looks up a collectible by id
 * in comicDatabase, and it builds the query parameters for uploading a cover file or submitting a
 * comic. Both queries start from a CoreSearchParametersBase made from the fragment's context,
 * iapHelper and prefs. Because requireContext throws when the fragment is not attached, the query
 * builders only work while it is attached.
 */
package com.renvinia.android.main

import com.renvinia.android.AppConstants
import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSubmit
import com.renvinia.android.search.CoreSearchParametersUploadCover
import com.renvinia.android.search.SubmitToCoreCoverType

import java.util.Objects

class SubmitToCoreWorkFragmentComics(
    val comicDatabase: ComicDatabase,
    listener: SubmitToCoreWorkFragment.Listener,
    appConstants: AppConstants,
    val iapHelper: IapHelperComic,
    prefs: ComicPrefs
) :
    SubmitToCoreWorkFragment(listener, appConstants, prefs) {
    override suspend fun getCollectibleFor(collectibleId: Int): Collectible {
        val collectible = comicDatabase.helper.getCollectible(collectibleId)
        // A missing id fails with IllegalStateException instead of returning null.
        if (collectible == null) {
            throw IllegalStateException("Can't find comic with id $collectibleId")
        }
        return collectible
    }

    override fun getUploadCoverQuery(
        filelocation: String,
        type: SubmitToCoreCoverType
    ): CoreSearchParameters {
        val params = CoreSearchParametersBase(
            Objects.requireNonNull(
                requireContext()
            ), iapHelper, prefs
        )
        return CoreSearchParametersUploadCover(params, filelocation, type)
    }

    override fun getCoreSubmitQuery(collectible: Collectible): CoreSearchParameters {
        // Only Comic collectibles are accepted; any other subtype throws ClassCastException here.
        val comic = collectible as Comic

        val params = CoreSearchParametersBase(
            Objects.requireNonNull(
                requireContext()
            ), iapHelper, prefs
        )
        // The submit URL comes from appConstants, and a null URL throws NullPointerException
        // before the query is built.
        return CoreSearchParametersSubmit(
            params,
            Objects.requireNonNull(appConstants.getSubmitToCoreUrlString()),
            comic
        )
    }
}
