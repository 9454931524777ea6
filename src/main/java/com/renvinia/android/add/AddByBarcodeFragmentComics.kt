/*
 * Adapts the generic add-by-barcode flow to comics. It takes prefs, the IAP helper and constants
 * from the application instance, builds one CoreSearchComics per barcode, and matches existing
 * searches by exact barcode string. Results added from a core search fragment or from the detail
 * bottom sheet both go to addTabListener with default options. For a search the flow sends to the
 * submit screen, a launcher registered in onCreate opens the submission activity. Its result
 * removes that barcode's search and can record the new item's id.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.AppConstantsComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSearchBarcode
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.ListUtil

class AddByBarcodeFragmentComics : AddByBarcodeFragment<CoreSearchComics>() {

    /**
     * This must be assigned in onCreate before showSubmitBarcodeScreen runs; otherwise the
     * lateinit access throws.
     */
    private lateinit var missingBarcodeActivityLauncher: ActivityResultLauncher<MissingBarcodeActivityComics.MissingBarcodeActivityComicsInput>

    override val shouldShowKeyboardOnManualInputSwitch = true

    override val barcodeScanClass get() = BarcodeScanFragmentComics::class.java

    /**
     * Adding from the detail sheet goes to the same tab listener as adding from a search fragment;
     * nothing happens if no listener is attached. The sheet reports its add through this shared
     * view model.
     */
    private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()

    override fun getNewCoreSearchFragment() = CoreSearchFragmentComics()

    /**
     * Accepts every string, including an empty one, so no barcode is rejected here before
     * searching.
     */
    override fun isValidBarcodeForSearch(barcode: String): Boolean {
        return true
    }

    override fun showErrorMessageForInvalidBarcode(barcode: String) {}

    override fun didAddManually() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These fields are set before any search is built, since createSearch reads iapHelper and
        // prefs.
        val clzApplication = CLZApplicationComics.instance
        this.iapHelper = clzApplication.iapHelper
        this.prefs = clzApplication.prefs
        this.appConstants = clzApplication.appConstants

        // It is registered in onCreate because activity-result launchers have to be registered
        // before the fragment is started.
        missingBarcodeActivityLauncher = registerForActivityResult(MissingBarcodeActivityComics.Contract()) { result ->
            willBecomeActive()
            // willBecomeActive runs before this check, so it also runs when the result is null.
            if (result == null) return@registerForActivityResult

            val barcode = result.submittedBarcode
            val collectibleId = result.collectibleId

            // Only a non-empty submitted barcode removes its searches and shows "<name for a count
            // of 1> added". The snackbar is skipped when the fragment has no activity.
            if (!TextUtils.isEmpty(barcode)) {
                shouldRemoveSearchesWithBarcodes(listOf(barcode))

                if (activity != null) {
                    CLZSnackBar.showSnackBar(activity, appConstants.collectibleNameForCount(1) + " added", 0)
                }
            }

            // The id is recorded only when it is positive and the host is an AddAutoActivity.
            if (collectibleId > 0 && (activity is AddAutoActivity)) {
                (activity as AddAutoActivity).setLastAddedID(collectibleId)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sheetSharedViewModel.addEvent.observe(viewLifecycleOwner) {
            // A null from getContentIfNotHandled ends the handler, so only events it still hands
            // out reach the add listener.
            val addActionEvent = it.getContentIfNotHandled() ?: return@observe
            val addListener = addTabListener
            addListener?.shouldAddSearchResults(addActionEvent.results, addActionEvent.status, AddSearchResultsServiceOptions())
        }
    }

    override fun handleErrorResponse(coreSearch: CoreSearch, response: CLZResponse): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Each resume, for example on return from the submission activity, closes any detail sheet
        // left open.
        dismissDetailSheet()
    }

    override fun onboardingTextForTab(tab: SubTab): CharSequence {
        return when (tab) {
            SubTab.MANUAL -> {
                SpannableStringBuilder().apply {
                    append("Type a barcode" + "\n")

                    // The span is applied from start2 to the end, so only the parenthetical second
                    // line is drawn at 75% size.
                    val relativeSizeSpan = RelativeSizeSpan(0.75f)

                    val start2 = length
                    append("(or connect an external barcode scanner )")
                    setSpan(relativeSizeSpan, start2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            SubTab.SCAN -> "Point your camera at the barcode on your comic\n\nNo barcode? Use the Cover tab"
        }
    }

    override fun getInstructionTextForTab(tab: SubTab): String {
        return when (tab) {
            SubTab.MANUAL -> "Type a barcode or connect an external barcode scanner"
            SubTab.SCAN -> "Point the camera at the barcode"
        }
    }

    override fun getTabTitleForTab(tab: SubTab): String {
        return when (tab) {
            SubTab.MANUAL -> "Type Barcode"
            SubTab.SCAN -> "Scan Barcode"
        }
    }

    override fun getNewManualInputFragment() = BarcodeManualInputFragment()

    override fun createSearch(barcode: String): CoreSearchComics =
        CoreSearchComics().apply {
            // With no context, the non-local return hands back the new search with neither its
            // barcode nor its parameters set.
            val barcodeSearchParameters = CoreSearchParametersSearchBarcode(CoreSearchParametersBase(context ?: return this, iapHelper, prefs), barcode)
            this.barcode = barcode
            coreSearchParameters = barcodeSearchParameters
        }

    override fun doesBarcodeSearchExist(coreSearches: List<CoreSearchComics>, barcode: String): Boolean {
        // Exact string equality, so "0123" and "123" count as different searches.
        return coreSearches.any { it.barcode == barcode }
    }

    override fun getSearchForBarcode(coreSearches: List<CoreSearchComics>, barcode: String): CoreSearch? {
        // Returns the first search with that barcode, or null if none matches.
        return coreSearches.find { it.barcode == barcode }
    }

    /**
     * It looks up the same tag that showDetailSheetForSearchResult uses; the as? cast makes this
     * do nothing when no sheet is shown.
     */
    override fun dismissDetailSheet() {
        (childFragmentManager.findFragmentByTag("ModalBottomSheet") as? ComicDetailBottomSheet)?.dismissAllowingStateLoss()
    }

    override fun showDetailSheetForSearchResult(result: CoreSearchResult) {
        // The input goes into the activity-scoped view model before the sheet opens, so the sheet
        // can read it from there. The result must be a CoreSearchResultComics, or the cast fails.
        sheetSharedViewModel.setInput(result as CoreSearchResultComics, null, false)
        ComicDetailBottomSheet().show(childFragmentManager, "ModalBottomSheet")
    }

    override fun getAddTabTitle() = "Barcode"

    /**
     * Uses the same listener and default options as adds made from the detail sheet.
     */
    override fun shouldAddSearchResultsFromCoreFragment(coreFragment: CoreFragment<*>, searchResults: List<CoreSearchResult>, addMode: CollectionStatus) {
        val addListener = addTabListener
        addListener?.shouldAddSearchResults(searchResults, addMode, AddSearchResultsServiceOptions())
    }

    override fun showSubmitBarcodeScreen(coreSearch: CoreSearchComics) {
        val barcode = coreSearch.barcode

        // TextUtils.isEmpty is true for null, so barcode is non-null inside this block. The search
        // is stored and scanning stops before the submission activity opens.
        if (!TextUtils.isEmpty(barcode)) {
            currentMissingBarcodeSearch = coreSearch
            barcodeScanFragment.stopScanning()
            missingBarcodeActivityLauncher.launch(MissingBarcodeActivityComics.MissingBarcodeActivityComicsInput(barcode!!))
        }
    }

}
