/*
 * Sends an image search request to the find-cover endpoint. One XML block names the application,
 * its version, the dataset version, the platform and the user. A second block carries the result
 * limit, the adult filter and the keyword. XMLQueryBuilder wraps the two blocks as meta and data
 * sections, and QueryExecutor POSTs them and reports back through the given callback.
 */
package com.renvinia.android.findcover

import android.content.Context
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.Globals
import com.renvinia.android.entity.Collectible
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.XMLQueryBuilder
import org.apache.commons.codec.digest.DigestUtils

class FindCover {
    companion object {
        /**
         * Kept as a string because it is written directly as tag text.
         */
        const val MAX_RESULTS = "40"

        fun findCover(context: Context, collectible: Collectible?, appname: String, appversion: String, username: String, password: String, keyword: String, callback: QueryExecutor.QueryExecutorCallback) {
            val dataBuilder = XMLStringBuilder()
            dataBuilder.appendWithTagName(appname, "application")
            dataBuilder.appendWithTagName(appversion, "appversion")
            dataBuilder.appendWithTagName("6", "datasetversion")
            dataBuilder.appendWithTagName("A", "platform")

            dataBuilder.appendOpenTag("user")
            dataBuilder.appendWithTagName(username, "user")
            // The password is sent only as its MD5 hex digest.
            dataBuilder.appendWithTagName(DigestUtils.md5Hex(password), "password")
            dataBuilder.appendCloseTag("user")

            dataBuilder.appendWithTagName("searchimages", "action")
            dataBuilder.appendWithTagName("1", "revision")

            val queryStringBuilder = XMLStringBuilder()
            queryStringBuilder.appendWithTagName(MAX_RESULTS, "maxresults")
            queryStringBuilder.appendWithTagName("0", "showadult")

            queryStringBuilder.appendOpenTag("keywords")
            // The wrapper tag is written raw so it can carry the type attribute. Only the keyword
            // text is escaped, so characters such as < or & in the search term cannot break the
            // XML.
            queryStringBuilder.append("<keyword type=\"string\">").appendEscaped(keyword).append("</keyword>")
            queryStringBuilder.appendCloseTag("keywords")

            val xmlQueryBuilder = XMLQueryBuilder()
            // The first block becomes the meta section and the query block becomes the data
            // section.
            xmlQueryBuilder.appendToMetaSection(dataBuilder.toString())
            xmlQueryBuilder.appendToDataSection(queryStringBuilder.toString())
            QueryExecutor.executeQuery(context, AppConstants.getServerBaseUrl() + Globals.FINDCOVER_URL, xmlQueryBuilder.queryString(), QueryExecutor.QueryType.POST, true, callback)
        }
    }
}
