/*
 * Comic-specific setup for the add-by-barcode screen, filling in the hooks its generic parent
 * calls. A barcode becomes a CoreSearchComics carrying barcode search parameters, and existing
 * searches are matched to a barcode by exact string equality. A barcode with no match opens a
 * submission activity through a launcher registered in onCreate. Its result removes searches for
 * the submitted barcode and can record the added item on the host activity. Search results go to
 * the add-tab listener, either directly or as events from the detail bottom sheet, which shares an
 * activity-scoped view model with this fragment.
 */
package com.renvinia.android.add.bybarcode

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.view.View
import androidx.activity.BackEventCompat
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.add.AddAutoBarcodeQueueInterface
import com.renvinia.android.add.AddByBarcodeFragment
import com.renvinia.android.add.AddSearchResultsServiceOptions
import com.renvinia.android.add.BarcodeManualInputFragment
import com.renvinia.android.add.ComicDetailBottomSheet
import com.renvinia.android.add.ComicSearchResultFragment
import com.renvinia.android.add.CoreFragment
import com.renvinia.android.add.CoreSearchFragmentComics
import com.renvinia.android.add.MissingBarcodeActivityComics
import com.renvinia.android.add.SingleBarcodeResultsFragment
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersSearchBarcode
import com.renvinia.android.util.BarcodeScanMode
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.barcodeScanMode

class AddByBarcodeFragmentComics : AddByBarcodeFragment<CoreSearchComics>() {

  private val iapHelper = CLZApplicationComics.getInstance().iapHelper
  private val prefs = CLZApplicationComics.getInstance().prefs
  private val appConstants = CLZApplicationComics.getInstance().appConstants

  private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()
  private lateinit var missingBarcodeActivityLauncher: ActivityResultLauncher<MissingBarcodeActivityComics.MissingBarcodeActivityComicsInput>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Registration happens in onCreate because result launchers must be registered before the
    // fragment is started; the callback runs when the submission activity returns.
    missingBarcodeActivityLauncher = registerForActivityResult(MissingBarcodeActivityComics.Contract()) {
      // when the submit barcode activity ends, we have to make sure we unpause
      willBecomeActive()
      val submittedBarcode = it.submittedBarcode
      val collectibleId = it.collectibleId
      // An empty submitted barcode skips both the search removal and the snackbar.
      if (!TextUtils.isEmpty(submittedBarcode)) {
        shouldRemoveSearchesWithBarcodes(listOf(submittedBarcode))
        if (null != activity) {
          CLZSnackBar.showSnackBar(activity, "${appConstants.collectibleNameForCount(1)} added", 0)
        }
      }
      // The id is forwarded only when it is positive and the host is an AddAutoActivity; any other
      // host ignores it.
      if (collectibleId > 0 && activity is AddAutoActivity) {
        val addAutoActivity = activity as AddAutoActivity
        addAutoActivity.setLastAddedID(collectibleId)
      }
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The view model is scoped to the activity, so the sheet and this fragment see the same
    // events; contentIfNotHandled lets each event be acted on only once, even when the observer is
    // re-attached.
    sheetSharedViewModel.addEvent.observe(viewLifecycleOwner) {
      val event = it.contentIfNotHandled ?: return@observe
      addTabListener?.shouldAddSearchResults(event.results, event.status, AddSearchResultsServiceOptions())
    }
    // Results from the search-result child are passed on unchanged to the parent fragment manager
    // under the same key; the details sheet is dismissed first.
    childFragmentManager.setFragmentResultListener(ComicSearchResultFragment.RESULT_KEY, viewLifecycleOwner) { requestKey, bundle ->
      if (requestKey == ComicSearchResultFragment.RESULT_KEY) {
        dismissDetailsSheet()
      }
      parentFragmentManager.setFragmentResult(requestKey, bundle)
    }
  }

  override fun didAddManually() {
    super.didAddManually()
  }

  @NonNull
  override fun onboardingTextForTab(tab: SubTab): CharSequence {
    if (tab == SubTab.SCAN) {
      return "Point your camera at the barcode on your comic\n\nNo barcode? Use the Cover tab"
    } else if (tab == SubTab.MANUAL) {
      val builder = SpannableStringBuilder()
      builder.append("Type a barcode\n")
      val sizeSpan = RelativeSizeSpan(0.75f)
      // The span covers only the appended hint, so that line alone is drawn at 75% size.
      var spanStart = builder.length
      builder.append("(or connect an external barcode scanner )")
      builder.setSpan(sizeSpan, spanStart, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
      return builder
    }

    // Only SCAN and MANUAL are handled; any other tab throws here, and the two getters below do
    // the same.
    throw NoWhenBranchMatchedException()
  }

  override fun getTabTitleForTab(tab: SubTab): String {
    if (tab == SubTab.SCAN) {
      return "Scan Barcode"
    } else if (tab == SubTab.MANUAL) {
      return "Type Barcode"
    }

    throw NoWhenBranchMatchedException()
  }

  /**
   * Every barcode passes, including an empty string.
   */
  override fun isValidBarcodeForSearch(barcode: String): Boolean {
    return true
  }

  @NonNull
  override fun getAddTabTitle(): String {
    return "Barcode"
  }

  override fun setBarcodeScanMode(barcodeScanMode: BarcodeScanMode) {
    prefs.barcodeScanMode = barcodeScanMode
  }

  @NonNull
  override fun getBarcodeScanMode(): BarcodeScanMode {
    return prefs.barcodeScanMode
  }

  @Nullable
  override fun getInstructionTextForTab(tab: AddByBarcodeFragment.SubTab): String? {
    if (tab == AddByBarcodeFragment.SubTab.SCAN) {
      return "Point the camera at the barcode"
    } else if (tab == AddByBarcodeFragment.SubTab.MANUAL) {
      return "Type a barcode or connect an external barcode scanner"
    }
    throw NoWhenBranchMatchedException()
  }

  @Nullable
  override fun getNewManualInputFragment(): BarcodeManualInputFragment? {
    return BarcodeManualInputFragment()
  }

  @NonNull
  override fun getBarcodeScanClass(): Class<BarcodeScanFragmentComics?> {
    return BarcodeScanFragmentComics::class.java
  }

  @Nullable
  override fun getSearchForBarcode(@NonNull existingSearches: List<CoreSearchComics?>, @NonNull barcode: String): CoreSearch? {
    for (search in existingSearches) {
      if (barcode == search!!.barcode) {
        return search
      }
    }

    return null
  }

  @NonNull
  override fun getNewCoreSearchFragment(): AddAutoBarcodeQueueInterface {
    return CoreSearchFragmentComics()
  }

  @Nullable
  override fun getNewSearchResultsFragment(): SingleBarcodeResultsFragment? {
    return SingleBarcodeSearchResultsFragmentComic()
  }

  override fun createSearch(@NonNull barcode: String): CoreSearchComics {
    val search = CoreSearchComics()
    // When the fragment is detached, the search is returned without a barcode or parameters.
    val context = context ?: return search
    val searchParameters: CoreSearchParametersBase = CoreSearchParametersBase(context, iapHelper, prefs)
    val barcodeSearchParameters = CoreSearchParametersSearchBarcode(searchParameters, barcode)
    search.barcode = barcode
    search.coreSearchParameters = barcodeSearchParameters
    return search
  }

  /**
   * A search without a barcode is ignored. Otherwise the search is recorded and scanning is
   * stopped before the activity is launched, and the result callback in onCreate resumes the
   * screen afterwards.
   */
  override fun showSubmitBarcodeScreen(@NonNull search: CoreSearchComics) {
    val barcode = search.barcode
    if (TextUtils.isEmpty(barcode)) {
      return
    }
    setCurrentMissingBarcodeSearch(search)
    getBarcodeScanFragment().stopScanning()

    missingBarcodeActivityLauncher.launch(MissingBarcodeActivityComics.MissingBarcodeActivityComicsInput(barcode!!))
  }

  override fun showErrorMessageForInvalidBarcode(@NonNull barcode: String) {
    // No message is shown for any barcode.
    return
  }

  override fun shouldAddSearchResultsFromCoreFragment(@NonNull fragment: CoreFragment<*>, @NonNull results: List<CoreSearchResult>, @NonNull collectionStatus: CollectionStatus) {
    addTabListener?.shouldAddSearchResults(results, collectionStatus, AddSearchResultsServiceOptions())
  }

  override fun showDetailSheetForSearchResult(@NonNull result: CoreSearchResult) {
    // The cast throws if the result is not a CoreSearchResultComics; the input is set before the
    // sheet is shown so the sheet can read it.
    sheetSharedViewModel.setInput(result as CoreSearchResultComics, null, true)
    ComicDetailBottomSheet().show(childFragmentManager, "SearchResultBottomSheetFragment")
  }

  @NonNull
  override fun getAddSearchResultsServiceOptions(): AddSearchResultsServiceOptions {
    return AddSearchResultsServiceOptions()
  }

  override fun onBackStackChangeStarted(fragment: Fragment, pop: Boolean) {

  }

  override fun onBackStackChangeProgressed(backEvent: BackEventCompat) {

  }

  override fun onBackStackChangeCancelled() {

  }

  override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {

  }

  /**
   * A linear scan using the same exact comparison as getSearchForBarcode; an empty list returns
   * false.
   */
  override fun doesBarcodeSearchExist(@NonNull existingSearches: List<CoreSearchComics>, barcode: String): Boolean {
    for (search in existingSearches) {
      if (barcode == search.barcode) {
        return true
      }
    }
    return false
  }

  override fun handleErrorResponse(@NonNull search: CoreSearch, @NonNull clzResponse: CLZResponse): Boolean {
    // Returns false for every response.
    return false
  }

  override fun getShouldShowKeyboardOnManualInputSwitch(): Boolean {
    return true
  }
}
