/*
 * Submits a locally stored collectible to a remote service and uploads its custom covers.
 * submitCollectibleToCore loads the collectible through the subclass, tells the listener it is
 * about to submit, posts the subclass's query and reads id and url from the XML reply. Covers are
 * then uploaded with queries built from that id, and the listener receives the url. On normal
 * completion willSubmitToCore is followed by either one error callback or didSubmitToCore.
 */
package com.renvinia.android.main

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.AppConstants
import com.renvinia.android.entity.Collectible
import com.renvinia.android.search.CoreSearchParameters
import com.renvinia.android.search.SubmitToCoreCoverType
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.MimeUtil
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp
import com.renvinia.android.workfragment.WorkFragment
import java.io.File
import kotlinx.coroutines.launch

abstract class SubmitToCoreWorkFragment(val listener: Listener,
                                        val appConstants: AppConstants,
                                        val prefs: Prefs) : WorkFragment() {

    /**
     * Callbacks run inside the fragment's lifecycleScope coroutine, so they stop being delivered
     * once that scope is cancelled.
     */
    interface Listener {
        fun willSubmitToCore(source: SubmitToCoreWorkFragment, collectible: Collectible)
        fun didSubmitToCore(source: SubmitToCoreWorkFragment, vtdString: String)
        fun didEncounterErrorWhileSubmitting(source: SubmitToCoreWorkFragment, clzResponse: CLZResponse)
    }

    abstract suspend fun getCollectibleFor(collectibleId: Int): Collectible
    abstract fun getCoreSubmitQuery(collectible: Collectible): CoreSearchParameters
    abstract fun getUploadCoverQuery(vtdString: String, coverType: SubmitToCoreCoverType): CoreSearchParameters

    /**
     * Reads the whole cover file into memory and posts it with formFirst and formSecond both
     * "image" and a MIME type derived from the path.
     */
    private suspend fun uploadSubmitCoverSynchronous(context: Context, appConstants: AppConstants, prefs: Prefs, queryString: String, coverPath: String, uploadUrl: String): CLZResponse {
        val fileData = File(coverPath).readBytes()

        val uploadRequestBody = QueryExecutor.ImageUpload(
                fileBytes = fileData,
                mimeType = MimeUtil.getMimeTypeForFilePath(coverPath),
                formFirst = "image",
                formSecond = "image"
        )

        return QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs, uploadUrl, queryString, CLZResponse.DefaultParser(), uploadRequestBody)
    }

    fun submitCollectibleToCore(collectibleId: Int) {
        // Taken before launching so the coroutine does not need the fragment to stay attached; it
        // throws here if the fragment is not attached.
        val context = requireContext()
        lifecycleScope.launch {
            val collectible = getCollectibleFor(collectibleId)

            listener.willSubmitToCore(this@SubmitToCoreWorkFragment, collectible)

            val searchQuery = getCoreSubmitQuery(collectible)

            val submitResponse = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs, searchQuery.searchUrlString, searchQuery.xmlQueryString, CLZResponse.DefaultParser())
            if (submitResponse.isError) {
                listener.didEncounterErrorWhileSubmitting(this@SubmitToCoreWorkFragment, submitResponse)
                return@launch
            }

            val submitResponseNav = VTDHelp.navigatorInRootForXMLString(submitResponse.result)
            // Parse failures and a missing data element are reported as errors with code 999 and
            // the raw reply attached.
            if (submitResponseNav == null) {
                listener.didEncounterErrorWhileSubmitting(this@SubmitToCoreWorkFragment, CLZResponse(true, 999, "Invalid XML received.", submitResponse.result))
                return@launch
            }

            if (!VTDHelp.toFC(submitResponseNav, "data")) {
                listener.didEncounterErrorWhileSubmitting(this@SubmitToCoreWorkFragment, CLZResponse(true, 999, "XML structure invalid.", submitResponse.result))
                return@launch
            }

            // A missing url becomes an empty string, and a missing id skips both cover uploads.
            val vtdString = VTDHelp.textForTag(submitResponseNav, "id")
            val urlString = VTDHelp.textForTag(submitResponseNav, "url") ?: ""

            // Null paths become empty so the isNotEmpty checks reject them.
            val frontRenviniaPath = collectible.frontCoverLargePath ?: ""
            val backRenviniaPath = collectible.backCoverPath ?: ""

            // Upload replies are not inspected, so didSubmitToCore follows whatever they return.
            if (collectible.hasCustomCover() && frontRenviniaPath.isNotEmpty() && File(frontRenviniaPath).exists() && vtdString != null) {
                uploadSubmitCoverSynchronous(context, appConstants, prefs, getUploadCoverQuery(vtdString, SubmitToCoreCoverType.FRONT).xmlQueryString, frontRenviniaPath, appConstants.submitToCoreUploadCoverUrlString)
            }
            if (collectible.hasCustomBackCover() && backRenviniaPath.isNotEmpty() && File(backRenviniaPath).exists() && vtdString != null) {
                uploadSubmitCoverSynchronous(context, appConstants, prefs, getUploadCoverQuery(vtdString, SubmitToCoreCoverType.BACK).xmlQueryString, backRenviniaPath, appConstants.submitToCoreUploadCoverUrlString)
            }
            listener.didSubmitToCore(this@SubmitToCoreWorkFragment, urlString)
        }
    }
}
