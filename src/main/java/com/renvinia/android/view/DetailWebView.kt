/*
 * Shows one collectible's detail page in a WebView by building an XML document that describes the
 * item and the app's current settings, running it through the shared XSL transformer, and loading
 * the resulting HTML with the templates folder as its base URL. The XML is built and transformed
 * on the IO dispatcher, and the page is loaded once the suspend call resumes on the caller's
 * dispatcher. Link clicks are handed to the Listener instead of being followed, and page start and
 * finish are reported to the load listener. When a page finishes, its bottom padding is set again
 * through JavaScript. The extra options and the edit-button flag are read while the XML is built,
 * so set them before calling setCollectible.
 */
package com.renvinia.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.renvinia.XMLStringBuilder
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.PartialResult
import com.renvinia.android.ebay.EbayLinkFetcher
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.ConnectivityTester
import com.renvinia.android.util.CurrencyManager
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MainTemplateXSLTransformer
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.ebaySearchFilter
import com.renvinia.android.util.showEbayInLinks
import com.renvinia.android.util.showEbayLinks
import com.renvinia.android.util.showEbayNextToCover

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DetailWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /**
     * Receives every URL the page tries to open, and supplies the padding that updateBottomPadding
     * adds to the fixed bar height.
     */
    interface Listener {
        val bottomPaddingDp: Int

        fun onLinkClicked(detailWebView: DetailWebView, url: String)
    }

    /**
     * Called on the IO thread inside the metadata element, after target_device and before
     * app_skin, so implementations can add their own tags there.
     */
    interface XmlBuilderExtraOptions {
        fun appendExtraOptionsToXmlBuilder(xmlBuilder: XMLStringBuilder)
    }

    interface OnDetailWebViewLoadListener {
        fun onWebViewLoadStart(detailWebView: DetailWebView)

        fun onWebViewLoadDone(detailWebView: DetailWebView)
    }

    var listener: Listener? = null
    var onDetailWebViewLoadListener: OnDetailWebViewLoadListener? = null
    var addBottomPaddingInHtml: Boolean = true
    /**
     * Read during each transform and written twice, as showedit inside metadata and as editbutton
     * after it.
     */
    internal var mIncludeEditButton: Boolean = false
    private var mXmlBuilderExtraOptions: XmlBuilderExtraOptions? = null

    private val templateBaseUrl: String

    private val database: Database
    private val filePathHelper: FilePathHelper
    private val appConstants: AppConstants

    private val cachedXslTransformer: MainTemplateXSLTransformer
    private val prefs: Prefs
    private val iapHelper: IapHelper
    private val currencyManager: CurrencyManager
    private val connectivityTester: ConnectivityTester

    /**
     * Set by setCollectible before the transform runs, even when the page ends up empty.
     * clearContent resets it to null, and reloadWithCurrentPartialResult reuses it.
     */
    var partialResult: PartialResult?
        private set

    init {
        this.database = CLZApplication.instance.database
        this.filePathHelper = CLZApplication.instance.filePathHelper
        this.appConstants = CLZApplication.instance.appConstants
        this.cachedXslTransformer = CLZApplication.instance.mainTemplateXSLTransformer
        this.prefs = CLZApplication.instance.prefs
        this.iapHelper = CLZApplication.instance.iapHelper
        this.currencyManager = CLZApplication.instance.currencyManager
        this.partialResult = null

        this.templateBaseUrl = "file://" + this.filePathHelper.templatesPath
        this.connectivityTester = ConnectivityTester(context)

        this.setBackgroundColor(Color.TRANSPARENT)
        this.setOnClickListener { Log.d(LOG, "Onclick!") }
        // On press, the parent is told not to intercept, so it cannot take the gesture away while
        // the page scrolls vertically. Once the horizontal distance exceeds the vertical one, the
        // parent may intercept again. For example, a drag of 30 px across and 10 px down gives dX
        // 30 > dY 10, which releases it. Returning false leaves normal WebView handling intact.
        this.setOnTouchListener(object : View.OnTouchListener {
            var startX = 0f
            var startY = 0f

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dX = Math.abs(event.x - startX)
                        val dY = Math.abs(event.y - startY)
                        if (dX > dY) {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
                }

                return false
            }
        })


        this.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                Log.e(LOG, view.toString() + " " + description)
            }

            override fun onLoadResource(view: WebView?, url: String?) {}

            // Returning true means the WebView never navigates on its own. Every click goes to the
            // listener, and with no listener set the click is dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                listener?.onLinkClicked(this@DetailWebView, url)
                return true
            }

            // Returning null lets each request load normally.
            override fun shouldInterceptRequest(view: WebView?, url: String): WebResourceResponse? {
                return null
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onDetailWebViewLoadListener?.onWebViewLoadStart(this@DetailWebView)
            }

            // Padding is applied on each page finish, because every load replaces the body and
            // loses the style set before; with addBottomPaddingInHtml off none is applied.
            override fun onPageFinished(view: WebView, url: String?) {
                // The padding is set before the done callback, so the listener sees a padded page.
                if (this@DetailWebView.addBottomPaddingInHtml) this@DetailWebView.updateBottomPadding()
                onDetailWebViewLoadListener?.onWebViewLoadDone(this@DetailWebView)
            }
        }

        val settings = this.settings
        settings.javaScriptEnabled = true
        @Suppress("DEPRECATION")
        settings.pluginState = WebSettings.PluginState.ON
        settings.allowFileAccess = true
        settings.setSupportZoom(false)
    }

    fun setXmlBuilderExtraOptions(xmlBuilderExtraOptions: XmlBuilderExtraOptions?) {
        this.mXmlBuilderExtraOptions = xmlBuilderExtraOptions
    }

    /**
     * The empty page uses the same base URL, so onPageFinished still runs and the load listener
     * still gets its callbacks.
     */
    fun clearContent() {
        this.partialResult = null
        this.loadDataWithBaseURL(templateBaseUrl, "", "text/html", null, null)
    }

    /**
     * The collectible is fetched again from the database, and the preferences are read again, so
     * edits and setting changes show up. A null partialResult gives an empty page.
     */
    suspend fun reloadWithCurrentPartialResult() {
        setCollectible(partialResult)
    }

    suspend fun setCollectible(partialResult: PartialResult?) {
        this.partialResult = partialResult

        val html = transformXml(partialResult)

        this.loadDataWithBaseURL(templateBaseUrl, html, "text/html", null, null)
    }

    /**
     * Returns an empty string when partialResult is null or the database has no collectible for
     * its id. Otherwise the root info element holds metadata, localized and template metadata XML,
     * the editbutton and allowonlinelinks flags, and a list element with the collectible's own
     * XML.
     */
    suspend fun transformXml(partialResult: PartialResult?): String {
        return withContext(Dispatchers.IO) {
            var transformedXml = ""

            if (partialResult == null) {
                return@withContext transformedXml
            }

            val collectible = this@DetailWebView.database.helper.getCollectibleOnBackground(partialResult.id)
            if (collectible == null) {
                return@withContext transformedXml
            }

            val currentTemplate = this@DetailWebView.prefs.template
            val startTimeInMillis = System.currentTimeMillis()
            val xmlBuilder = XMLStringBuilder()
            xmlBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            // This processing instruction names the current template's XSL file, and the
            // stylesheet element below names its CSS file.
            xmlBuilder.append("<?xml-stylesheet type=\"text/xsl\" href=\"" + currentTemplate.xslFileName + "\"?>")
            xmlBuilder.append("<" + this@DetailWebView.appConstants.collectibleTemplateInfoString + ">")

            xmlBuilder.append("<metadata>")

            xmlBuilder.appendWithTagName("android", "app_os")

            val isLargeLayout = resources.getBoolean(com.renvinia.R.bool.large_layout)
            xmlBuilder.appendWithTagName(if (isLargeLayout) "tablet" else "phone", "target_device")

            if (this@DetailWebView.mXmlBuilderExtraOptions != null) {
                this@DetailWebView.mXmlBuilderExtraOptions!!.appendExtraOptionsToXmlBuilder(xmlBuilder)
            }

            val isDarkTheme = this@DetailWebView.prefs.getCurrentTheme().themeTint === AppThemeProvider.ThemeTint.DARK
            xmlBuilder.appendWithTagName(if (isDarkTheme) "dark" else "light", "app_skin")

            xmlBuilder.appendWithTagName(currentTemplate.xslParameterTemplateName, "app_template_name")
            xmlBuilder.appendWithTagName(if (this@DetailWebView.prefs.getShowBackdropOnList()) "list_backdrop" else "", "list_backdrop")

            xmlBuilder.append("<stylesheet>" + currentTemplate.cssFileName + "</stylesheet>")
            xmlBuilder.append("<baseurl>file://")
            xmlBuilder.append(this@DetailWebView.filePathHelper.templatesPath)
            xmlBuilder.append("</baseurl>")

            xmlBuilder.append(if (this@DetailWebView.mIncludeEditButton) "<showedit>true</showedit>" else "<showedit>false</showedit>")
            xmlBuilder.append("</metadata>")
            xmlBuilder.append(this@DetailWebView.appConstants.getLocalizedTemplateXML())
            xmlBuilder.append(this@DetailWebView.appConstants.getTemplateMetadataXML())

            xmlBuilder.append(if (this@DetailWebView.mIncludeEditButton) "<editbutton>true</editbutton>" else "<editbutton>false</editbutton>")
            // Connectivity is checked only when the XML is built, so the page reflects it only
            // from the next reload.
            xmlBuilder.append(if (this@DetailWebView.connectivityTester.isConnected()) "<allowonlinelinks>true</allowonlinelinks>" else "<allowonlinelinks>false</allowonlinelinks>")

            xmlBuilder.append("<" + this@DetailWebView.appConstants.collectibleTemplateListString + ">")
            // Both eBay flags need the showEbayLinks master switch. For example, with
            // showEbayLinks and showEbayInLinks on but showEbayNextToCover off, only the texts
            // appear.
            val showEbayIcon = this@DetailWebView.prefs.showEbayLinks && this@DetailWebView.prefs.showEbayNextToCover
            val showEbayTexts = this@DetailWebView.prefs.showEbayLinks && this@DetailWebView.prefs.showEbayInLinks
            // A collectible with no status is treated as in the collection when choosing the eBay
            // link text.
            val status = collectible.collectionStatus ?: CollectionStatus.IN_COLLECTION
            val ebayLinkText = EbayLinkFetcher.getEbayLinkText(this@DetailWebView.prefs.ebaySearchFilter, status)
            collectible.toTemplateXML(xmlBuilder, this@DetailWebView.prefs, this@DetailWebView.iapHelper.license, this@DetailWebView.filePathHelper, this@DetailWebView.currencyManager, showEbayIcon, showEbayTexts, ebayLinkText)
            xmlBuilder.append("</" + this@DetailWebView.appConstants.collectibleTemplateListString + ">")

            xmlBuilder.append("</" + this@DetailWebView.appConstants.collectibleTemplateInfoString + ">")

            val xml = xmlBuilder.toString()
            transformedXml = this@DetailWebView.cachedXslTransformer.transformXML(xml)
            // Timing starts after the database read, so it covers only the XML building and the
            // XSL transform.
            Log.d(LOG, "Background task: " + (System.currentTimeMillis() - startTimeInMillis) + "ms")

            return@withContext transformedXml
        }
    }

    /**
     * The padding is the listener's bottomPaddingDp (0 without a listener) plus 48, written as CSS
     * px. For example, 16 gives 64px. It only takes effect on a loaded body, and each new load
     * drops it.
     */
    fun updateBottomPadding() {
        // sets the page's bottom padding through JavaScript
        val bottomBarPixels = BOTTOM_BAR_PIXELS
        this.loadUrl("javascript:(function(){ document.body.style.paddingBottom = '" + ((if (this.listener == null) 0 else this.listener!!.bottomPaddingDp) + bottomBarPixels) + "px'})();")
    }

    companion object {
        /**
         * Always added to the listener's padding, even when there is no listener.
         */
        private const val BOTTOM_BAR_PIXELS = 48
        private const val LOG = "DetailWebView"
    }
}
