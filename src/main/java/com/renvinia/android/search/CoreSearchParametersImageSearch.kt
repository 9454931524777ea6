package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants

/**
 * Searches the catalogue by a photo of a cover; the picture goes up with the query to the image
 * search address, and the caller reads the matches from the answer.
 */
class CoreSearchParametersImageSearch(
    baseParameters: CoreSearchParameters
) : CoreSearchParametersComic(baseParameters) {

    override val action: String
        get() = "searchimage"

    override val revision: Int
        get() = 6

    override fun getSearchUrlString(): String {
        // Same address as the price value image lookup; the action tells the two apart.
        return AppConstants.getServerBaseUrl() + "/core/" + appConstants.connectUtilAppName + "/imagesearch.php"
    }

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            // The language is the only element here; the picture is not part of this section.
            xml.appendWithTagName("en", "lang")
            return xml.toString()
        }
}
