/*
 * Runs the add-by-cover tab. A camera scan child or a gallery pick supplies a cover photo.
 * findComic then crops, scales and uploads it as WEBP for an image search, while a parallel pass
 * publishes any barcode it reads. The parsed matches go to a results child. A LayoutManager,
 * picked again each time the root view's size changes, places the two children: stacked through
 * the child back stack on phones, or side by side on wide landscape screens. Chosen results can
 * fly into a queue that is written to a file after each change; adds leave through addTabListener,
 * and activity-scoped view models carry texts, filter counts and results between fragments.
 */
package com.renvinia.android.add.byimage

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.BackEventCompat
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.add.AddSearchResultsServiceOptions
import com.renvinia.android.add.ComicDetailBottomSheet
import com.renvinia.android.add.ComicSearchResultFragment
import com.renvinia.android.add.SearchResultBottomSheetFragment
import com.renvinia.android.edit.EditPrefillValuesComics
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.interf.AddTab
import com.renvinia.android.search.CoreSearchParametersBase
import com.renvinia.android.search.CoreSearchParametersImageSearch
import com.renvinia.android.showSafely
import com.renvinia.android.util.ObjectPersister
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.squareup.picasso.Picasso
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Scanning runs only while the host marks this tab active and camera permission is held; most
 * visibility and text updates go through the current layoutManager, so they do nothing before the
 * first layout.
 */
class AddTabImageSearchFragmentComics() : RoboORMSherlockFragment(), AddTab {

    /**
     * Registered in onCreate; when the filter screen returns, the active filter count is re-read
     * from prefs and the result list reloaded.
     */
    lateinit var filterActivityLauncher: ActivityResultLauncher<ImageSearchFilterActivity.ActivityInput>

    /**
     * App-wide helpers read once when the fragment is constructed, so the application instance
     * must already exist at that point.
     */
    private val filePathHelper = CLZApplicationComics.instance.filePathHelper
    private val iapHelper = CLZApplicationComics.instance.iapHelper
    private val appConstants = CLZApplicationComics.instance.appConstants
    private val prefs = CLZApplicationComics.instance.prefs

    private lateinit var rootLayout: FrameLayout
    private lateinit var debugImageView: ImageView

    /**
     * Stays null until the root view's first layout change, then is replaced only when the chosen
     * layout type changes.
     */
    var layoutManager: LayoutManager? = null

    /**
     * Newest first, because addSearchResultToQueue inserts at index 0. Every change assigns a new
     * list and writes it through searchResultQueuePersister, so the file always matches this
     * value.
     */
    var queuedSearchResults : List<CoreSearchResultComics> = emptyList()
    private lateinit var searchResultQueuePersister : ObjectPersister<List<CoreSearchResultComics>>

    /**
     * Scoped to the activity, so the detail sheet and the child fragments see the same instances.
     */
    private val sheetSharedViewModel: ComicDetailBottomSheet.SharedViewModel by activityViewModels()

    private val imageScanSharedViewModel: ImageScanFragment.SharedViewModel by activityViewModels()
    val imageSearchResultsSharedViewModel: ImageSearchResultsFragment.SharedViewModel by activityViewModels()

    /**
     * Set by willBecomeActive and willBecomeInactive; startScanning does nothing while it is
     * false.
     */
    private var isActive = false
    /**
     * Set when a gallery image was picked, so the onResume that follows does not restart the
     * camera over the search that findComic is starting; cleared in that onResume and by a
     * finished search.
     */
    private var isReturningFromGalleryPick = false

    lateinit var pickImageLauncher : ActivityResultLauncher<String>
    private lateinit var cameraPermissionRequestLauncher: ActivityResultLauncher<String>

    private lateinit var inputMethodManager: InputMethodManager

    /**
     * Read only by TabletLandscapeLayoutManager. stopScanning and a finished search set it;
     * startScanning and findComic clear it.
     */
    private var showTabletRetryButton = false
    /**
     * True from the start of findComic until the upload finishes, the job's exception handler
     * runs, or onPause. While true, the camera buttons stay hidden and the top text reads "Finding
     * matches...".
     */
    var isSearching = false

    /**
     * Positive button on the rationale dialog from checkCameraPermissions; it hands over to the
     * system permission request, whose result is handled in onCreate.
     */
    private val mCameraPermissionDialogListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(theDialog: ThreeButtonDialogFragment) {
                cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
            }
        }

    internal var addTabListener : AddAutoActivity.AddTabListener? = null

    /**
     * Assigned in onCreate, so methods callable before that check isInitialized first.
     */
    lateinit var imageScanFragment : ImageScanFragment
    val imageScanListener = AddTabImageSearchFragmentComicsImageScanListener(this)

    lateinit var imageSearchResultsFragment : ImageSearchResultsFragment

    /**
     * Only the image-search job from findComic; onPause and the next findComic cancel it, and a
     * normal finish sets it back to null.
     */
    var currentJob : Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A grant calls imageScanFragment.startScanning directly, so isActive is not checked here;
        // a denial only explains where to enable the permission.
        cameraPermissionRequestLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                imageScanFragment.startScanning()
            }
            else {
                val dialogFragment = ThreeButtonDialogFragment.newInstance(
                    "No Camera Permissions",
                    "Please enable camera permission in the Android settings app"
                )
                dialogFragment.showSafely(childFragmentManager)
            }
        }

        // GetContent yields null when the user backs out of the picker, and then the camera
        // resumes. Otherwise the picked content is copied to tempSearchImagePath first, because
        // findComic reads the image only from that path.
        pickImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) {
            if (it == null) {
                startScanning()
            }
            else {
                isReturningFromGalleryPick = true

                context?.let { context ->
                    ImageScanFragment.savefile(context, it, filePathHelper.tempSearchImagePath);

                    findComic()
                }
            }
        }

        // The returned value is ignored; the count is taken from prefs.imageSearchFilterSet and
        // pushed to both view models before the results are reloaded with the new filters.
        filterActivityLauncher = registerForActivityResult(ImageSearchFilterActivity.Contract()) {
            imageScanSharedViewModel.numFiltersActive.value = prefs.imageSearchFilterSet.size
            imageSearchResultsSharedViewModel.numFiltersActive.value = prefs.imageSearchFilterSet.size

            imageSearchResultsFragment.reload()
        }

        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // A null read from the persister becomes an empty queue, so queuedSearchResults is never
        // null.
        searchResultQueuePersister = ObjectPersister(filePathHelper.addImageQueuePath)
        queuedSearchResults = searchResultQueuePersister.getFromFile() ?: emptyList()

        // After recreation, the child manager may already hold the restored children under these
        // tags; they are reused so that no second copy gets added. Listeners are set again in
        // every case.
        imageScanFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_IMAGE_SCAN) as? ImageScanFragment
            ?: ImageScanFragment()
        imageScanFragment.listener = imageScanListener


        imageSearchResultsFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) as? ImageSearchResultsFragment
            ?: ImageSearchResultsFragment()
        imageSearchResultsFragment.listener = searchResultsFragmentListener

        // The filter button on the scan screen stays hidden until
        // PhoneLayoutManager.showSearchResults shows it; returning to an empty back stack hides it
        // again.
        imageScanSharedViewModel.filterButtonVisibility.value = View.GONE
        imageScanSharedViewModel.numFiltersActive.value = prefs.imageSearchFilterSet.size

        imageSearchResultsSharedViewModel.numFiltersActive.value = prefs.imageSearchFilterSet.size
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.renvinia.javamobile.android.comics.R.layout.fragment_image_search, container, false)
    }

    /**
     * Cancelling skips the job's own flag reset, so isSearching is cleared here instead.
     */
    override fun onPause() {
        super.onPause()

        stopScanning()

        currentJob?.cancel()
        isSearching = false
    }

    override fun onResume() {
        super.onResume()

        // Texts first, so the scan screen shows the current state before scanning starts.
        updateTopText()

        val hasCameraPermission = ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

        // The camera restarts only if all four hold: the tab is active, the resume is not the
        // return from a gallery pick (a search is about to run), permission is already granted (so
        // onResume never prompts), and nothing is on the child back stack (results or queue are
        // not covering the camera on phones).
        if (isActive && !isReturningFromGalleryPick && hasCameraPermission && childFragmentManager.backStackEntryCount == 0) {
            startScanning()
        }

        if (isReturningFromGalleryPick) {
            isReturningFromGalleryPick = false
        }

        updateCameraButtonsVisibility()
    }

    /**
     * The layout manager is chosen here from the measured view size, not in onCreate, because
     * width and height are known only after layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(com.renvinia.javamobile.android.comics.R.id.rootLayout)

        debugImageView = view.findViewById(com.renvinia.javamobile.android.comics.R.id.debugImageView)

        // Tablet layout needs landscape plus a dp width over 600. For example, a view wider than
        // it is tall but at most 600 dp wide still gets PhoneLayoutManager, and portrait always
        // does.
        view.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                val widthPx = view.width
                val heightPx = view.height

                val isTabletLandscapeView = widthPx > heightPx && CLZUtils.convertPixelsToDp(view.width) > 600
                val pickedLayoutType = if (isTabletLandscapeView) TabletLandscapeLayoutManager::class.java else PhoneLayoutManager::class.java

                // Remembers whether the previous layout was the tablet one, so that the phone
                // layout can re-push the results screen when switching from tablet with results
                // present.
                val oldIsTabletLandscapeView = layoutManager?.javaClass == TabletLandscapeLayoutManager::class.java

                val hasSearchResults = imageSearchResultsSharedViewModel.searchResults.value?.isNotEmpty() ?: false

                // A size change that keeps the same layout type leaves the current manager and its
                // children untouched.
                if (layoutManager == null || layoutManager?.javaClass != pickedLayoutType) {
                    // The old manager stops listening and removes its children before the new one
                    // is registered, so the two never hold the children at once.
                    layoutManager?.let {
                        childFragmentManager.removeOnBackStackChangedListener(it)
                    }

                    layoutManager?.detach()

                    val newLayoutManager = if (isTabletLandscapeView) TabletLandscapeLayoutManager(view.context) else PhoneLayoutManager(view.context)
                    layoutManager = newLayoutManager
                    childFragmentManager.addOnBackStackChangedListener(newLayoutManager)

                    // Deferred with post, so the fragment commits and view insertions in attach
                    // run after this layout callback returns instead of in the middle of it.
                    view.post {
                        // True only for a tablet-to-phone switch with a non-empty result list. On
                        // the first layout the old manager is null, so this is false.
                        layoutManager?.attach(oldIsTabletLandscapeView && hasSearchResults)
                    }
                }
            }
        }

        // Each add event from the detail sheet is forwarded once; getContentIfNotHandled yields
        // null for content that was already taken.
        sheetSharedViewModel.addEvent.observe(viewLifecycleOwner){ event ->
            event.getContentIfNotHandled()?.let {
                addTabListener?.shouldAddSearchResults(it.results, it.status, AddSearchResultsServiceOptions())
            }
        }

        // Results posted by a ComicSearchResultFragment child are re-posted under the same key on
        // the parent manager, so listeners one level up receive them.
        childFragmentManager.setFragmentResultListener(ComicSearchResultFragment.RESULT_KEY, viewLifecycleOwner) { requestKey, result ->
            parentFragmentManager.setFragmentResult(requestKey, result)
        }
    }

    /**
     * Opens at most one detail sheet. Inputs go into the shared view model before the sheet is
     * created, so the sheet can read them. executePendingTransactions makes the new sheet findable
     * by tag at once, so a quick second tap hits the guard.
     */
    private fun showBottomDetailSheetFor(searchResult: CoreSearchResultComics) {
        val existingBottomSheet = childFragmentManager.findFragmentByTag("SearchResultBottomSheetFragment")

        if (existingBottomSheet !is ComicDetailBottomSheet) {
            sheetSharedViewModel.setInput(searchResult, null, true)

            val bottomSheetComicDetail = ComicDetailBottomSheet()
            bottomSheetComicDetail.show(childFragmentManager, "SearchResultBottomSheetFragment")

            childFragmentManager.executePendingTransactions()
        }
    }

    private val searchResultsFragmentListener = object : ImageSearchResultsFragment.Listener {
        override fun getNumberOfQueuedSearchResults(): Int {
            return queuedSearchResults.size
        }

        // The fly-to-queue animation runs only when there is a cover URL and a cover view;
        // otherwise the result is queued at once. The target is the scan fragment's queue button
        // on phones and the results fragment's on tablets. If the list is scrolled, it scrolls to
        // the top first and waits the short animation time, so the cover view has its final
        // position.
        override fun shouldAddToQueue(searchResult: CoreSearchResultComics) {
            val coverUrl = searchResult.coverMedium2x
            val imageView = imageSearchResultsFragment.coverImageView
            val queueButtton = if (layoutManager is PhoneLayoutManager) imageScanFragment.showQueueButton else imageSearchResultsFragment.showQueueButton

            if (!coverUrl.isNullOrEmpty() && imageView != null) {
                if (!imageSearchResultsFragment.isAtTop()) {
                    imageSearchResultsFragment.scrollToTop()

                    rootLayout.postDelayed({
                        runAnimation(imageView, coverUrl, searchResult, queueButtton)
                    }, resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                }
                else {
                    runAnimation(imageView, coverUrl, searchResult, queueButtton)
                }
            }
            else {
                addSearchResultToQueue(searchResult)
            }
        }

        override fun showAllResultsClicked() {
            imageSearchResultsFragment.showAllResults()
        }

        override fun shouldShowAddManually() {
            addTabListener?.showAddManually(EditPrefillValuesComics(null, null))
        }

        override fun shouldShowQueue() {
            showQueue()
        }

        override fun shouldAddSearchResult(
            searchResult: CoreSearchResultComics,
            status: CollectionStatus
        ) {
            addTabListener?.shouldAddSearchResults(listOf(searchResult), status, AddSearchResultsServiceOptions())
        }

        // The counts are unused; only the status texts are refreshed.
        override fun didUpdateSearchResults(oldCount: Int, newCount: Int) {
            layoutManager?.updateTopTexts()
        }

        override fun filterButtonClicked() {
            filterActivityLauncher.launch(ImageSearchFilterActivity.ActivityInput())
        }

        override fun didSelectSearchResult(searchResult: CoreSearchResultComics) {
            showBottomDetailSheetFor(searchResult)
        }

        override fun didSelectAddManually() {
            addTabListener?.showAddManually(EditPrefillValuesComics("", ""))
        }
    }

    private val addByImageQueueFragmentListener = object : AddByImageQueueFragment.Listener {
        override fun shouldShowDetailsSheet(issue: CoreSearchResultComics) {
            showBottomDetailSheetFor(issue)
        }

        override fun shouldAddSearchResults(
            searchResults: List<CoreSearchResultComics>,
            status: CollectionStatus
        ) {
            addTabListener?.shouldAddSearchResults(searchResults, status, AddSearchResultsServiceOptions())
        }

        // Removal by equality drops every queued entry equal to the issue, duplicates included.
        // When the queue becomes empty while the queue fragment is open, a dialog is dismissed,
        // and an inline queue is popped from the back stack. Otherwise the open queue gets the new
        // list. The badges on both children follow the new size.
        override fun shouldRemoveFromQueue(issue: CoreSearchResultComics) {
            queuedSearchResults = queuedSearchResults.filter { it != issue }
            searchResultQueuePersister.writeToFile(queuedSearchResults)

            val queueFragment = childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE") as? AddByImageQueueFragment

            if (queuedSearchResults.isEmpty() && queueFragment != null) {
                if (queueFragment.isInDialogMode) {
                    queueFragment.dismiss()
                }
                else {
                    popBackStack()
                }
            }
            else {
                queueFragment?.searchResults = queuedSearchResults
                queueFragment?.reload()
            }

            updateTopText()

            imageScanFragment.updateQueueCountIndicator(queuedSearchResults.size)
            imageSearchResultsFragment.updateQueueCountIndicator(queuedSearchResults.size)
        }

        // Clears and persists the queue, then closes any open queue the same way as the empty case
        // of shouldRemoveFromQueue.
        override fun shouldClearQueue() {
            queuedSearchResults = emptyList()
            searchResultQueuePersister.writeToFile(queuedSearchResults)

            val queueFragment = childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE") as? AddByImageQueueFragment

            if (queueFragment != null) {
                if (queueFragment.isInDialogMode) {
                    queueFragment.dismiss()
                }
                else {
                    popBackStack()
                }
            }

            updateTopText()

            imageScanFragment.updateQueueCountIndicator(queuedSearchResults.size)
            imageSearchResultsFragment.updateQueueCountIndicator(queuedSearchResults.size)
        }
    }

    //-------------------------------------------------------------------------------------------------------------
    // Interface
    //-------------------------------------------------------------------------------------------------------------

    override fun getFragment(): AddTabImageSearchFragmentComics {
        return this
    }

    /**
     * Nothing scanned here is kept as a pending barcode result, so this count is always 0.
     */
    override fun getNumberOfUnsavedBarcodeResults(): Int {
        return 0
    }

    override fun isInActionMode(): Boolean {
        return false
    }

    /**
     * Blocking requests are ignored; scanning follows only isActive and camera permission.
     */
    override fun setBlockScanning(state: Boolean) {

    }

    override fun setAddTabListener(addTabListener: AddAutoActivity.AddTabListener?) {
        this.addTabListener = addTabListener
    }

    /**
     * Clears isActive before stopping, so a later startScanning from a callback does nothing while
     * the tab is hidden.
     */
    override fun willBecomeInactive() {
        isActive = false

        stopScanning()
    }

    /**
     * Hides any soft keyboard on this window, then starts the camera; isActive must be set first
     * because startScanning checks it.
     */
    override fun willBecomeActive() {
        isActive = true

        view?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }

        startScanning()
        updateCameraButtonsVisibility()
    }

    override fun clearSearchAndFocusKeyboard() {

    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun getAddTabTitle(): String {
        return "Cover"
    }

    override fun setInstaSearchParameters(instaSearchTitle: String?, instaSearchNumber: String?) {

    }

    override fun navigateToSearchable() {

    }

    /**
     * Returns true only when an entry was actually popped. It refuses once state is saved, since a
     * pop then would throw IllegalStateException.
     */
    override fun popBackStack(): Boolean {
        if (isAdded && !childFragmentManager.isStateSaved && childFragmentManager.backStackEntryCount >= 1) {
            childFragmentManager.popBackStack()
            return true
        }

        return false
    }

    /**
     * Pops synchronously one entry at a time until the stack is empty; each pop fires the layout
     * manager's onBackStackChanged.
     */
    fun popToRoot() {
        if (isAdded && !childFragmentManager.isStateSaved) {

            while (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
            }
        }
    }

    /**
     * Unlike shouldRemoveFromQueue, this removes by identity (!==), so only the exact queued
     * instances that were added leave the queue; non-comic results are ignored. If the queue is
     * open it is refreshed or closed; otherwise everything is popped, returning the phone layout
     * to the camera. The open detail sheet is closed last.
     */
    override fun activityAddedSearchResults(searchResults: MutableList<CoreSearchResult>) {
        val searchResultsComics = searchResults.filterIsInstance<CoreSearchResultComics>()

        for (searchResult in searchResultsComics) {
            queuedSearchResults = queuedSearchResults.filter { it !== searchResult }
        }

        searchResultQueuePersister.writeToFile(queuedSearchResults)

        val queueFragment = childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE") as? AddByImageQueueFragment

        if (queueFragment != null) {
            if (queuedSearchResults.isEmpty()) {
                if (queueFragment.isInDialogMode) {
                    queueFragment.dismiss()
                }
                else {
                    popBackStack()
                }
            }
            else {
                queueFragment.searchResults = queuedSearchResults
                queueFragment.reload()
            }
        }
        else {
            popToRoot()
        }

        imageScanFragment.updateQueueCountIndicator(queuedSearchResults.size)
        imageSearchResultsFragment.updateQueueCountIndicator(queuedSearchResults.size)

        updateTopText()

        dismissDetailSheet()
    }

    override fun didAddManually() {
        popToRoot()
    }

    override fun getAddActionForAnalytics(): String {
        return "add_by_image"
    }

    //-------------------------------------------------------------------------------------------------------------

    private fun dismissDetailSheet() {
        // dismissAllowingStateLoss lets this close the sheet even after onSaveInstanceState; the
        // safe cast skips a fragment under this tag that is not a SearchResultBottomSheetFragment.
        val detailSheetDialog = childFragmentManager.findFragmentByTag("SearchResultBottomSheetFragment")

        (detailSheetDialog as? SearchResultBottomSheetFragment)?.dismissAllowingStateLoss()
    }

    /**
     * The isInitialized guard lets these helpers run from callbacks that can arrive before
     * onCreate has assigned the child.
     */
    fun updateCameraButtonsVisibility() {
        if (!::imageScanFragment.isInitialized) {
            return
        }

        // Camera buttons show only while the camera is scanning and no search is in progress.
        imageScanFragment.setCameraButtonsVisible(!isSearching && imageScanFragment.isScanning)
    }

    fun updateRetryImageButtonVisibility() {
        if (!::imageScanFragment.isInitialized) {
            return
        }

        // With no layout manager yet, the retry button defaults to visible.
        imageScanFragment.setRetryImageButtonVisibility(layoutManager?.getRetryButtonVisibility() ?: true)
    }

    fun updateTopText() {
        layoutManager?.updateTopTexts()
    }

    /**
     * checkCameraPermissions is evaluated before isActive, so a missing permission can raise a
     * prompt even while the tab is inactive. Only a granted, active call resets the tablet retry
     * flag and refreshes the buttons.
     */
    fun startScanning() {
        if (checkCameraPermissions() && isActive) {
            if (::imageScanFragment.isInitialized) {
                imageScanFragment.startScanning()
            }

            showTabletRetryButton = false
            updateRetryImageButtonVisibility()

            updateCameraButtonsVisibility()
        }
    }

    /**
     * Always runs its updates, so the tablet retry button appears every time scanning stops.
     */
    fun stopScanning() {
        if (::imageScanFragment.isInitialized) {
            imageScanFragment.stopScanning()
        }

        showTabletRetryButton = true
        updateRetryImageButtonVisibility()

        updateCameraButtonsVisibility()
    }

    /**
     * Returns true only when the permission is granted. Otherwise it shows the rationale dialog or
     * requests directly, returns false, and leaves the restart to the grant callback in onCreate.
     * A missing activity also gives false.
     */
    private fun checkCameraPermissions(): Boolean {
        val activity = activity ?: return false

        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                val alertDialog = ThreeButtonDialogFragment.newInstance(
                    "Permissions needed",
                    "CLZ Comics needs the camera permission for barcode scanning",
                    mCameraPermissionDialogListener
                )

                alertDialog.showSafely(childFragmentManager)
            }
            else {
                cameraPermissionRequestLauncher.launch(Manifest.permission.CAMERA)
            }

            return false
        }

        return true
    }

    /**
     * Built once per fragment and limited to EAN-13, EAN-8, UPC-A and UPC-E. setBarcodeFormats
     * takes one format plus varargs, so the array is split into formats[0] and the slice from
     * index 1 to 3.
     */
    private val scanner = run {
        val optionsBuilder = BarcodeScannerOptions.Builder()

        val formats = intArrayOf(
            Barcode.FORMAT_EAN_13,
            Barcode.FORMAT_EAN_8,
            Barcode.FORMAT_UPC_A,
            Barcode.FORMAT_UPC_E
        )

        optionsBuilder.setBarcodeFormats(formats[0], *formats.sliceArray(1..formats.lastIndex))

        BarcodeScanning.getClient(optionsBuilder.build())
    }

    /**
     * Starts two coroutines on IO that read the same temp image. The first looks for a barcode and
     * is not stored in currentJob, so onPause and later calls do not cancel it. The second is the
     * cancellable image search that fills the results.
     */
    fun findComic() {
        // Captured once, because both coroutines use it from a background thread after this
        // returns.
        val context = context ?: return

        showTabletRetryButton = false

        isSearching = true

        // Posted to the main thread after isSearching is set, so the camera buttons hide and the
        // top text switches to "Finding matches...".
        view?.post {
            updateRetryImageButtonVisibility()
            updateCameraButtonsVisibility()
        }

        view?.post {
            updateTopText()
        }

        // Used only by the search job. It is not called for cancellation, so a cancelled search
        // posts no UI refresh, and any other exception also ends without one.
        val findComicExceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
            isSearching = false
        }

        // A previous search stops at its next ensureActive check, so only the newest search
        // reaches the UI.
        currentJob?.cancel()

        // Cleared so that a barcode from the previous image is not shown with the new search.
        imageSearchResultsSharedViewModel.foundBarcode.value = null

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val file = File(filePathHelper.tempSearchImagePath)
                val image = InputImage.fromFilePath(context, file.toUri())

                val result = scanner.process(image).await()

                // Only the first barcode's raw value counts. Null or empty values are dropped, and
                // the value is set through lifecycleScope.launch, which runs on the main thread as
                // LiveData's value setter requires.
                val barcodeValue = result.firstOrNull()?.rawValue
                if (!barcodeValue.isNullOrEmpty()) {
                    lifecycleScope.launch {
                        imageSearchResultsSharedViewModel.foundBarcode.value = barcodeValue
                    }
                }

                if (result.isNotEmpty()) {
                    Log.d("SCAN", "Barcode found!")
                }
            }
            catch (e: Exception)  {
                e.printStackTrace()
            }
        }


        currentJob = lifecycleScope.launch(Dispatchers.IO + findComicExceptionHandler) {
            // Checks between the costly steps; after cancellation, each throws
            // CancellationException and ends the job quietly.
            ensureActive()

            val file = File(filePathHelper.tempSearchImagePath)
            // Decoded with sampling toward the 600 px target width, so a large photo is not loaded
            // at full size.
            var bitmap = ImageScanFragment.decodeSampledBitmapFromResource(file, INPUT_IMAGE_TARGET_WIDTH)

            try {
                val exifInterface = ExifInterface(File(filePathHelper.tempSearchImagePath))
                // Only the three rotation tags change the bitmap. For example, ROTATE_90 on an
                // 800x600 bitmap yields a new 600x800 bitmap. Normal, flipped or missing tags keep
                // it as is, and an IOException reading EXIF also keeps it unrotated.
                val orientation: Int = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                val rotationMatrix = Matrix()

                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        rotationMatrix.postRotate(90f)
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true)
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        rotationMatrix.postRotate(180f)
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true)
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        rotationMatrix.postRotate(270f)
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotationMatrix, true)
                    }
                }
            }
            catch (e: IOException) {
                Log.e("JOB", "Error rotating bitmap", e)
            }

            ensureActive()

            // crop the scaled bitmap based on what is shown on the screen
            val bitmapCropOverlayHeight = (bitmap.height * imageScanFragment.cropPercentageForOverlayHeight)
            // The fractions from imageScanFragment apply to the rotated bitmap. Example: 600x1000,
            // overlay 0.1, top 0.05, side 0.05 gives x=30, y=100+50=150, width 600-60=540, height
            // 1000-(100+50+50)=800. The fractions must sum below 1 in each axis, or createBitmap
            // throws.
            val bitmapCropTopHeight = (bitmap.height * imageScanFragment.photoTopCropPercentage)
            val bitmapCropBottomHeight = (bitmap.height * imageScanFragment.photoTopCropPercentage)

            val bitmapCropSideWidth = (bitmap.width * imageScanFragment.photoSideCropPercentage)
            val bitmapCropRightWidth = (bitmap.width * imageScanFragment.photoSideCropPercentage)

            val croppedBitmap = Bitmap.createBitmap(bitmap,
                bitmapCropSideWidth.toInt(),
                bitmapCropOverlayHeight.toInt() + bitmapCropTopHeight.toInt(),
                (bitmap.width - (bitmapCropSideWidth + bitmapCropRightWidth)).toInt(),
                (bitmap.height - (bitmapCropOverlayHeight + bitmapCropTopHeight + bitmapCropBottomHeight)).toInt()
            )

            // scale the cropped bitmap down
            val scale = croppedBitmap.width / INPUT_IMAGE_TARGET_WIDTH.toFloat()
            // Scales to exactly 600 px wide while keeping the aspect ratio. A 540x800 crop gives
            // scale 0.9 and 600x888 (888.9 truncated), so narrower crops are enlarged.
            val scaledBitmap = Bitmap.createScaledBitmap(
                croppedBitmap,
                INPUT_IMAGE_TARGET_WIDTH,
                (croppedBitmap.height / scale).toInt(),
                true
            )

            // save the bitmap
            val outputStream = ByteArrayOutputStream()
            // The in-memory bytes are what gets uploaded; the file below is only a copy of them.
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, INPUT_IMAGE_QUALITY, outputStream)

            val imageData = outputStream.toByteArray()
            val saveFile = File(filePathHelper.tempSearchImageScaledPath)
            // Deleted first so that a failed write leaves no stale image; a write failure is only
            // logged, and the upload still proceeds from imageData.
            saveFile.delete()

            try {
                saveFile.outputStream().use { stream ->
                    stream.write(imageData)
                }
            }
            catch (e: IOException) {
                e.printStackTrace()
            }

            ensureActive()

            // Shows the exact image that is uploaded in debugImageView; launched on the main
            // thread because views are touched.
            lifecycleScope.launch {
                debugImageView.setImageURI(Uri.fromFile(saveFile))
            }

            val params = CoreSearchParametersImageSearch(
                CoreSearchParametersBase(context, iapHelper, prefs)
            )

            // A blocking network call, so it runs on this IO coroutine; cancellation is noticed
            // only after it returns.
            val searchResponse = ImageScanFragment.uploadWebpCoverSynchronously(
                context,
                appConstants,
                prefs,
                imageData,
                params.xmlQueryString,
                params.searchUrlString
            )

            ensureActive()

            // These flags are reset on both the success and the error path, before the UI refresh
            // is posted to Main. Cancellation or an exception skips this block; in that case
            // onPause or the exception handler clears isSearching.
            isReturningFromGalleryPick = false

            // The upload has returned, so the search state ends and the tablet retry button may
            // show.
            isSearching = false
            showTabletRetryButton = true

            // On success, a null body parses as an empty string and only comic results are kept;
            // results and UI refresh go to the main thread together. On error no results are
            // pushed, and only buttons and texts refresh, which brings back the retry option.
            if (!searchResponse.isError) {
                val images = searchResponse.result
                val searchResults = CoreSearchResultComics.parseIssueSearchXML(images ?: "").filterIsInstance<CoreSearchResultComics>()

                lifecycleScope.launch(Dispatchers.Main) {
                    layoutManager?.showSearchResults(searchResults)

                    updateRetryImageButtonVisibility()
                    updateCameraButtonsVisibility()
                    updateTopText()
                }
            }
            else {
                lifecycleScope.launch(Dispatchers.Main) {
                    updateRetryImageButtonVisibility()
                    updateCameraButtonsVisibility()
                    updateTopText()
                }
            }

            // Written from the IO thread once the job is done, so a finished job is no longer
            // cancelled by onPause.
            currentJob = null
        }
    }

    /**
     * Flies a copy of the cover into the queue button, then queues the result. A temporary
     * ImageView is placed over the cover at the same rootLayout coordinates and loaded from the
     * same URL. It then scales and moves center to center, since the default pivot is the view
     * center. Example: cover 300 px tall, queue button 60 px, so scale 0.2. Cover center x 200 and
     * button center x 930 give translationX 730.
     */
    private fun runAnimation(coverImageView: ImageView, coverURL: String, searchResult: CoreSearchResultComics, queueButton: View) {
        val coverView = ImageView(requireContext())

        val bounds = Rect()
        coverImageView.getDrawingRect(bounds)
        rootLayout.offsetDescendantRectToMyCoords(coverImageView, bounds)

        Picasso.get().load(coverURL).into(coverView, null)

        coverView.layoutParams = FrameLayout.LayoutParams(bounds.width(), bounds.height()).apply {
            setMargins(bounds.left, bounds.top, 0, 0)
        }
        // Added to rootLayout so it can draw above both children during the flight.
        rootLayout.addView(coverView)

        val queueButtonBounds = Rect()
        queueButton.getDrawingRect(queueButtonBounds)
        rootLayout.offsetDescendantRectToMyCoords(queueButton, queueButtonBounds)

        // Ratio of queue button height to cover height; the copy shrinks to roughly the button's
        // size.
        val animationSizeTarget = imageScanFragment.showQueueButton.height / coverImageView.height.toFloat()
        coverView
            .animate()
            .scaleX(animationSizeTarget)
            .scaleY(animationSizeTarget)
            .translationX(queueButtonBounds.left + (queueButtonBounds.width() / 2f) - (bounds.left + (bounds.width() / 2f)))
            .translationY(queueButtonBounds.top + (queueButtonBounds.height() / 2f) - (bounds.top + (bounds.height() / 2f)))
            .setListener(object : AnimatorListenerAdapter() {
            // The overlay is removed before queuing, so the queue change never finds the copy
            // still on screen; the result is only queued once the animation ends.
            override fun onAnimationEnd(animation: Animator) {
                rootLayout.removeView(coverView)
                addSearchResultToQueue(searchResult)
            }
        }).duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
    }

    /**
     * Puts the result at the head of the queue without checking for duplicates and persists the
     * list. It then pops one entry when state allows, which closes the results screen on phones,
     * updates both badges and resumes scanning.
     */
    fun addSearchResultToQueue(searchResult: CoreSearchResultComics) {
        queuedSearchResults = queuedSearchResults.toMutableList().apply {
            add(0, searchResult)
        }

        searchResultQueuePersister.writeToFile(queuedSearchResults)

        if (!childFragmentManager.isStateSaved) {
            if (childFragmentManager.backStackEntryCount >= 1) {
                childFragmentManager.popBackStack()
            }
        }

        imageScanFragment.updateQueueCountIndicator(queuedSearchResults.size)
        imageSearchResultsFragment.updateQueueCountIndicator(queuedSearchResults.size)

        startScanning()
    }

    /**
     * Views wider than 600 dp show the queue as a dialog. Narrower ones add it into
     * queueHostFrameLayout with slide animations and a back stack entry, so Back closes it. The
     * inline path skips the add when a queue is already present. Both paths use the same tag,
     * which the listener and updateTopTexts use to find it.
     */
    fun showQueue() {
        if (isAdded && !childFragmentManager.isStateSaved) {
            getView()?.also { view ->
                if (view.width > CLZUtils.convertDpToPixel(600)) {
                    AddByImageQueueFragment().apply {
                        searchResults = queuedSearchResults
                        listener = addByImageQueueFragmentListener
                        showSafely(this@AddTabImageSearchFragmentComics.childFragmentManager, "FRAGMENT_TAG_IMAGE_QUEUE")
                    }
                }
                else {
                    if (childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE") == null) {
                        AddByImageQueueFragment().apply {
                            searchResults = queuedSearchResults
                            listener = addByImageQueueFragmentListener

                            this@AddTabImageSearchFragmentComics.childFragmentManager.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.activity_slide_from_bottom, R.anim.activity_slide_to_bottom,
                                    R.anim.activity_slide_from_bottom, R.anim.activity_slide_to_bottom
                                )
                                .add(com.renvinia.javamobile.android.comics.R.id.queueHostFrameLayout,
                                    this, "FRAGMENT_TAG_IMAGE_QUEUE")
                                .addToBackStack(null)
                                .commit()
                        }
                    }
                }
            }
        }
    }


    //-------------------------------------------------------------------------------------------------------------

    abstract inner class LayoutManager(private val context: Context) : FragmentManager.OnBackStackChangedListener {
        /**
         * Each LayoutManager places the two children for one screen shape and acts as a back stack
         * listener. The context is the one from the root view at creation.
         */
        fun getContext() : Context {
            return context
        }

        /**
         * Called by updateRetryImageButtonVisibility, showSearchResults by findComic, attach once
         * after creation, and detach once before replacement.
         */
        abstract fun getRetryButtonVisibility(): Boolean
        abstract fun showSearchResults(searchResults: List<CoreSearchResultComics>)

        abstract fun attach(withSearchResults: Boolean)
        abstract fun detach()

        abstract override fun onBackStackChanged()

        abstract fun updateTopTexts()

        /**
         * Only onBackStackChanged does any work; the started, progressed, committed and cancelled
         * hooks are left empty.
         */
        override fun onBackStackChangeStarted(fragment: Fragment, pop: Boolean) {

        }

        fun onBackStackChangeProgressed(backEvent: BackEventCompat) {

        }

        override fun onBackStackChangeCommitted(fragment: Fragment, pop: Boolean) {

        }

        fun onBackStackChangeCancelled() {

        }
    }

    /**
     * The scan fragment fills rootLayout, and results are pushed over cameraHostFrameLayout as
     * back stack entries; the stack depth decides whether the camera runs.
     */
    inner class PhoneLayoutManager(context: Context) : LayoutManager(context) {
        override fun getRetryButtonVisibility(): Boolean {
            // Retry shows whenever something covers the camera, that is, whenever the back stack
            // has entries.
            return childFragmentManager.backStackEntryCount > 0
        }

        /**
         * Results go into the view model before the fragment is added, so it finds them when
         * created. A results screen that is already present is only updated, not pushed twice.
         */
        override fun showSearchResults(searchResults: List<CoreSearchResultComics>) {
            imageSearchResultsSharedViewModel.searchResults.value = searchResults

            if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) == null) {
                childFragmentManager.commit {
                    setCustomAnimations(
                        R.anim.push_left_in,
                        R.anim.push_left_out,
                        R.anim.push_right_in,
                        R.anim.push_right_out
                    )

                    add(
                        com.renvinia.javamobile.android.comics.R.id.cameraHostFrameLayout,
                        imageSearchResultsFragment,
                        FRAGMENT_TAG_SEARCH_RESULTS
                    )
                    addToBackStack(null)
                }
            }

            imageScanSharedViewModel.filterButtonVisibility.value = View.VISIBLE
        }

        /**
         * The scan fragment is added once to rootLayout. When results are restored from a tablet
         * layout, they are pushed with no enter animation but with pop animations; otherwise the
         * camera starts. The top bar of the results fragment is hidden, because on phones the
         * texts live in the scan fragment.
         */
        override fun attach(withSearchResults: Boolean) {
            if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_IMAGE_SCAN) == null) {
                childFragmentManager.commit {
                    add(com.renvinia.javamobile.android.comics.R.id.rootLayout, imageScanFragment, FRAGMENT_TAG_IMAGE_SCAN)
                }
            }

            if (withSearchResults && childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) == null) {
                childFragmentManager.commit {
                    setCustomAnimations(0, 0, R.anim.push_right_in, R.anim.push_right_out)
                    add(com.renvinia.javamobile.android.comics.R.id.cameraHostFrameLayout, imageSearchResultsFragment, FRAGMENT_TAG_SEARCH_RESULTS)
                    addToBackStack(null)
                }
            }
            else {
                startScanning()
            }

            imageSearchResultsFragment.setShowTopBar(false)
        }

        /**
         * Pops one entry immediately, then removes both children with commitNow, so they are fully
         * gone before the next manager adds them to other containers.
         */
        override fun detach() {
            stopScanning()

            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStackImmediate()
            }

            childFragmentManager.commitNow {
                remove(imageSearchResultsFragment)
            }

            childFragmentManager.commitNow {
                remove(imageScanFragment)
            }
        }

        /**
         * An empty stack means the camera is visible again: the filter button hides, scanning
         * resumes, and the texts refresh once instructionsTextView is laid out. Any entry stops
         * the camera. Badge counts refresh on the next main-thread pass.
         */
        override fun onBackStackChanged() {
            updateRetryImageButtonVisibility()

            val backStackCount = childFragmentManager.backStackEntryCount

            if (backStackCount == 0) {
                imageScanSharedViewModel.filterButtonVisibility.value = View.GONE

                startScanning()

                imageScanFragment.instructionsTextView.post {
                    updateTopText()
                }
            }
            else {
                stopScanning()
            }

            view?.post {
                updateCameraButtonsVisibility()

                imageScanFragment.updateQueueCountIndicator(queuedSearchResults.size)
                imageSearchResultsFragment.updateQueueCountIndicator(queuedSearchResults.size)
            }

            updateTopText()
        }

        /**
         * Priority: open queue, then shown results, then the cover animation, then a running
         * search, then the default prompt. Pluralization example: 1 gives "1 comic in queue", 3
         * gives "3 comics in queue". The animating and searching branches leave bottomText as it
         * was.
         */
        override fun updateTopTexts() {
            val queueFragment = childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE")

            if (queueFragment != null) {
                // The count comes from the queue fragment's own list, and is 0 if the fragment
                // under the tag has another type.
                val queueSize = (childFragmentManager.findFragmentByTag("FRAGMENT_TAG_IMAGE_QUEUE") as? AddByImageQueueFragment)?.searchResults?.size ?: 0

                imageScanSharedViewModel.topText.value = "$queueSize comic${if (queueSize == 1) "" else "s"} in queue"
                imageScanSharedViewModel.bottomText.value = ""
            }
            else {
                if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) != null) {
                    val numMatches = imageSearchResultsFragment.getCurrentNumberOfShownSearchResults()
                    if (numMatches == 0) {
                        imageScanSharedViewModel.topText.value = "No matches found"
                    } else {
                        imageScanSharedViewModel.topText.value = "$numMatches match${if (numMatches == 1) "" else "es"}"
                    }

                    val numNonMatchingFiltered = imageSearchResultsFragment.getNumberOfFilteredSearchResult()
                    if (numNonMatchingFiltered != 0) {
                        // The span covers exactly the appended text, from start to the new length;
                        // for example, 2 gives an underlined "2 hidden matches".
                        imageScanSharedViewModel.bottomText.value = SpannableStringBuilder().apply {
                            val underlineSpan = UnderlineSpan()

                            val start = length
                            append("$numNonMatchingFiltered hidden match${if (numNonMatchingFiltered == 1) "" else "es"}")
                            setSpan(underlineSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                    } else {
                        imageScanSharedViewModel.bottomText.value = ""
                    }
                }
                else {
                    if (imageScanFragment.isAnimating) {
                        imageScanSharedViewModel.topText.value = "Scanning cover..."
                    }
                    else {
                        if (isSearching) {
                            imageScanSharedViewModel.topText.value = "Finding matches..."
                        }
                        else {
                            imageScanSharedViewModel.topText.value = "Find a comic\n by scanning the cover"
                            imageScanSharedViewModel.bottomText.value = ""
                        }
                    }
                }
            }
        }
    }

    /**
     * The scan fragment and the results fragment sit side by side in one horizontal row inside
     * rootLayout; the results are always visible, and there is no back stack for them.
     */
    inner class TabletLandscapeLayoutManager(context: Context) : LayoutManager(context) {
        /**
         * Created once per manager; attach adds it to rootLayout and detach removes it again.
         */
        private val horizontalLinearLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        /**
         * Back stack changes do not affect scanning or texts in this layout.
         */
        override fun onBackStackChanged() {
            // no-op
        }

        /**
         * The results fragment is already on screen, so only the shared list changes.
         */
        override fun showSearchResults(searchResults: List<CoreSearchResultComics>) {
            imageSearchResultsSharedViewModel.searchResults.value = searchResults
        }

        override fun getRetryButtonVisibility(): Boolean {
            // Hidden during a search; shown once scanning has stopped or a search has finished.
            return showTabletRetryButton && !isSearching
        }

        /**
         * Children are added without a container, and commitNow makes sure their views exist
         * before they are placed by hand into the row. The left pane is root height / 1.5 wide
         * (900 px gives 600 px), and the right pane takes the rest by weight. withSearchResults is
         * ignored, and a zero height results when no view exists.
         */
        override fun attach(withSearchResults: Boolean) {
            val rootLayoutHeight = view?.height ?: 0

            if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_IMAGE_SCAN) == null) {
                childFragmentManager.commitNow {
                    add(imageScanFragment, FRAGMENT_TAG_IMAGE_SCAN)
                }
            }

            if (childFragmentManager.findFragmentByTag(FRAGMENT_TAG_SEARCH_RESULTS) == null) {
                childFragmentManager.commitNow {
                    add(imageSearchResultsFragment, FRAGMENT_TAG_SEARCH_RESULTS)
                }
            }

            rootLayout.addView(horizontalLinearLayout)

            horizontalLinearLayout.addView(imageScanFragment.view, LinearLayout.LayoutParams(
                (rootLayoutHeight / 1.5f).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                0f
            ))

            horizontalLinearLayout.addView(imageSearchResultsFragment.view, LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            ))

            imageSearchResultsFragment.setShowTopBar(true)

            // The scan pane's queue button is hidden because the results pane shows its own.
            imageScanFragment.queueButtonVisibility = false

            startScanning()
        }

        /**
         * Removes both children synchronously, then empties and removes the row, so their views
         * can be placed again by the next manager.
         */
        override fun detach() {
            stopScanning()

            childFragmentManager.commitNow {
                remove(imageScanFragment)
            }

            childFragmentManager.commitNow {
                remove(imageSearchResultsFragment)
            }

            horizontalLinearLayout.removeAllViews()
            rootLayout.removeView(horizontalLinearLayout)
        }

        /**
         * Writes to the results view model, whose top bar is shown in this layout. The status text
         * is set first. Any non-null result list, even an empty one, then replaces it with the
         * match count, so "No matches found" wins over the prompt after the first search.
         */
        override fun updateTopTexts() {
            if (imageScanFragment.isAnimating) {
                imageSearchResultsSharedViewModel.topText.value = "Scanning cover..."
            }
            else {
                if (isSearching) {
                    imageSearchResultsSharedViewModel.topText.value = "Finding matches..."
                }
                else {
                    imageSearchResultsSharedViewModel.topText.value = "Find a comic\n by scanning the cover"
                }
            }

            if (imageSearchResultsSharedViewModel.searchResults.value != null) {
                val numMatches = imageSearchResultsFragment.getCurrentNumberOfShownSearchResults()
                if (numMatches == 0) {
                    imageSearchResultsSharedViewModel.topText.value = "No matches found"
                } else {
                    imageSearchResultsSharedViewModel.topText.value = "$numMatches match${if (numMatches == 1) "" else "es"}"
                }

                val numNonMatchingFiltered = imageSearchResultsFragment.getNumberOfFilteredSearchResult()
                if (numNonMatchingFiltered != 0) {
                    imageSearchResultsSharedViewModel.bottomText.value = SpannableStringBuilder().apply {
                        val underlineSpan = UnderlineSpan()

                        val start = length
                        append("$numNonMatchingFiltered hidden match${if (numNonMatchingFiltered == 1) "" else "es"}")
                        setSpan(underlineSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    imageSearchResultsSharedViewModel.bottomText.value = ""
                }
            }
            else {
                imageSearchResultsSharedViewModel.bottomText.value = ""
            }
        }
    }

    companion object {

        /**
         * Used both as the decode sampling target and as the exact width of the uploaded image, in
         * pixels.
         */
        private const val INPUT_IMAGE_TARGET_WIDTH = 600
        /**
         * WEBP compression quality on the 0 to 100 scale used by Bitmap.compress.
         */
        private const val INPUT_IMAGE_QUALITY = 80

        /**
         * Tags for finding the two children after recreation and for guarding against adding them
         * twice.
         */
        private const val FRAGMENT_TAG_IMAGE_SCAN = "FRAGMENT_TAG_IMAGE_SCAN"
        private const val FRAGMENT_TAG_SEARCH_RESULTS = "FRAGMENT_TAG_SEARCH_RESULTS"
    }
}
