/*
 * Builds an XML query that describes one collectible, posts it to the server's eBay endpoint and
 * returns the URL found in the reply. Subclasses supply the app name, version, category and the
 * body of the collectible element. getEbayLink writes the meta block, calls appendXml between the
 * collectible tags and sends the result through QueryExecutor. The companion applies one sold-only
 * rule to both the request and the link label.
 */
package com.renvinia.android.ebay

import android.content.Context
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.NetworkResult
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.preferences.EbayRegion
import com.renvinia.android.preferences.EbaySearchFilter
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.VTDHelp

abstract class EbayLinkFetcher<T : EbayLinkFetcher.Input> {

    abstract class Input(val collectionStatus: CollectionStatus)

    abstract val connectUtilAppName: String

    abstract val xmlVersion: Int

    abstract fun appendXml(builder: XMLStringBuilder, input: T)

    abstract fun getCategory(input: T): String

    /**
     * No failure is thrown. A failed query is wrapped as is, and a reply that cannot be parsed or
     * that lacks a url tag becomes an error containing the raw reply.
     */
    suspend fun getEbayLink(context: Context, prefs: Prefs, input: T, searchFilter: EbaySearchFilter, region: EbayRegion): NetworkResult<String> {
        val showSoldOnly = shouldShowSoldOnly(searchFilter, input.collectionStatus)
        val builder = XMLStringBuilder()
        builder.appendDeclaration()
        builder.appendOpenTag("query")
        builder.appendOpenTag("meta")
        builder.appendWithTagName(connectUtilAppName, "app")
        builder.appendWithTagName("android", "platform")
        builder.appendWithTagName(region.code, "region")
        builder.appendWithTagName(getCategory(input), "category")
        builder.appendWithTagName(xmlVersion, "version")
        builder.appendOneZeroWithTagName(showSoldOnly, "showsold")
        builder.appendCloseTag("meta")

        builder.appendOpenTag("collectible")

        // The closing tags below assume that appendXml left its own tags balanced.
        appendXml(builder, input)

        builder.appendCloseTag("collectible")
        builder.appendCloseTag("query")
        val xml = builder.toString()

        val queryExecutor = QueryExecutor

        val appName = connectUtilAppName
        val urlString = URL_STRING
        val response = queryExecutor.mangledQuery(context, appName, prefs, urlString, xml, CLZResponse.DefaultParser())
        if (!response.isError) {
            val result = response.result

            // A null navigator means the reply did not parse as XML. A non-null navigator with a
            // null url means the tag was absent.
            val navigator = VTDHelp.navigatorInRootForXMLString(result)
            if (navigator != null) {
                val url = VTDHelp.textForTag(navigator, "url")
                if (url == null) {
                    return NetworkResult.Error("Could not parse URL from XML: " + result)
                }

                return NetworkResult.Success(url)
            } else {
                return NetworkResult.Error("Invalid XML received: " + result)
            }
        } else {
            return NetworkResult.Error(response)
        }
    }

    companion object {

        const val FIND_ON_EBAY_TEXT: String = "Find on eBay"
        const val FIND_SOLD_LISTINGS_TEXT: String = "Find sold listings on eBay"

        /**
         * Because this is a getter, the base URL is fetched again on each access and does not keep
         * the first value.
         */
        val URL_STRING: String get() = AppConstants.getServerBaseUrl() + "/xml/ebay.php"

        /**
         * Under AUTOMATIC, the result is false only for statuses in the combined wish-list set,
         * and any other status asks for sold listings only.
         */
        fun shouldShowSoldOnly(searchFilter: EbaySearchFilter, collectionStatus: CollectionStatus): Boolean {
            when (searchFilter) {
                EbaySearchFilter.SHOW_ALL -> return false
                EbaySearchFilter.SHOW_SOLD_ONLY -> return true
                EbaySearchFilter.AUTOMATIC -> return !CollectionStatus.getCombinedOnWishListStatuses().contains(collectionStatus)
            }
        }

        /**
         * Uses the same rule as getEbayLink, so for a given filter and status the label matches
         * the showsold value that is sent.
         */
        fun getEbayLinkText(searchFilter: EbaySearchFilter, collectionStatus: CollectionStatus): String {
            if (shouldShowSoldOnly(searchFilter, collectionStatus)) {
                return FIND_SOLD_LISTINGS_TEXT
            } else {
                return FIND_ON_EBAY_TEXT
            }
        }
    }
}
