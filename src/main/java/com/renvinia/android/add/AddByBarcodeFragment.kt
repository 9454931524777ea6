/*
 * Runs a barcode add tab: each barcode, whether scanned by the camera or typed on the manual
 * sub-tab, becomes a search that is inserted at the top of a queue list, and the list shows the
 * catalogue's answer under it. The fragment owns the list in `coreSearches`. After every change it
 * pushes a fresh non-null copy to the queue fragment, which sends row taps, removals and clears
 * back through listener callbacks. Subclasses supply barcode validation, search creation and
 * lookup, detail sheets and tab texts. Camera scanning starts only when the scan sub-tab is
 * showing, `blockScanning` is off and the camera permission request comes back granted.
 */
package com.renvinia.android.add

import android.Manifest
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.CoreSearch
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.interf.AddTab
import com.renvinia.android.util.BarcodeScanMode
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.barcodeScanMode
import com.renvinia.android.util.setBarcodeScanMode
import com.renvinia.R
import kotlinx.coroutines.launch

/**
 * Barcode add tab: barcodes are scanned with the camera or typed, each one becomes a search in a
 * queue list, and the catalogue's answer is shown under it. Outside queue mode a single result is
 * shown at once; a barcode the catalogue lacks can be submitted.
 */
abstract class AddByBarcodeFragment<T : CoreSearch?> : RoboORMSherlockFragment(), AddTab,
    CoreFragment.CoreFragmentListener, CoreSearchFragment.CoreSearchFragmentListener,
    BarcodeScanFragment.BarcodeCaptureListener, BarcodeManualInputFragment.Listener {

    /**
     * Each id equals the constant's ordinal, so it also matches the tab's position in the strip.
     * `getTabModeForId` maps an unknown id to `DEFAULT`: for example, id 5 gives SCAN.
     */
    enum class SubTab(val id: Int) {
        SCAN(0),
        MANUAL(1);

        companion object {
            val DEFAULT = SCAN

            fun getTabModeForId(id: Int): SubTab = values().firstOrNull { it.id == id } ?: DEFAULT
        }
    }

    /**
     * These are set in `onCreate` from the application instance. Reading them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var iapHelper: IapHelper
    lateinit var prefs: Prefs
    lateinit var appConstants: AppConstants

    /**
     * The setter gets its own JVM name because the generated `setAddTabListener` would have the
     * same signature as the `AddTab` override further down.
     */
    @set:JvmName("setAddTabListenerProperty")
    var addTabListener: AddAutoActivity.AddTabListener? = null
    var currentMissingBarcodeSearch: CoreSearch? = null

    /**
     * Both are created in `onCreateView`. Callbacks that the host can make before the view exists
     * check `isInitialized` first.
     */
    lateinit var barcodeScanFragment: BarcodeScanFragment
    lateinit var coreSearchFragment: AddAutoBarcodeQueueInterface
    private var manualInputFragment: BarcodeManualInputFragment? = null

    /**
     * Newest searches come first, because each new one is inserted at index 0. Since `T` is
     * nullable, every push to the queue view goes through `filterNotNull`.
     */
    private val coreSearches = mutableListOf<T>()
    private var currentSubTab = SubTab.SCAN
    /**
     * The host sets this through `setBlockScanning`. It is checked both before the camera
     * permission is requested and again in the permission result callback.
     */
    private var blockScanning = false
    private var loadingCount = 0
    private var instructionTextView: TextView? = null
    private var tabLayout: TabLayout? = null

    /**
     * The pool plays one stream at a time and is released in `onDestroy`.
     */
    val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build()
    /**
     * In `onCreate` all three ids are set to the same loaded sound.
     */
    var noResultsBeepId = 0
    var singleResultBeepId = 0
    var multipleResultsBeepId = 0

    /**
     * The launcher is registered while the fragment is being constructed, as the Activity Result
     * API requires. The callback checks the tab and the block flag again because either can change
     * while the permission dialog is open.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted && currentSubTab == SubTab.SCAN && !blockScanning) {
            barcodeScanFragment.startScanning()
        }
    }

    abstract val shouldShowKeyboardOnManualInputSwitch: Boolean
    abstract val barcodeScanClass: Class<out BarcodeScanFragment>

    abstract fun getNewCoreSearchFragment(): AddAutoBarcodeQueueInterface
    abstract fun getNewManualInputFragment(): BarcodeManualInputFragment
    abstract fun isValidBarcodeForSearch(barcode: String): Boolean
    abstract fun showErrorMessageForInvalidBarcode(barcode: String)
    abstract fun handleErrorResponse(coreSearch: CoreSearch, response: CLZResponse): Boolean
    abstract fun onboardingTextForTab(tab: SubTab): CharSequence
    abstract fun getInstructionTextForTab(tab: SubTab): String
    abstract fun getTabTitleForTab(tab: SubTab): String
    abstract fun createSearch(barcode: String): T
    abstract fun doesBarcodeSearchExist(coreSearches: List<T>, barcode: String): Boolean
    abstract fun getSearchForBarcode(coreSearches: List<T>, barcode: String): CoreSearch?
    abstract fun dismissDetailSheet()
    abstract fun showDetailSheetForSearchResult(result: CoreSearchResult)
    abstract fun showSubmitBarcodeScreen(coreSearch: T)

    /**
     * Takes the shared helpers from the application singleton before any view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = CLZApplication.instance
        iapHelper = application.iapHelper
        prefs = application.prefs
        appConstants = application.appConstants

        val context = requireContext()
        // `SoundPool.load` loads the sound in the background and returns its id at once.
        noResultsBeepId = soundPool.load(context, R.raw.beep, 1)
        singleResultBeepId = noResultsBeepId
        multipleResultsBeepId = noResultsBeepId
    }

    /**
     * Builds the layout in code: the tab strip, then the instruction text, then two hosts with
     * weight 1, which split the remaining height equally between the input fragments and the
     * queue.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL

        val tabLayout = TabLayout(context)
        this.tabLayout = tabLayout
        // Each tab is tagged with its `SubTab`, which the selection listener casts back. Tabs are
        // added in `values()` order, so `selectSubTab` can find a tab by its ordinal.
        SubTab.values().forEach { tabLayout.addTab(tabLayout.newTab().setText(getTabTitleForTab(it)).setTag(it)) }
        root.addView(tabLayout, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val instructionTextView = TextView(context)
        this.instructionTextView = instructionTextView
        root.addView(instructionTextView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Generated ids are needed because fragment transactions place fragments into containers
        // by view id.
        val inputHost = FrameLayout(context).apply { id = View.generateViewId() }
        root.addView(inputHost, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val queueHost = FrameLayout(context).apply { id = View.generateViewId() }
        root.addView(queueHost, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                switchToSubTab(tab.tag as SubTab)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The scan class is created by reflection, so it must have a no-argument constructor that
        // can be reached.
        barcodeScanFragment = barcodeScanClass.getDeclaredConstructor().newInstance()
        val manualInputFragment = getNewManualInputFragment()
        this.manualInputFragment = manualInputFragment
        coreSearchFragment = getNewCoreSearchFragment()
        // `commitNow` attaches all three fragments at once, so the setters below run on fragments
        // that are already added. The manual input starts hidden, matching the default SCAN
        // sub-tab.
        childFragmentManager.beginTransaction()
            .add(inputHost.id, barcodeScanFragment)
            .add(inputHost.id, manualInputFragment)
            .hide(manualInputFragment)
            .add(queueHost.id, coreSearchFragment.fragment)
            .commitNow()

        barcodeScanFragment.setBarcodeCaptureListener(this)
        barcodeScanFragment.setQueueMode(shouldUseTheBarcodeQueue())
        manualInputFragment.listener = this
        coreSearchFragment.setListener(this)
        coreSearchFragment.setCoreFragmentListener(this)
        // The queue fragment gets the current list, so searches kept in this fragment appear again
        // when the view is rebuilt.
        coreSearchFragment.setCoreItemsLol(coreSearches.filterNotNull())
        instructionTextView.text = getInstructionTextForTab(currentSubTab)
        return root
    }

    /**
     * `currentSubTab` and the instruction text change even before the view exists. The fragment
     * swap happens only after `onCreateView` has set `manualInputFragment`.
     */
    private fun switchToSubTab(tab: SubTab) {
        currentSubTab = tab
        instructionTextView?.text = getInstructionTextForTab(tab)
        val manualInputFragment = manualInputFragment ?: return
        val transaction = childFragmentManager.beginTransaction()
        if (tab == SubTab.MANUAL) {
            barcodeScanFragment.stopScanning()
            transaction.hide(barcodeScanFragment).show(manualInputFragment)
        } else {
            transaction.hide(manualInputFragment).show(barcodeScanFragment)
        }
        // The transaction is committed right away, so the search field is visible before it is
        // asked to take focus.
        transaction.commitNow()
        if (tab == SubTab.MANUAL) {
            manualInputFragment.focusKeyboardOnSearchField(shouldShowKeyboardOnManualInputSwitch)
        } else {
            startScanningIfAllowed()
        }
    }

    /**
     * Calling `select()` triggers the listener, which then switches. If the tab is already
     * selected, no selection event fires (`onTabReselected` is empty), so the switch is called
     * directly.
     */
    private fun selectSubTab(tab: SubTab) {
        val stripTab = tabLayout?.getTabAt(tab.ordinal)
        if (stripTab != null && !stripTab.isSelected) stripTab.select() else switchToSubTab(tab)
    }

    /**
     * Every start goes through the permission request. Its result callback is what actually calls
     * `startScanning`.
     */
    private fun startScanningIfAllowed() {
        if (blockScanning || currentSubTab != SubTab.SCAN) {
            return
        }
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    override fun onDestroy() {
        super.onDestroy()
        soundPool.release()
    }

    // <editor-fold desc="Searching">
    /**
     * Starts a search for the barcode unless it is invalid or already in the queue.
     */
    fun searchBarcode(barcode: String): Boolean {
        // An invalid barcode shows the subclass's error and adds nothing to the queue.
        if (!isValidBarcodeForSearch(barcode)) {
            showErrorMessageForInvalidBarcode(barcode)
            return false
        }
        // If the barcode is already queued, no row is added, but decoding resumes so the camera
        // keeps reading.
        if (doesBarcodeSearchExist(coreSearches, barcode)) {
            barcodeScanFragment.resumeDecoding()
            return false
        }
        val coreSearch = createSearch(barcode) ?: return false
        val searchParameters = coreSearch.coreSearchParameters ?: return false
        // The search is inserted and marked as searching before the list is pushed, so the new row
        // appears at the top in its loading state, and `isLoading` reports true until the flag is
        // cleared.
        coreSearches.add(0, coreSearch)
        coreSearch.isSearching = true
        coreSearchFragment.setCoreItemsLol(coreSearches.filterNotNull())
        addTabListener?.shouldShowLoading()

        val context = requireContext()
        // The context is captured before launching. The coroutine runs in the view's lifecycle
        // scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            doSearch(context, searchParameters, coreSearch, barcode)
        }
        return true
    }

    /**
     * The preference is read on every call, so a toggle takes effect on the next search.
     */
    fun shouldUseTheBarcodeQueue(): Boolean {
        return prefs.barcodeScanMode == BarcodeScanMode.QUEUE
    }

    fun canSubmit(coreSearch: CoreSearch): Boolean {
        return coreSearch.canSubmit()
    }

    /**
     * The queue lives as long as the fragment; nothing is written elsewhere.
     */
    fun saveQueue() {
    }

    /**
     * `singleOrNull` is non-null only when there is exactly one result: zero results or two or
     * more leave the selection untouched.
     */
    fun coreSearchDidEnd(coreSearch: CoreSearch, response: CLZResponse) {
        // In queue mode a search's only result is checked at once, so the queue's add button adds
        // it with the others.
        if (shouldUseTheBarcodeQueue()) {
            coreSearch.coreSearchResults.singleOrNull()?.setIsSelected(true)
        }
        coreSearchFragment.reloadCellForSearch(coreSearch)
    }

    /**
     * `first()` throws on an empty list, so callers must pass at least one result.
     */
    fun showSingleBarcodeSearchResult(searchResults: List<CoreSearchResult>, barcode: String) {
        showDetailSheetForSearchResult(searchResults.first())
    }

    fun showDetail(searchResult: CoreSearchResult) {
        showDetailSheetForSearchResult(searchResult)
    }

    /**
     * Null barcodes are skipped, and the queue view is refreshed once after all the removals.
     */
    fun shouldRemoveSearchesWithBarcodes(barcodes: List<String?>) {
        barcodes.filterNotNull().forEach { barcode ->
            val search = getSearchForBarcode(coreSearches, barcode)
            coreSearches.remove(search)
        }
        coreSearchFragment.setCoreItemsLol(coreSearches.filterNotNull())
    }
    // </editor-fold>

    // <editor-fold desc="BarcodeScanFragment.BarcodeCaptureListener">
    override fun onBarcodeRead(fragment: BarcodeScanFragment, psStringBarcode: String) {
        searchBarcode(psStringBarcode)
    }

    /**
     * Flips the stored mode between SINGLE and QUEUE, then reads it back to update the scanner's
     * queue indicator.
     */
    override fun didPushToggleQueueButton() {
        prefs.setBarcodeScanMode(if (shouldUseTheBarcodeQueue()) BarcodeScanMode.SINGLE else BarcodeScanMode.QUEUE)
        barcodeScanFragment.setQueueMode(shouldUseTheBarcodeQueue())
    }

    override fun didPushManualInputButton(fragment: BarcodeScanFragment) {
        selectSubTab(SubTab.MANUAL)
    }

    /**
     * Typed input goes through the same validation and duplicate checks as a scanned barcode, and
     * the result of `searchBarcode` is returned to the input field.
     */
    override fun shouldSearch(query: String): Boolean {
        return searchBarcode(query)
    }
    // </editor-fold>

    // <editor-fold desc="CoreSearchFragment.CoreSearchFragmentListener">
    override fun didSelectSearch(coreSearchFragment: CoreSearchFragment<*>, coreSearch: CoreSearch) {
        // Tapping a search row opens the detail sheet only when that search has a result.
        coreSearch.getSearchResult()?.let { showDetailSheetForSearchResult(it) }
    }

    override fun didSelectSearchResult(coreSearchFragment: CoreSearchFragment<*>, coreSearchResult: CoreSearchResult) {
        addTabListener?.shouldShowLoading()
        val context = requireContext()
        viewLifecycleOwner.lifecycleScope.launch {
            didSelectSearchResult(coreSearchResult, context)
        }
    }

    /**
     * Unless `canSubmit` allows it, tapping a no-results row does nothing.
     */
    override fun didSelectNoResults(coreSearchFragment: CoreSearchFragment<*>, coreSearch: CoreSearch) {
        @Suppress("UNCHECKED_CAST")
        val search = coreSearch as T
        if (canSubmit(coreSearch)) {
            showSubmitBarcodeScreen(search)
        }
    }

    override fun didChangeSelection(coreSearchFragment: CoreSearchFragment<*>) {
        addTabListener?.didChangeSelection(this)
    }

    override fun shouldShowFullCover(coreSearchFragment: CoreSearchFragment<*>, collectableID: String, transitionView: View) {
        addTabListener?.shouldShowFullCover(this, collectableID, transitionView)
    }

    override fun shouldRemoveSearches(coreSearches: List<CoreSearch>) {
        // Matching is by identity, so a search that is merely equal to one in the list stays in
        // the queue.
        this.coreSearches.removeAll { search -> coreSearches.any { it === search } }
        coreSearchFragment.setCoreItemsLol(this.coreSearches.filterNotNull())
    }

    override fun shouldClearQueue(coreSearchFragment: CoreSearchFragment<*>) {
        coreSearches.clear()
        this.coreSearchFragment.setCoreItemsLol(emptyList<CoreSearch>())
    }
    // </editor-fold>

    // <editor-fold desc="CoreFragment.CoreFragmentListener">
    override fun shouldShowAddAutoCollectionStatusDialogFragment(viewPopupMenuAnchor: View) {
        addTabListener?.shouldShowAddAutoCollectionStatusDialogFragment(viewPopupMenuAnchor)
    }

    override fun settingsButtonPushed(viewPopupMenuAnchor: View) {
    }

    override fun coreFragmentDidStartScrolling(coreFragment: CoreFragment<*>) {
    }
    // </editor-fold>

    // <editor-fold desc="AddTab">
    override fun getAddActionForAnalytics(): String {
        return "Barcode"
    }

    override fun getFragment(): androidx.fragment.app.Fragment {
        return this
    }

    override fun setAddTabListener(listener: AddAutoActivity.AddTabListener?) {
        addTabListener = listener
    }

    /**
     * Returning true consumes the back press, taking the manual sub-tab back to scanning. On the
     * scan sub-tab, back is left to the host.
     */
    override fun popBackStack(): Boolean {
        if (currentSubTab == SubTab.MANUAL) {
            selectSubTab(SubTab.SCAN)
            return true
        }
        return false
    }

    override fun willBecomeActive() {
        startScanningIfAllowed()
    }

    override fun willBecomeInactive() {
        // The host can deactivate the tab before `onCreateView` has created the scanner.
        if (this::barcodeScanFragment.isInitialized) {
            barcodeScanFragment.stopScanning()
        }
    }

    override fun didAddManually() {}

    override fun navigateToSearchable() {}

    /**
     * Searches that found results not yet added count as unsaved.
     */
    override fun getNumberOfUnsavedBarcodeResults(): Int {
        // Searches with no results and nulls are not counted. For example, a queue with one row
        // holding two results, one with none and one still searching gives 1.
        return coreSearches.count { it != null && it.coreSearchResults.isNotEmpty() }
    }

    override fun isInActionMode(): Boolean {
        return this::coreSearchFragment.isInitialized && coreSearchFragment.isInActionMode
    }

    /**
     * Blocking stops the camera at once. Unblocking starts it again only through the usual checks
     * in `startScanningIfAllowed`.
     */
    override fun setBlockScanning(block: Boolean) {
        blockScanning = block
        if (block) {
            if (this::barcodeScanFragment.isInitialized) barcodeScanFragment.stopScanning()
        } else {
            startScanningIfAllowed()
        }
    }

    /**
     * Only the barcode is used, and a null or empty barcode starts nothing.
     */
    override fun setInstaSearchParameters(title: String?, barcode: String?) {
        if (!barcode.isNullOrEmpty()) {
            searchBarcode(barcode)
        }
    }

    override fun clearSearchAndFocusKeyboard() {
        manualInputFragment?.focusKeyboardOnSearchField(true)
    }

    override fun isLoading(): Boolean {
        // True while any queued search still has `isSearching` set.
        return coreSearches.any { it?.isSearching == true }
    }

    /**
     * Added results leave the queue.
     */
    override fun activityAddedSearchResults(coreSearchResultList: List<CoreSearchResult>) {
        // Every search holding any of the added results is dropped. The view is refreshed only if
        // the queue fragment has been created.
        coreSearches.removeAll { it != null && it.doesContainResults(coreSearchResultList) }
        if (this::coreSearchFragment.isInitialized) {
            coreSearchFragment.setCoreItemsLol(coreSearches.filterNotNull())
        }
    }
    // </editor-fold>
}
