/*
 * Drives the comic barcode tab of the add flow: scanned barcodes become queued CoreSearchComics
 * searches, and a selected result opens in one reusable bottom sheet. onCreate picks a phone or
 * tablet layout manager, and the layout id, view lifecycle and detail display are forwarded to it.
 * Both managers send detail loading to showBottomSheetForSearchResult instead of an inline pane.
 * The sheet reports an added issue through detailsSheetListener to the tab listener. Queued
 * searches are matched by the barcode that createSearch stores on each one.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.renvinia.R
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.AddAutoDetailFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSearchBarcode
import com.renvinia.android.util.Prefs
import com.google.inject.Inject
import com.google.inject.Injector

import org.apache.commons.collections4.ListUtils

class AddAutoBarcodeSearchFragmentComics : AddAutoTabSearchQueueFragment<CoreSearchComics>() {
    @Inject
    private lateinit var mInjector: Injector

    @Inject
    private lateinit var mComicPrefs: ComicPrefs

    @Inject
    private lateinit var mAppConstantsComics: AppConstantsComics

    private var mCoreSearchMissingBarcode: CoreSearchComics? = null

    /**
     * Reads the layout manager, so it only works after onCreate has assigned mLayoutManager.
     */
    override fun getLayoutResourceId(): Int {
        return mLayoutManager.getLayoutResourceId()
    }

    /**
     * Chosen once in onCreate from the device layout; every layout-dependent override forwards to
     * it.
     */
    private lateinit var mLayoutManager: LayoutManager

    override fun shouldLockPortrait(): Boolean {
        return false
    }

    /**
     * Ignores the results and always returns default options.
     */
    override fun getAddSearchResultsOptions(results: List<CoreSearchResult>): AddSearchResultsServiceOptions {
        return AddSearchResultsServiceOptions()
    }

    override fun showSubmitBarcodeScreen(coreSearch: CoreSearch) {
        showSubmitBarcodeScreen(coreSearch as CoreSearchComics)
    }

    override fun getOnboardingLayoutId(): Int {
        return R.layout.add_auto_onboarding_barcode
    }

    /**
     * Onboarding offsets are in dp: 4 from the top here and 32 from the left below.
     */
    override fun getOnboardingTopMarginDp(): Int {
        return 4
    }

    override fun getOnboardingLeftMarginDp(): Int {
        return 32
    }

    override fun getOnboardingText(): String {
        return "Point your camera at the\n" +
                "barcode on your comic.\n" +
                "\n" +
                "No barcode? Use the Issue tab!"
    }

    /**
     * Shown only while the preference still allows it and the queue is empty, so once any search
     * is queued it stays hidden.
     */
    override fun shouldShowOnboardingView(): Boolean {
        return mComicPrefs.getShouldShowAddAutoOnboardingBarcodeTab() && numberOfSearchesInQueue == 0
    }

    /**
     * Clearing the preference makes shouldShowOnboardingView return false from then on.
     */
    override fun userDidDismissOnboardingView() {
        mComicPrefs.setShouldShowAddAutoOnboardingBarcodeTab(false)
    }

    protected fun showSubmitBarcodeScreen(coreSearch: CoreSearchComics) {
    }

    /**
     * The manager is assigned before super.onCreate so that any layout-dependent override the base
     * class calls finds it initialised; reading the lateinit field earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mLayoutManager = if (determineLayout() == Layout.PHONE) {
            PhoneLayoutManagerBarcodeComic()
        } else {
            TabletLayoutManagerBarcodeComic()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The manager's view hooks run after the base class's, both here and on teardown below.
        mLayoutManager.onViewCreated(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mLayoutManager.onViewDestroy()
    }

    override fun createSearch(barcode: String): CoreSearchComics? {
        // Returns null when the fragment has no context, so no search is created while detached.
        val context: Context = getContext() ?: return null
        val iapHelper: IapHelper = getIAPHelper()

        // Base parameters carry the context, purchase helper and comic preferences; the barcode
        // parameters wrap them with the scanned code.
        val base = CoreSearchParametersBase(context, iapHelper, mComicPrefs)
        val barcodeParameters = CoreSearchParametersSearchBarcode(base, barcode)

        val coreSearch = mInjector.getInstance(CoreSearchComics::class.java)
        coreSearch.setCoreSearchParameters(barcodeParameters)
        // The barcode is also stored on the search itself, because doesBarcodeSearchExist and
        // getSearchForBarcode match queued searches on this field.
        coreSearch.setBarcode(barcode)
        return coreSearch
    }

    /**
     * Wraps the single added issue in a list and forwards it, with the chosen collection status
     * and default options, to the tab listener.
     */
    private val detailsSheetListener = object: ComicDetailBottomSheet.Listener {
        override fun addIssue(detailFragment: ComicDetailBottomSheet, searchResultIssue: CoreSearchResultComics, collectionStatus: CollectionStatus) {
            val list = mutableListOf<CoreSearchResult>()
            list.add(searchResultIssue)

            // Read once into a local; when no listener is set, the add is silently dropped.
            val addTabListener = addTabListener
            addTabListener?.shouldAddSearchResults(list, collectionStatus, AddSearchResultsServiceOptions())
        }
    }

    /**
     * Reuses the sheet already shown under the "ModalBottomSheet" tag and only swaps its result;
     * otherwise it creates one, wires the listener and shows it.
     */
    private fun showBottomSheetForSearchResult(searchResult: CoreSearchResultComics) {
        val fragment = childFragmentManager.findFragmentByTag("ModalBottomSheet")

        var sheet = fragment as? ComicDetailBottomSheet

        if (sheet == null) {
            sheet = mInjector.getInstance(ComicDetailBottomSheet::class.java)
            sheet.setListener(detailsSheetListener)
            sheet.setSearchResult(searchResult)
            sheet.show(childFragmentManager, "ModalBottomSheet")
            // Showing commits asynchronously, so the pending transaction is executed at once; a
            // second selection right after then finds the sheet by tag instead of adding another
            // one.
            childFragmentManager.executePendingTransactions()
        }
        else {
            sheet.setSearchResult(searchResult)
        }
    }

    /**
     * Returns true on the first search whose barcode equals the given one. A null list is treated
     * as empty and gives false. Every element must be a CoreSearchComics, or the cast fails.
     */
    override fun doesBarcodeSearchExist(coreSearches: List<CoreSearch>, barcode: String): Boolean {
        for (coreSearch in ListUtils.emptyIfNull(coreSearches)) {
            val comicCoreSearch = coreSearch as CoreSearchComics?
            if (barcode == comicCoreSearch?.barcode) return true
        }
        return false
    }

    /**
     * Returns the first search with a matching barcode; with no match it throws Error, so a caller
     * needs a match to exist, which doesBarcodeSearchExist can check.
     */
    override fun getSearchForBarcode(coreSearches: List<CoreSearch>, barcode: String): CoreSearch {
        for (coreSearch in ListUtils.emptyIfNull(coreSearches)) {
            val comicCoreSearch = coreSearch as CoreSearchComics
            if (barcode == comicCoreSearch.barcode) return coreSearch
        }
        throw Error()
    }

    override fun getNewBarcodeHelpFragment(): BarcodeHelpFragment {
        return BarcodeHelpFragmentComics()
    }

    /**
     * Action name reported to analytics for items added on this tab.
     */
    override fun getAddActionForAnalytics(): String? {
        return "add_by_barcode"
    }

    override fun dismissDetailSheet() {
        val fragment = childFragmentManager.findFragmentByTag("ModalBottomSheet")

        val sheet = fragment as? ComicDetailBottomSheet
        // Does nothing when no sheet is showing under the tag.
        if (sheet != null) {
            sheet.dismiss()
        }
    }

    /**
     * Lets the scanner read extension barcodes as well as the main code.
     */
    override fun shouldScanExtensionBarcodes(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base class handles the result, the tab is reactivated through
        // willBecomeActive.
        willBecomeActive()
    }

    override fun configureDetailFragment(detailFragment: AddAutoDetailFragment) {
        super.configureDetailFragment(detailFragment)
    }

    override fun didPushManualInputButton(captureFragment: BarcodeScanFragment) {
    }

    override fun clearSearchAndFocusKeyboard() {
    }

    /**
     * Both delegate to the layout manager; neither manager shows an inline pane, and loading a
     * result opens the bottom sheet.
     */
    override fun showDetailsFragment() {
        mLayoutManager.showDetailsFragment()
    }

    override fun loadSearchResultInDetailsFragment(searchResult: CoreSearchResult) {
        mLayoutManager.loadSearchResultInDetailsFragment(searchResult)
    }

    override fun didSelectSearchResult(fragment: CoreSearchFragment?, searchResult: CoreSearchResult?) {
        // A null result or one that is not a comic result is ignored.
        val searchResultComics = searchResult as? CoreSearchResultComics ?: return

        showBottomSheetForSearchResult(searchResultComics)
    }

    // --------------------------------------------------------------------------------------
    // PHONE
    // --------------------------------------------------------------------------------------
    private inner class PhoneLayoutManagerBarcodeComic : AddAutoTabSearchQueueFragment<CoreSearchComics>.PhoneLayoutManagerBarcode() {
        /**
         * Phone and tablet share the same layout resource and differ only in splitter handling.
         */
        override fun getLayoutResourceId(): Int {
            return R.layout.add_barcode_search
        }

        override fun showDetailsFragment() {
            // We don't do anything. loadSearchResultInDetailsFragment() will show the bottom sheet
        }

        /**
         * A non-comic result is ignored; a comic result opens the outer fragment's bottom sheet.
         */
        override fun loadSearchResultInDetailsFragment(searchResult: CoreSearchResult) {
            val searchResultComics = searchResult as? CoreSearchResultComics ?: return

            this@AddAutoBarcodeSearchFragmentComics.showBottomSheetForSearchResult(searchResultComics)
        }

        /**
         * Separate splitter ids keep the phone and tablet positions saved apart.
         */
        override fun getAddAutoSplitterSettingsId(): String? {
            return "SPLITTER_ID_BARCODE_PHONE"
        }
    }

    // --------------------------------------------------------------------------------------
    // TABLET
    // --------------------------------------------------------------------------------------
    private inner class TabletLayoutManagerBarcodeComic : AddAutoTabSearchQueueFragment<CoreSearchComics>.TabletLayoutManagerBarcodeDualPanel() {
        override fun onViewCreated(view: View) {
            super.onViewCreated(view)
        }

        override fun getLayoutResourceId(): Int {
            return R.layout.add_barcode_search
        }

        override fun getAddAutoSplitterSettingsId(): String? {
            return "SPLITTER_ID_BARCODE_TABLET"
        }

        /**
         * After the base restore, the first splitter is set from the saved position for the
         * current orientation. A value of -1.0f means no position was saved, and the splitter is
         * left alone.
         */
        override fun restoreSplitterPositions(settings: Prefs.AddAutoSplitterSettings?) {
            super.restoreSplitterPositions(settings)

            if (isInPortraitMode) {
                if (settings != null && settings.spl1Portrait != -1.0f) {
                    // The float is truncated toward zero, so 312.7f becomes 312; requestLayout
                    // applies the new position.
                    mSplitView1.setSplitPosition(settings.spl1Portrait.toInt())
                    mSplitView1.requestLayout()
                }
            }
            else {
                if (settings != null && settings.spl1Landscape != -1.0f) {
                    mSplitView1.setSplitPosition(settings.spl1Landscape.toInt())
                    mSplitView1.requestLayout()
                }
            }
        }

        override fun showDetailsFragment() {
            // We don't do anything. loadSearchResultInDetailsFragment() will show the bottom sheet
        }

        /**
         * Same routing as on phone: the result goes to the outer fragment's bottom sheet rather
         * than to a tablet detail pane.
         */
        override fun loadSearchResultInDetailsFragment(searchResult: CoreSearchResult) {
            val searchResultComics = searchResult as? CoreSearchResultComics ?: return

            this@AddAutoBarcodeSearchFragmentComics.showBottomSheetForSearchResult(searchResultComics)
        }

        override fun showImageFullScreen(path: String?) {
        }
    }
}
