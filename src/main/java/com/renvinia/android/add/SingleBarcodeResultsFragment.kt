/*
 * Shows the results of one barcode search as a horizontal strip of cards plus a details area, and
 * lets the user add the chosen result with a collection status or switch to manual entry.
 * Subclasses supply the result view holders, the details rendering, the manual-entry prefill, the
 * strip height and whether single-result mode is forced. Callers set searchResults and barcode,
 * then call reload, which rebuilds cellsToDisplay, makes the first result the chosen one and
 * switches which containers are visible. The add mode is stored in prefs and kept in step across
 * screens through ChangeAddModeEvent, which this fragment receives only while resumed.
 */
package com.renvinia.android.add

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.edit.EditPrefillValues
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.ExtraSpaceHorizontalLinearLayoutManager
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.databinding.FragmentSearchSingleBarcodeResultsBinding
import com.squareup.picasso.Picasso

import java.util.Objects

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class SingleBarcodeResultsFragment : RoboORMSherlockFragment() {
    private var _binding: FragmentSearchSingleBarcodeResultsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onViewCreated; reload touches it only after checking that a view exists.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private val prefs = CLZApplication.instance.prefs
    private val eventBus = EventBus.getDefault()

    /**
     * The result the add button acts on and the one selection backgrounds compare against; reload
     * resets it to the first result.
     */
    var chosenSearchResult: CoreSearchResult? = null
    var searchResults = emptyList<CoreSearchResult>()
    /**
     * Handed to getEditPrefillWithBarcode whenever the user picks manual entry.
     */
    var barcode = ""
    /**
     * Backing list for cardAdapter, replaced as a whole by reload, so adapter positions are plain
     * indices into it.
     */
    var cellsToDisplay = emptyList<Cell>()

    interface Listener {
        fun shouldAddSearchResult(searchResult: CoreSearchResult, status: CollectionStatus)
        fun shouldAddManually(editPrefillValues: EditPrefillValues)
    }

    /**
     * While null, add and manual-entry taps do nothing, since every call goes through a safe call.
     */
    var listener: Listener? = null

    abstract fun setSearchResultToDetails(searchResult: CoreSearchResult)

    abstract fun getNewSearchResultViewHolder(parent: ViewGroup): SearchResultViewHolder

    abstract fun bindSearchResultViewHolder(holder: SearchResultViewHolder, searchResult: CoreSearchResult)

    abstract fun getEditPrefillWithBarcode(barcode: String): EditPrefillValues

    abstract fun getForceSingleResultMode(): Boolean

    abstract fun getSearchResultsRecyclerViewHeight(): Int

    /**
     * searchResult is null only for the can't-find cell built by compileCells.
     */
    data class Cell(val itemViewType: Int, val searchResult: CoreSearchResult?)

    /**
     * Attached to the add button in onViewCreated.
     */
    private val addButtonListener = object : AddAutoAddButton.AddAutoAddButtonInterface {
        override fun addButtonPushed(button: AddAutoAddButton) {
            // A tap before any result has been chosen is ignored.
            chosenSearchResult?.let {
                listener?.shouldAddSearchResult(it, button.collectionStatus)
            }
        }

        override fun addButtonOptionButtonPushed() {
            // Showing a dialog after the state is saved would make the fragment transaction throw,
            // so the menu is skipped in that case.
            if (isAdded && !childFragmentManager.isStateSaved && view != null) {
                val addMenuDialogFragment = AddMenuDialogFragment()
                addMenuDialogFragment.source = binding.addAutoAddButton
                addMenuDialogFragment.listener = addMenuDialogFragmentListener
                addMenuDialogFragment.currentCollectionStatus = prefs.addAutoCollectionStatus
                addMenuDialogFragment.show(childFragmentManager, "FRAGMENT_TAG_ADDMENU_DIALOGFRAGMENT")
            }
        }
    }

    private val addMenuDialogFragmentListener = object : AddMenuDialogFragment.Listener {
        // The new status is written to prefs before the event is posted, so subscribers that read
        // prefs see the new value; this fragment also receives the event while resumed and
        // refreshes the button a second time.
        override fun addMenuDialogFragmentDidPickCollectionStatus(frag: AddMenuDialogFragment, collectionStatus: CollectionStatus) {
            prefs.addAutoCollectionStatus = collectionStatus
            EventBus.getDefault().post(AddAutoAddButton.ChangeAddModeEvent())
            frag.dismissAllowingStateLoss()
            updateAddAutoButton()
        }
    }

    /**
     * Reads the stored collection status and applies it to both the button's state and its label.
     */
    private fun updateAddAutoButton() {
        binding.addAutoAddButton.collectionStatus = prefs.addAutoCollectionStatus

        val addLabelResId = AddAutoAddButton.getDefaultAddAutoButtonStringFor(1, prefs.addAutoCollectionStatus)

        binding.addAutoAddButton.setButtonText(addLabelResId)
    }

    /**
     * Loads the backdrop with Picasso, ignores layout updates, and shows a tapped cover URL in a
     * pop-up owned by this fragment's child fragment manager.
     */
    val detailListener: SearchResultFragment.Listener = object : SearchResultFragment.Listener {
        override fun shouldLoadBackdrop(imageUrlString: String) {
            if (imageUrlString != null) {
                Picasso.get().load(imageUrlString).into(binding.backdropImageView)
            } else {
                binding.backdropImageView.setImageResource(0)
            }
        }

        override fun didUpdateLayout(searchResultFragment: View) {
        }

        override fun shouldShowCoverPopUp(imageUrlString: String) {
            val popUpDialogFragment = PicassoWebImagePopUpFragment()
            popUpDialogFragment.imageUrlString = imageUrlString
            popUpDialogFragment.show(childFragmentManager, "PicassoWebImagePopUpFragment")
        }
    }

    /**
     * Reads cellsToDisplay directly, so it must be notified every time that list is replaced.
     */
    private val cardAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return cellsToDisplay[position].itemViewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Any view type other than a result inflates the can't-find card.
            if (viewType == ITEM_VIEW_TYPE_RESULT) {
                return getNewSearchResultViewHolder(parent)
            } else {
                val rootView = LayoutInflater.from(parent.context).inflate(R.layout.cell_single_barcode_cantfind, parent, false)
                return CardCantFindViewHolder(Objects.requireNonNull(rootView))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = cellsToDisplay[position]
            if (cell.itemViewType == ITEM_VIEW_TYPE_RESULT) {
                val cardHolder = holder as SearchResultViewHolder
                // The non-null assertion holds because compileCells gives every result cell a
                // search result.
                bindSearchResultViewHolder(cardHolder, cell.searchResult!!)
            } else if (cell.itemViewType == ITEM_VIEW_TYPE_CANT_FIND) {
                val cardHolder = holder as CardCantFindViewHolder
                bindCantFindViewHolder(cardHolder)
            }
        }

        // The can't-find card leads to the same manual-entry path as cantFindTextView.
        private fun bindCantFindViewHolder(holder: CardCantFindViewHolder) {
            holder.textView.setOnClickListener {
                listener?.shouldAddManually(getEditPrefillWithBarcode(barcode))
            }
        }

        override fun getItemCount(): Int {
            return cellsToDisplay.size
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSearchSingleBarcodeResultsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }

    /**
     * Called on the posting thread, and only while registered between onResume and onPause.
     */
    @Subscribe
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: AddAutoAddButton.ChangeAddModeEvent) {
        updateAddAutoButton()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here balances the registration in onResume, so each resume registers at
        // most once.
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapter and layout manager are set up before reload runs, because reload scrolls
        // layoutManager.
        binding.searchResultsRecyclerView.adapter = cardAdapter
        layoutManager = ExtraSpaceHorizontalLinearLayoutManager(Objects.requireNonNull(view.context))
        binding.searchResultsRecyclerView.layoutManager = layoutManager

        binding.addAutoAddButton.addButtonListener = addButtonListener

        updateAddAutoButton()

        // Builds "Not found? Add it manually" with only the second phrase underlined: start is 11,
        // the length of "Not found? ", so the span covers indices 11 to 26.
        val builder = SpannableStringBuilder()
        builder.append("Not found? ")
        var start = builder.length
        val underlineSpan: CharacterStyle = UnderlineSpan()
        builder.append("Add it manually")
        builder.setSpan(underlineSpan, start, builder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.cantFindTextView.text = builder
        binding.cantFindTextView.setOnClickListener {
            listener?.shouldAddManually(getEditPrefillWithBarcode(barcode))
        }

        // The subclass height replaces whatever height the layout file declares for the strip.
        val searchResultsLayoutParams = binding.searchResultsRecyclerView.layoutParams as ViewGroup.LayoutParams
        searchResultsLayoutParams.height = getSearchResultsRecyclerViewHeight()
        binding.searchResultsRecyclerView.layoutParams = searchResultsLayoutParams
        binding.searchResultsRecyclerView.requestLayout()

        // Adds the system bar inset to the toolbar's initial bottom padding, e.g. 16 px initial
        // plus a 48 px bar gives 64 px; starting from the initial value keeps repeated inset
        // passes from stacking.
        binding.bottomToolbar.doOnApplyWindowInsetsPadding { v: View, insets: WindowInsetsCompat, padding: InitialPadding ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = padding.bottom + systemBarInsets.bottom)
        }

        // The settings pop-up is placed at the top left and anchored to the settings button.
        binding.settingsButton.setOnClickListener {
            val fragment = PrefillSettingsFragment()
            fragment.position = PopUpDialogFragment.Position.TOP_LEFT
            fragment.source = binding.settingsButton

            fragment.show(childFragmentManager, "SettingsFragment")
        }

        // Displays results that were assigned before the view existed.
        reload()
    }

    /**
     * Safe to call at any time: without a view it returns, and onViewCreated calls it again once
     * the view exists.
     */
    fun reload() {
        if (view == null) {
            return
        }
        val searchResults = searchResults
        // The list is being replaced, so the strip returns to its first card.
        layoutManager.scrollToPosition(0)
        cellsToDisplay = compileCells(searchResults)
        cardAdapter.notifyDataSetChanged()
        // With no results only the can't-find cell remains, so the add toolbar is hidden.
        if (searchResults == null || searchResults.isEmpty()) {
            binding.bottomToolbar.visibility = View.INVISIBLE
        } else {
            binding.bottomToolbar.visibility = View.VISIBLE
            if (!searchResults.isEmpty()) {
                // Every reload resets the choice to the first result and shows it in the details
                // area.
                chosenSearchResult = searchResults[0]
                setSearchResultToDetails(searchResults[0])
            }
        }
        // The card strip appears only for two or more results when single mode isn't forced; e.g.
        // 3 results give three result cards plus the can't-find card, while 1 result hides the
        // strip and shows cantFindFrameLayout instead.
        if (searchResults.size > 1 && !getForceSingleResultMode()) {
            binding.searchResultsCellsContainer.visibility = View.VISIBLE
            binding.cantFindFrameLayout.visibility = View.GONE
        } else {
            binding.searchResultsCellsContainer.visibility = View.GONE
            binding.cantFindFrameLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Finds the first cell whose result equals the given one and asks the adapter to rebind that
     * position.
     */
    fun updateCellForSearchResult(searchResult: CoreSearchResult) {
        var index = -1

        for ((i, cell) in cellsToDisplay.withIndex()) {
            if (cell.searchResult == searchResult) {
                index = i
                break
            }
        }
        cardAdapter.notifyItemChanged(index)
    }

    /**
     * Only positions with a bound SearchResultViewHolder are updated; other positions yield null
     * from the safe cast and are skipped.
     */
    fun updateCellSelectionBackgrounds() {
        val cellCount = cellsToDisplay.size
        for (i in 0..cellCount) {
            val cell: SearchResultViewHolder? = binding.searchResultsRecyclerView.findViewHolderForAdapterPosition(i) as? SearchResultViewHolder
            cell?.updateBackgroundForSelection()
        }
    }

    /**
     * Inner so it can compare its searchResult against the fragment's chosenSearchResult.
     */
    abstract inner class SearchResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val topSelectionView: View = view.findViewById(R.id.topSelectionView)
        val leftSelectionView: View = view.findViewById(R.id.leftSelectionView)
        val rightSelectionView: View = view.findViewById(R.id.rightSelectionView)
        var searchResult: CoreSearchResult? = null

        /**
         * The chosen card gets 2 dp top and 0 dp bottom margin, others 8 dp and 2 dp, so the
         * chosen card sits 6 dp higher; reassigning layoutParams makes the new margins take
         * effect.
         */
        open fun updateBackgroundForSelection() {
            val isChosen = searchResult == chosenSearchResult
            if (isChosen) {
                itemView.setBackgroundResource(R.drawable.image_search_result_cell_background_selected)
                topSelectionView.visibility = View.VISIBLE
                leftSelectionView.visibility = View.VISIBLE
                rightSelectionView.visibility = View.VISIBLE
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                val bottomMargin = CLZUtils.convertDpToPixel(0)
                val topMargin = CLZUtils.convertDpToPixel(2)
                layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, bottomMargin)
                itemView.layoutParams = layoutParams
            } else {
                itemView.setBackgroundResource(R.drawable.image_search_result_cell_background)
                topSelectionView.visibility = View.GONE
                leftSelectionView.visibility = View.GONE
                rightSelectionView.visibility = View.GONE
                val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
                val bottomMargin = CLZUtils.convertDpToPixel(2)
                val topMargin = CLZUtils.convertDpToPixel(8)
                layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, bottomMargin)
                itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * Underlines the whole card text through paint flags instead of a span.
     */
    class CardCantFindViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)

        init {
            textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    companion object {
        /**
         * View types stored in Cell and returned from getItemViewType.
         */
        private const val ITEM_VIEW_TYPE_RESULT = 0
        private const val ITEM_VIEW_TYPE_CANT_FIND = 1

        // One cell per search result, followed by a trailing "can't find" cell
        private fun compileCells(searchResults: List<CoreSearchResult>): List<Cell> {
            // E.g. results [a, b] give [RESULT a, RESULT b, CANT_FIND]; an empty list gives just
            // [CANT_FIND], so the adapter always has at least one item.
            val cards = ArrayList<Cell>()
            for (searchResult in searchResults) {
                cards.add(Cell(ITEM_VIEW_TYPE_RESULT, searchResult))
            }
            cards.add(Cell(ITEM_VIEW_TYPE_CANT_FIND, null))
            return cards
        }

        /**
         * Tag under which subclasses can register or look up their details fragment.
         */
        protected val FRAGMENT_TAG_DETAILS = "FRAGMENT_TAG_DETAILS"
    }
}
