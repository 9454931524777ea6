/*
 * Shows collectible details in web views, either as one DetailWebView (single-panel mode) or as a
 * horizontally snapping RecyclerView of DetailWebView pages. Callers pass a list of PartialResult
 * and a start index to setPartialResults, and refresh pushes the current item into the view and
 * reports the position. Link clicks come back from the web views to handleLinkUrl, which can open
 * a child FullCoverScrollFragment over the content for front or back covers, or a dialog that
 * changes and saves the collection status. collectibleIndex is shared state, moved by
 * setPartialResults, pager scrolls and full-cover scrolls. inSinglePanelMode is read in
 * onViewCreated to pick the layout and again by later calls, so it has to be set before the view
 * is created.
 */
package com.renvinia.android.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.XMLStringBuilder
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.PartialResult
import com.renvinia.android.entity.Collectible
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.main.ChangeCollectionStatusDialogFragment
import com.renvinia.android.showSafely
import com.renvinia.android.view.DetailWebView
import com.renvinia.android.view.ResizableController
import com.renvinia.android.view.Size
import com.renvinia.databinding.CollectibleDetailFragmentBinding
import java.io.File
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Acts as a ResizableController with a 300x300 dp minimum size and as the XML extra-options source
 * for every web view it creates.
 */
open class CollectibleDetailFragment : RoboORMSherlockFragment(), ResizableController, DetailWebView.XmlBuilderExtraOptions {
    private val iapHelper = CLZApplication.instance.iapHelper
    private var _binding: CollectibleDetailFragmentBinding? = null
    /**
     * Throws while no view exists, so methods that can run outside the view's lifetime check
     * _binding or view first.
     */
    private val binding get() = _binding!!
    /**
     * Open so a subclass can supply another Database; the cover data sources and the
     * collection-status edit both read it.
     */
    open val database: Database = CLZApplication.instance.database

    /**
     * When true, the insets listener pads the bottom toolbar by the system bar bottom inset; it is
     * read only when insets are dispatched, so set it before then.
     */
    var bottomSystemBarMarginEnabled = false
    /**
     * Holds the bottom inset converted to dp, stored even when the toolbar padding is off, and
     * handed to web views through detailWebViewListener.
     */
    private var bottomPaddingDp = 0

    /**
     * Selects single web view (true) or pager (false); the setter only stores the value and does
     * not rebuild the view.
     */
    var inSinglePanelMode = true
        set(inSinglePanelMode) {
            field = inSinglePanelMode
        }
    /**
     * Index into partialResults of the shown item; setPartialResults raises negative values to 0
     * but never caps the upper end, so readers use getOrNull or an indices check.
     */
    private var collectibleIndex = 0
    var partialResults: List<PartialResult> = emptyList()
        private set
    /**
     * Created only in single-panel mode, and null if all creation attempts failed.
     */
    private var singleDetailWebView: DetailWebView? = null
    /**
     * Found again by tag in onCreate after recreation, otherwise created when a cover link is
     * clicked.
     */
    private var fullCoverScrollFragment: FullCoverScrollFragment? = null
    var detailFragmentListener: DetailFragmentListener? = null
    var onDetailFragmentDidScrollListener: OnDetailFragmentDidScrollListener? = null
    /**
     * Collectible loaded when the status dialog opens; kept until the dialog saves or cancels.
     */
    private var collectibleToEdit: Collectible? = null

    /**
     * Refreshes only when the updated result is the one currently displayed; in single-panel mode
     * the web view's own result is compared, in pager mode the one at collectibleIndex.
     */
    fun didUpdateCoverForPartialResult(partialResult: PartialResult) {
        if (inSinglePanelMode) {
            if ((singleDetailWebView?.partialResult?.id ?: 0) == partialResult.id) {
                refresh()
            }
        } else if (collectibleIndex in partialResults.indices) {
            if ((currentPartialResult?.id ?: 0) == partialResult.id) {
                refresh()
            }
        }
    }

    /**
     * Pops the child back stack, where the full-cover scroller is pushed, and returns whether
     * there was an entry to pop.
     */
    fun dismissFullCoverScroller(): Boolean {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reattaches this instance's listeners to a full-cover fragment restored under its tag, so
        // its scroll and touch events reach the new fragment instance.
        fullCoverScrollFragment = childFragmentManager.findFragmentByTag(FRAGMENT_FULLCOVER) as? FullCoverScrollFragment
        fullCoverScrollFragment?.setOnFullCoverScrollListener(mOnFullCoverScrollListener)
        fullCoverScrollFragment?.setOnFullCoverTouchListener(mOnFullCoverTouchListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CollectibleDetailFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it is not kept past the view; binding then throws until the next
        // onCreateView.
        _binding = null
    }

    /**
     * Pager adapter with one page per partial result.
     */
    private val adapter = object : RecyclerView.Adapter<DetailViewHolder>() {
        override fun getItemCount(): Int {
            return partialResults.size
        }

        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            val partialResult = partialResults.getOrNull(position)
            // Tags each page by position, e.g. the fourth item gets "DTL_3".
            holder.detailWebView.tag = "DTL_$position"
            // The result is captured before submitting, so the job loads the item that was at this
            // position at bind time even if the list changes before it runs.
            jobQueue.submit {
                holder.detailWebView.setCollectible(partialResult)
            }
        }

        override fun onCreateViewHolder(p0: ViewGroup, p1: Int): DetailViewHolder {
            Log.w("log", "New DetailViewHolder created")
            val detailWebView = getNewDetailWebView(p0.context)
            // getNewDetailWebView returns null after three failed attempts, and this assertion
            // then throws.
            detailWebView!!.listener = detailWebViewListener
            detailWebView.setXmlBuilderExtraOptions(this@CollectibleDetailFragment)
            detailWebView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
            return DetailViewHolder(detailWebView)
        }

        override fun onViewRecycled(holder: DetailViewHolder) {
            super.onViewRecycled(holder)
            // Clears the page so a reused view does not keep the previous collectible's content.
            holder.detailWebView.clearContent()
        }
    }

    // Tries up to three times to create the web view, pausing briefly between attempts.
    private fun getNewDetailWebView(context: Context): DetailWebView? {
        var exception: Exception? = null
        // Attempts 0, 1 and 2 give three tries, with a 100 ms sleep after each failure, so a full
        // failure blocks the calling thread for about 300 ms.
        for (i in 0..2) {
            try {
                return DetailWebView(context)
            } catch (e: Exception) {
                exception = e
                try {
                    Thread.sleep(100)
                } catch (ex: InterruptedException) {
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // code further up can still see it.
                    Thread.currentThread().interrupt()
                }
            }
        }
        // The crash reporter is not part of this build, so the failure goes to the log.
        Log.e("CollectibleDetailFragment", "Could not create a DetailWebView", exception!!)
        return null
    }

    private val mOnFullCoverTouchListener: FullCoverScrollFragment.OnFullCoverTouchListener =
        object : FullCoverScrollFragment.OnFullCoverTouchListener {
            // Closes the full-cover scroller by popping the back stack, or removes it directly
            // when it is present without a back-stack entry; the listener is told in both cases.
            override fun onFullCoverTouch() {
                val cfm = childFragmentManager
                if (cfm.backStackEntryCount > 0) {
                    cfm.popBackStack()
                } else {
                    val f = cfm.findFragmentByTag(FRAGMENT_FULLCOVER)
                    if (f != null) {
                        val ft = cfm.beginTransaction()
                        ft.remove(fullCoverScrollFragment!!)
                        ft.commit()
                    }
                }
                detailFragmentListener?.willHideFullCover(this@CollectibleDetailFragment)
            }
        }

    private val mOnFullCoverScrollListener: FullCoverScrollFragment.OnFullCoverScrollListener =
        object : FullCoverScrollFragment.OnFullCoverScrollListener {
            // Keeps the pager and current index in step with the page shown in the full-cover
            // scroller.
            override fun onFullCoverScroll(position: Int) {
                collectibleIndex = position
                binding.recyclerView.scrollToPosition(collectibleIndex)
            }
        }

    val index: Int
        get() = collectibleIndex

    /**
     * Replaces the data and position and refreshes; e.g. an index of -1 becomes 0, while an index
     * past the end stays and reads as no current item.
     */
    fun setPartialResults(collectiblePartialResults: List<PartialResult>, collectibleIndex: Int) {
        partialResults = collectiblePartialResults
        this.collectibleIndex = collectibleIndex
        if (this.collectibleIndex < 0) this.collectibleIndex = 0
        refresh()
    }

    /**
     * True when at least one partial result is set, whether or not it is shown yet.
     */
    fun hasContent(): Boolean {
        return !partialResults.isEmpty()
    }

    /**
     * Null when the list is empty or collectibleIndex is outside it.
     */
    val currentPartialResult: PartialResult?
        get() = partialResults.getOrNull(collectibleIndex)

    /**
     * Once scrolling stops, the first visible page becomes current and the listener gets its
     * position and id; with the snap helper and full-width pages this is the snapped page, and
     * when no item is visible getOrNull yields null so no callback fires.
     */
    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val pos = layoutManager.findFirstVisibleItemPosition()
                Log.w(LOG, "ViewPager page selected: $pos")
                collectibleIndex = pos
                partialResults.getOrNull(collectibleIndex)?.id?.let {
                    onDetailFragmentDidScrollListener?.detailFragmentDidScroll(collectibleIndex, it)
                }
            }
        }
    }

    /**
     * Does nothing when called without a view.
     */
    fun setBackdropEnabled(enabled: Boolean) {
        if (_binding == null) return
        binding.backdropContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * Assigned in onViewCreated, but only attached to the RecyclerView in pager mode, which is the
     * only mode whose scroll listener reads it.
     */
    private lateinit var layoutManager: LinearLayoutManager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        if (!inSinglePanelMode) {
            binding.recyclerView.setLayoutManager(layoutManager)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addOnScrollListener(recyclerViewOnScrollListener)

            // Makes a fling settle on exactly one page, as a pager would.
            PagerSnapHelper().attachToRecyclerView(binding.recyclerView)

        } else {
            singleDetailWebView = getNewDetailWebView(view.context)
            singleDetailWebView?.listener = detailWebViewListener
            singleDetailWebView?.setXmlBuilderExtraOptions(this)
            binding.content.addView(singleDetailWebView)
        }
        // Buttons start disabled; refresh enables them once there is content.
        setBottomBarButtonsEnabled(false)

        // Each mode hides one of the two flexible views and sets the backdrop's starting
        // visibility: hidden in pager mode, visible in single-panel mode.
        if (!inSinglePanelMode) {
            binding.backdropContainer.visibility = View.GONE
            view.findViewById<View>(R.id.flexibleView1).visibility = View.GONE
        } else {
            binding.backdropContainer.visibility = View.VISIBLE
            view.findViewById<View>(R.id.flexibleView2).visibility = View.GONE
        }

        binding.editButton.setOnClickListener {
            detailFragmentListener?.editButtonPushed(this@CollectibleDetailFragment)
        }

        binding.actionButton.setOnClickListener { v ->
            detailFragmentListener?.menuButtonPushed(this@CollectibleDetailFragment,
                binding.actionButton
            )
        }

        // Returns the insets unconsumed, so views further down still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomtoolbar) { v: View, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            if (bottomSystemBarMarginEnabled) {
                v.updatePadding(bottom = bottomInset)
            }

            bottomPaddingDp = CLZUtils.convertPixelsToDp(bottomInset)
            insets
        }
    }

    fun setBottomBarButtonsEnabled(enabled: Boolean) {
        if (view == null) return

        binding.actionButton.isEnabled = enabled
        binding.editButton.isEnabled = enabled
    }

    /**
     * Single-panel mode loads the current item, or null to clear, into the one web view; pager
     * mode rebinds all pages, scrolls to the index and reports it. Both keep an open full-cover
     * scroller in step with the new list.
     */
    fun refresh() {
        if (_binding == null) return

        setBottomBarButtonsEnabled(partialResults.isNotEmpty())
        if (inSinglePanelMode) {
            // Puts the web view above the other children of the content container.
            binding.content.bringChildToFront(singleDetailWebView)

            if (partialResults.isNotEmpty()) {
                lifecycleScope.launch {
                    // If collectibleIndex is past the end, getOrNull gives null and the web view
                    // is cleared.
                    singleDetailWebView?.setCollectible(partialResults.getOrNull(collectibleIndex))
                }
                if (fullCoverScrollFragment != null) {
                    // Gives an open full-cover scroller the same list and position as the detail
                    // view.
                    fullCoverScrollFragment!!.setDataSource(CollectibleFrontCoverDataSource(database, partialResults), collectibleIndex)
                }
            } else {
                lifecycleScope.launch {
                    singleDetailWebView?.setCollectible(null)
                }
                if (fullCoverScrollFragment != null) {
                    fullCoverScrollFragment!!.setDataSource(CollectibleFrontCoverDataSource(database, emptyList()), 0)
                }
            }
        } else {
            if (partialResults.isNotEmpty()) {
                binding.content.bringChildToFront(binding.recyclerView)

                if (fullCoverScrollFragment != null) {
                    fullCoverScrollFragment!!.setDataSource(CollectibleFrontCoverDataSource(database, partialResults), collectibleIndex)
                }
            } else {
                // Resets the index so the scroll and lookup below stay in range for an empty list.
                partialResults = emptyList()
                collectibleIndex = 0
            }

            // Full rebind, since the whole list may have been replaced.
            adapter.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(collectibleIndex)

            // Reports the position as a scroll would, e.g. after setPartialResults(list, 2) the
            // listener gets 2 and list[2].id.
            partialResults.getOrNull(collectibleIndex)?.id?.let {
                onDetailFragmentDidScrollListener?.detailFragmentDidScroll(collectibleIndex, it)
            }
        }
    }

    private val jobQueue = JobQueue()

    /**
     * Sends link clicks to handleLinkUrl, ignoring its result, and gives web views the stored
     * bottom padding.
     */
    private val detailWebViewListener = object : DetailWebView.Listener {

        override fun onLinkClicked(view: DetailWebView, url: String) {
            handleLinkUrl(view, url)
        }

        override val bottomPaddingDp: Int
            get() = this@CollectibleDetailFragment.bottomPaddingDp
    }

    /**
     * Open for subclasses. Matches URL substrings in order: front cover, back cover, then the
     * collection-status page, returning true for each of these and false for anything else.
     */
    open fun handleLinkUrl(view: DetailWebView, url: String): Boolean {
        val partialResult = view.partialResult

        if (url.contains("http://front") || url.contains("https://front")) {
            view.hitTestResult

            // Pager mode opens every cover at the current index so the user can swipe through
            // them; single-panel mode opens only the current item at position 0.
            if (!inSinglePanelMode) {
                showFullCoverScrollerWithDataSource(
                    CollectibleFrontCoverDataSource(database, partialResults),
                    collectibleIndex
                )
            } else if (collectibleIndex in partialResults.indices) {
                var list = mutableListOf<PartialResult>()
                list.add(partialResults[collectibleIndex])
                showFullCoverScrollerWithDataSource(
                    CollectibleFrontCoverDataSource(database, list),
                    0
                )
            }
            return true
        } else if (url.contains("http://back") || url.contains("https://back")) {
            view.hitTestResult
            var list = mutableListOf<PartialResult>()
            // Like the front-cover branch, this indexes only within bounds.
            if (collectibleIndex in partialResults.indices) {
                list.add(partialResults[collectibleIndex])
                showFullCoverScrollerWithDataSource(CollectibleBackCoverDataSource(database, list), 0)
            }
            return true
        } else if (url.contains("://editcollectionstatus.html")) {
            // Needs the basic-app license and a result in the clicked web view; the full
            // collectible is loaded in a lifecycle coroutine and the dialog opens with its current
            // status. The URL counts as handled even when no dialog appears.
            if (iapHelper.license.canDoBasicAppStuff() && partialResult != null) {
                lifecycleScope.launch {
                    val c = database.helper.getCollectible(partialResult.id)
                    if (c != null) {
                        val fragment = ChangeCollectionStatusDialogFragment()
                        fragment.setListener(mChangeCollectionStatusDialogFragmentListener)
                        fragment.currentCollectionStatus = c.collectionStatus
                        fragment.show(childFragmentManager, FRAGMENT_TAG_CHANGE_COLLECTION_STATUS)
                        collectibleToEdit = c
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Adds nothing to the web view XML; as an override in an open class, a subclass can override
     * it.
     */
    override fun appendExtraOptionsToXmlBuilder(builder: XMLStringBuilder) {

    }

    /**
     * Needs a view. A null path or missing file clears the image through resource id 0.
     */
    fun updateBackDrop(path: String?) {
        if (path != null && File(path).exists()) {
            binding.backdropImageView.setImageURI(Uri.fromFile(File(path)))
        } else {
            binding.backdropImageView.setImageResource(0)
        }
    }

    fun openURL(url: String) {
        val lower = url.lowercase(Locale.getDefault())

        if (lower.startsWith("file:")) return

        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            ex.printStackTrace()
            ThreeButtonDialogFragment.newInstance("Error", "Invalid URL: $url").showSafely(childFragmentManager)
        }
    }

    /**
     * Smallest size, in dp, the resizable view may take.
     */
    override fun getMinimumSizeDp(): Size = Size(300, 300)

    /**
     * Throws when there is no view.
     */
    override fun getResizableView(): View = requireView()

    /**
     * Stops once state is saved, because committing a transaction then throws. If a fragment
     * already sits under the tag, nothing changes and dataSource and position are ignored.
     * Otherwise the new scroller is pushed onto the back stack so a pop closes it.
     */
    fun showFullCoverScrollerWithDataSource(dataSource: FullCoverScrollFragment.FullCoverScrollDataSource?, position: Int) {

        if (childFragmentManager.isStateSaved) return

        var f = childFragmentManager.findFragmentByTag(FRAGMENT_FULLCOVER)

        if (f == null) {
            fullCoverScrollFragment = FullCoverScrollFragment()
            fullCoverScrollFragment?.setOnFullCoverScrollListener(mOnFullCoverScrollListener)
            fullCoverScrollFragment?.setOnFullCoverTouchListener(mOnFullCoverTouchListener)
            fullCoverScrollFragment?.setDataSource(dataSource, position)
            val ft = childFragmentManager.beginTransaction()
            ft.addToBackStack(null)
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                   android.R.anim.fade_in, android.R.anim.fade_out)
            // Added into the root layout so it covers the whole detail content.
            ft.add(binding.root.id, fullCoverScrollFragment!!, FRAGMENT_FULLCOVER)
            ft.commit()
            detailFragmentListener?.willShowFullCover(this)
        }
    }

    /**
     * Null when there is no view.
     */
    val toolBar: LinearLayout?
        get() = if (view == null) null else binding.bottomtoolbar

    interface OnDetailFragmentDidScrollListener {
        fun detailFragmentDidScroll(position: Int, partialResultId: Int)
    }

    interface DetailFragmentListener {
        fun shouldFindAndShow(fragment: CollectibleDetailFragment, positionToShow: Int)

        fun editButtonPushed(fragment: CollectibleDetailFragment)

        fun menuButtonPushed(fragment: CollectibleDetailFragment, menuButton: Button)

        fun willShowFullCover(fragment: CollectibleDetailFragment)

        fun willHideFullCover(fragment: CollectibleDetailFragment)

        fun collectibleInTemplateEdited(fragment: CollectibleDetailFragment)
    }

    /**
     * Resolves each cover path on request from the result's id as a string, e.g. id 42 becomes
     * "42"; an index outside the list throws.
     */
    class CollectibleFrontCoverDataSource(private val database: Database, private val collectiblePartialResults: List<PartialResult>) : FullCoverScrollFragment.FullCoverScrollDataSource {
        override fun getNumberOfImages(): Int {
            return collectiblePartialResults.size
        }

        override fun getImagePathForIndex(index: Int): String {
            return database.getFrontCoverPathForCollectibleId("" + collectiblePartialResults[index].id)
        }
    }

    class CollectibleBackCoverDataSource(private val database: Database, private val collectiblePartialResults: List<PartialResult>) : FullCoverScrollFragment.FullCoverScrollDataSource {
        override fun getNumberOfImages(): Int {
            return collectiblePartialResults.size
        }

        override fun getImagePathForIndex(index: Int): String {
            return database.getBackCoverPathForCollectibleId("" + collectiblePartialResults[index].id)
        }
    }

    /**
     * Always one image, and the same path for every index.
     */
    class SingleImageDataSource(private val mCoverPath: String) : FullCoverScrollFragment.FullCoverScrollDataSource {
        override fun getNumberOfImages(): Int {
            return 1
        }

        override fun getImagePathForIndex(index: Int): String {
            return mCoverPath
        }
    }

    /**
     * Holder whose item view is the DetailWebView itself.
     */
    class DetailViewHolder(val detailWebView: DetailWebView) : RecyclerView.ViewHolder(detailWebView)

    private val mChangeCollectionStatusDialogFragmentListener: ChangeCollectionStatusDialogFragment.ChangeCollectionStatusDialogFragmentListener =
        object : ChangeCollectionStatusDialogFragment.ChangeCollectionStatusDialogFragmentListener {
            /**
             * Sets the new status on the held collectible, marks it dirty and saves it in a
             * lifecycle coroutine. refresh runs right away without waiting for that save, and the
             * listener is then told the collectible was edited.
             */
            override fun saveCollectionStatus(changeCollectionStatusDialogFragment: ChangeCollectionStatusDialogFragment, collectionStatus: CollectionStatus) {
                var c = collectibleToEdit
                if (c != null) {
                    c.setCollectionStatus(collectionStatus)
                    c.isDirty = true
                    lifecycleScope.launch {
                        database.helper.saveCollectibleChanges(c, true, true)
                    }
                }
                refresh()
                collectibleToEdit = null
                detailFragmentListener?.collectibleInTemplateEdited(this@CollectibleDetailFragment)
            }

            /**
             * Cancel only forgets the held collectible; nothing is saved or refreshed.
             */
            override fun cancelCollectionStatusDialogFragment(changeCollectionStatusDialogFragment: ChangeCollectionStatusDialogFragment) {
                collectibleToEdit = null
            }
        }


    companion object {
        /**
         * Tag used to find, add and remove the full-cover scroller in the child fragment manager.
         */
        const val FRAGMENT_FULLCOVER = "FRAGMENT_FULLCOVER"

        private const val OFFSCREEN_LIMIT = 1

        private const val LOG = "CollectibleDetailFragment"

        protected const val FRAGMENT_TAG_CHANGE_RATING = "FRAGMENT_TAG_CHANGE_RATING"
        /**
         * Tag for the collection-status dialog shown from handleLinkUrl.
         */
        protected const val FRAGMENT_TAG_CHANGE_COLLECTION_STATUS = "FRAGMENT_TAG_CHANGE_COLLECTION_STATUS"


    }
}
