package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.util.CLZCurrency

/**
 * Looks up values by a photo of a cover; the picture goes up with the query to the image search
 * address, and the answer holds data/queryresults/match or data/seriesinfo.
 */
class CoreSearchParametersCovrPriceValueLookupSearchImage(
    baseParameters: CoreSearchParameters,
    private val currency: CLZCurrency
) : CoreSearchParametersComic(baseParameters) {

    /**
     * The price value lookup goes out under this action; the plain image search shares the address
     * and differs only by action.
     */
    override val action: String
        get() = "covrpricesearchimage"

    override val revision: Int
        get() = 6

    override fun getSearchUrlString(): String {
        return AppConstants.getServerBaseUrl() + "/core/" + appConstants.connectUtilAppName + "/imagesearch.php"
    }

    override val dataSection: String
        get() {
            val xml = XMLStringBuilder()
            // Only the currency is sent, with no lang element as the other queries send.
            xml.appendWithTagName(currency.currencyCode, "currency")
            return xml.toString()
        }
}
