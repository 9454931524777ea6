package com.renvinia.android.search

import android.content.Context
import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.XMLQueryBuilder
import com.google.inject.Injector
import roboguice.RoboGuice

/**
 * One request to the catalogue: the kind names its action, revision and data section, and reads
 * the answer; this class wraps them in the query document and knows where to post it. A kind is
 * built on the parameters it is given and takes their context, licence helper and prefs.
 */
abstract class CoreSearchParameters(
    val context: Context,
    val iapHelper: IapHelper,
    val prefs: Prefs
) {

    /**
     * Copies the three shared values, so every kind built on a base posts with the same context,
     * licence helper and prefs.
     */
    constructor(baseParameters: CoreSearchParameters) : this(
        baseParameters.context,
        baseParameters.iapHelper,
        baseParameters.prefs
    )

    abstract val action: String

    abstract val revision: Int

    /**
     * The content of the data element; empty when the action needs none.
     */
    open val dataSection: String
        get() = ""

    /**
     * Where the query is posted; a kind with another address overrides this function.
     */
    open fun getSearchUrlString(): String {
        // The server base, then /core/, the app's connect name and /query.php.
        return AppConstants.getServerBaseUrl() + "/core/" + appConstants.connectUtilAppName + "/query.php"
    }

    val searchUrlString: String
        @JvmName("searchUrlStringValue") get() = getSearchUrlString()

    /**
     * Looked up from the context on every read.
     */
    protected val appConstants: AppConstants
        get() = AppConstants.from(context)

    /**
     * Renamed for the same reason as searchUrlString: its default getter would clash with
     * getXmlQueryString.
     */
    val xmlQueryString: String
        @JvmName("xmlQueryStringValue") get() = getXmlQueryString()

    /**
     * The whole query: meta holds action, app version, app, device, os, then revision and, in free
     * mode, the free mode token; data holds the kind's data section.
     */
    fun getXmlQueryString(): String {
        val vars = XMLQueryBuilder.XMLQueryBuilderVars(
            action,
            appConstants.connectUtilAppName,
            ContextUtils.threeNumberAppVersionString(context),
            ContextUtils.getDeviceSizeForContext(context).xmlString
        )
        val builder = XMLQueryBuilder(vars)

        val meta = XMLStringBuilder()
        meta.appendWithTagName(revision, "revision")
        // The token is sent only in free mode. A null token is sent as an empty element.
        val license = iapHelper.license
        if (license.isInFreeMode) {
            meta.appendWithTagName(license.freeModeToken ?: "", "freemodetoken")
        }
        builder.appendToMetaSection(meta.toString())
        builder.appendToDataSection(dataSection)

        return builder.queryString()
    }

    /**
     * Reads the answer with the app's injector; see the two-argument form.
     */
    open fun parseSearchResultsFromXml(xml: String): ArrayList<CoreSearchResult> {
        // A kind may override this form instead, as the value lookup does. The two-argument form
        // is then not reached through it.
        return parseSearchResultsFromXml(xml, RoboGuice.getInjector(context))
    }

    /**
     * The results of the answer; a kind whose answer holds no search results gives an empty list.
     */
    open fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
        return ArrayList()
    }
}
