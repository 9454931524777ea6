/*
 * Edits the creator credits of a comic, switching between a read-only core list and an editable
 * custom list through a two-segment toggle. All working data lives in MyViewModel, whose
 * properties read and write a SavedStateHandle, and both adapters read from it directly.
 * loadFromCollectible fills the working list and picks the segment. recordInitialValues snapshots
 * the state that the core list displays and that modifiedFieldNames compares against. Results from
 * the creator search activity insert or replace rows, drag and delete reorder or remove them, and
 * saveToCollectible writes the flag back and, in custom mode only, the list.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.CreatorRole
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.enums.Role
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.getSelectedIndex
import com.renvinia.android.util.setSelectedIndex
import com.renvinia.android.view.BoxedClickableField
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.javamobile.android.comics.R

import info.hoang8f.android.segmented.SegmentedGroup

import java.util.Collections
import java.util.Objects

import kotlinx.coroutines.launch

class EditCreatorsFragment : EditBaseFragmentMaterial() {
    /**
     * Scoped to this fragment, so creators, the pending edit target and the role to add are kept
     * across configuration changes.
     */
    private val viewModel: MyViewModel by viewModels()

    private lateinit var rootEditCreditsView: View
    private lateinit var topBarFrameLayout: FrameLayout
    private lateinit var customCreatorsSegmentedGroup: SegmentedGroup
    private lateinit var coreCreatorsRadioButton: RadioButton
    private lateinit var customCreatorsRadioButton: RadioButton
    private lateinit var willUpdateFromCoreTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var dividerItemDecoration: DividerItemDecoration
    private lateinit var itemTouchHelper: ItemTouchHelper

    private lateinit var comicPrefs: ComicPrefs

    /**
     * The segment selection is the only record of the current mode; index 1 means custom, anything
     * else means core.
     */
    private fun segmentedGroupIsCustom(): Boolean {
        return customCreatorsSegmentedGroup.getSelectedIndex() == SEGMENT_INDEX_CUSTOM_CREATORS
    }

    /**
     * Returns from the creator search with a picked result, or null when nothing was picked. The
     * role comes from viewModel.roleToAdd rather than a local, so it is still known if the
     * fragment is recreated while the search is open.
     */
    private val getNewCreatorActivityResult: ActivityResultLauncher<Role> = registerForActivityResult(SearchCreatorActivity.Contract()) { comic ->
        if (comic != null) {
            val newCreator = CreatorRole(comic.displayName ?: "", comic.sortName, comic.coreId, viewModel.roleToAdd, 0)
            viewModel.creators.add(newCreator)
            // The list is re-sorted after appending, so the new row's position is looked up
            // afterwards with indexOf instead of assuming the end. Because getItemCount adds one,
            // the add row stays last.
            viewModel.creators = CreatorRole.sort(viewModel.creators).toMutableList()

            val index = viewModel.creators.indexOf(newCreator)
            if (index >= 0) {
                editAdapter.notifyItemInserted(index)
                layoutManager.scrollToPosition(index)
            }
        }
    }

    /**
     * Ignores results without a display name. The new creator keeps the role of the row it
     * replaces and takes that row's index. Only notifyItemChanged is needed because the item count
     * does not change.
     */
    private val replaceCreatorActivityResult: ActivityResultLauncher<Role> = registerForActivityResult(SearchCreatorActivity.Contract()) { comic ->
        if (comic?.displayName != null) {
            val creatorToEdit = viewModel.creatorToEdit
            if (creatorToEdit != null) {
                // Sorting first makes the index found by indexOf match the order on screen. If the
                // old creator is no longer in the list, nothing is replaced.
                viewModel.creators = CreatorRole.sort(viewModel.creators).toMutableList()

                val index = viewModel.creators.indexOf(creatorToEdit)
                if (index >= 0) {
                    viewModel.creators.removeAt(index)

                    val newCreator = CreatorRole(comic.displayName ?: "", comic.sortName, comic.coreId, creatorToEdit.role, 0)
                    viewModel.creators.add(index, newCreator)

                    editAdapter.notifyItemChanged(index)
                    layoutManager.scrollToPosition(index)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The prefs are read later by the custom radio button's touch listener.
        comicPrefs = CLZApplicationComics.instance.prefs

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootEditCreditsView = inflater.inflate(R.layout.fragment_edit_credits, container, false)

        topBarFrameLayout = rootEditCreditsView.findViewById(R.id.topBarFrameLayout)

        customCreatorsSegmentedGroup = rootEditCreditsView.findViewById(R.id.customCreatorsSegmentedGroup)
        coreCreatorsRadioButton = customCreatorsSegmentedGroup.findViewById(R.id.coreCreatorsRadioButton)
        customCreatorsRadioButton = customCreatorsSegmentedGroup.findViewById(R.id.customCreatorsRadioButton)

        willUpdateFromCoreTextView = rootEditCreditsView.findViewById(R.id.willUpdateFromCoreTextView)

        recyclerView = rootEditCreditsView.findViewById(R.id.recyclerView)
        layoutManager = ExtraSpaceVerticalLinearLayoutManager(inflater.context)
        recyclerView.layoutManager = layoutManager

        // editAdapter is only a starting value; setListsForCurrentCustomMode below picks the
        // adapter for the current segment.
        recyclerView.adapter = editAdapter

        // Added only while the core list is shown.
        dividerItemDecoration = DividerItemDecoration(inflater.context, LinearLayoutManager.VERTICAL, 0)

        // Supports drag only. Movement flags are non-zero only in custom mode and only for credit
        // rows, so the add row and the core list cannot be dragged, and swipe directions are never
        // granted.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                if (segmentedGroupIsCustom()) {
                    if (viewHolder is EditCreditViewHolder) {
                        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.DOWN or ItemTouchHelper.UP)
                    }
                }

                return 0
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                super.onChildDraw(
                    c,
                    recyclerView,
                    viewHolder,
                    dX,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
                val itemView = viewHolder.itemView
                if (isCurrentlyActive) {
                    // Lifts the row while the finger holds it and drops elevation back to 0 once
                    // it is released.
                    ViewCompat.setElevation(itemView, CLZUtils.convertPixelsToDp(8f))
                } else {
                    ViewCompat.setElevation(itemView, 0f)
                }
            }

            // A row may move only over another credit row of the same role, with roles compared by
            // reference. For example, dragging a writer onto an artist row returns false, so rows
            // stay grouped by role. Targeting the add row also returns false.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                if (target !is EditCreditViewHolder) {
                    return false
                }

                val fromCredit = viewModel.creators[viewHolder.adapterPosition]
                val toCredit = viewModel.creators[target.adapterPosition]

                if (fromCredit.role === toCredit.role) {
                    // Swaps one step at a time; a long drag produces a sequence of these calls,
                    // each updating both the list and the adapter.
                    Collections.swap(viewModel.creators, viewHolder.adapterPosition, target.adapterPosition)
                    recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                    return true
                } else {
                    return false
                }
            }

            // Never called, because getMovementFlags sets no swipe directions.
            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                direction: Int
            ) {
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Consumes every touch by returning true, so the radio button never checks itself; the
        // custom segment is selected only through setSelectedIndex. On finger up, a linked comic
        // that did not start custom, with the prefs asking for updates, first needs a Core update
        // after confirmation.
        customCreatorsRadioButton.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                val shouldUpdateCharactersAndCreators = comicPrefs.shouldUpdateCreatorsAndCharacters

                if (viewModel.collectibleIsLinked && shouldUpdateCharactersAndCreators && !viewModel.initialHasCustomCreators) {
                    ThreeButtonDialogFragment.newInstance(
                        "Update Creators",
                        "The creator list must be updated from Core before you can customize it. Continue?",
                        "Yes",
                        null,
                        "Cancel",
                        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                            override fun onPositiveButtonClicked(dialogFragment: ThreeButtonDialogFragment) {
                                // Runs in the fragment's lifecycle scope. When the activity is
                                // missing or not an EditActivityComics, a fallback error response
                                // is built so that the error dialog is shown.
                                lifecycleScope.launch {
                                    val comicsActivity = activity as? EditActivityComics
                                    val response = comicsActivity?.updateCharactersAndCreators(false, true)
                                        ?: CLZResponse(true, -1, "Activity is null", null)

                                    if (!response.isError) {
                                        // the updated list becomes the new initial state
                                        recordInitialValues()

                                        // The switch to custom happens only after a successful
                                        // update, so editing starts from the refreshed list.
                                        customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CUSTOM_CREATORS)
                                    } else {
                                        ThreeButtonDialogFragment.newInstance("Error", "Error while updating creators from Core")
                                            .show(childFragmentManager)
                                    }
                                }
                            }
                        },
                    ).show(childFragmentManager)
                } else {
                    customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CUSTOM_CREATORS)
                }
            }
            true
        }

        // Every change of segment swaps the adapter and updates the list or message visibility.
        customCreatorsSegmentedGroup.setOnCheckedChangeListener { _, _ ->
            setListsForCurrentCustomMode()

            checkAndSetUpdateFromCoreLayout()
        }

        // Applies the segment state present when the view is built.
        setListsForCurrentCustomMode()

        checkAndSetUpdateFromCoreLayout()

        // The inflated root is not returned here; getViewHierarchyForPhone and
        // getViewHierarchyForTablet hand it out.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun removeEditViewsFromParent() {
        removeFromParent(rootEditCreditsView)
    }

    override fun getViewHierarchyForPhone(context: Context) = rootEditCreditsView

    override fun getViewHierarchyForTablet(context: Context) = rootEditCreditsView

    override val tabTitle get() = "Creators"

    /**
     * Resets to core mode with an empty working list. displayAdapter reads initialCredits, which
     * is not cleared here.
     */
    override fun clearViews() {
        customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CORE_CREATORS)

        viewModel.creators = ArrayList()

        editAdapter.notifyDataSetChanged()
        displayAdapter.notifyDataSetChanged()
    }

    /**
     * Manual entry starts in custom mode, hides the top bar holding the toggle, and treats the
     * comic as unlinked.
     */
    override fun configureForAddManually() {
        customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CUSTOM_CREATORS)

        topBarFrameLayout.visibility = View.GONE

        viewModel.collectibleIsLinked = false

        setListsForCurrentCustomMode()
    }

    override fun loadFromCollectible(collectible: Collectible) {
        // Collectibles that are not a Comic are ignored.
        val comic = collectible as? Comic ?: return

        viewModel.collectibleIsLinked = comic.isLinked()

        // Copies into a new list, so edits change comic.creators only when saveToCollectible
        // assigns the list back.
        viewModel.creators = comic.creators.toMutableList()
        viewModel.creators = CreatorRole.sort(viewModel.creators).toMutableList()

        // Core mode is chosen only for a linked comic without custom creators; an unlinked comic
        // always opens in custom mode.
        if (viewModel.collectibleIsLinked && !comic.hasCustomCreators()) {
            customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CORE_CREATORS)
        } else {
            customCreatorsSegmentedGroup.setSelectedIndex(SEGMENT_INDEX_CUSTOM_CREATORS)
        }

        // The toggle bar is shown only for linked comics.
        if (comic.isLinked()) {
            topBarFrameLayout.visibility = View.VISIBLE
        } else {
            topBarFrameLayout.visibility = View.GONE
        }

        setListsForCurrentCustomMode()

        editAdapter.notifyDataSetChanged()
        displayAdapter.notifyDataSetChanged()

        recyclerView.visibility = View.VISIBLE
        willUpdateFromCoreTextView.visibility = View.GONE

        viewModel.collectibleIsLinked = comic.isLinked()

        setListsForCurrentCustomMode()
    }

    override fun loadValuesFromViewModel() {
    }

    override val allEditLookUpItemFields get() = listOf<EditLookUpItem>()

    override val allEditMultipleLookUpItemFields get() = listOf<EditMultipleLookUpItem>()

    /**
     * True when the comic started custom, the user switched to core, and the comic is linked; all
     * three must hold.
     */
    fun needsUpdateFromCore(): Boolean {
        return viewModel.initialHasCustomCreators && !segmentedGroupIsCustom() && viewModel.collectibleIsLinked
    }

    /**
     * hasCustomCreators is always written. The creator list is written only in custom mode, so
     * saving in core mode leaves comic.creators unchanged.
     */
    override fun saveToCollectible(collectible: Collectible) {
        val comic = collectible as? Comic ?: return

        val isCustom = segmentedGroupIsCustom()
        comic.hasCustomCreators = isCustom

        if (isCustom) {
            comic.creators = viewModel.creators
        }
    }

    override fun saveCurrentValuesToViewModel() {
    }

    /**
     * Copies each creator so the snapshot shares no elements with the working list.
     */
    override fun recordInitialValues() {
        viewModel.initialHasCustomCreators = segmentedGroupIsCustom()
        viewModel.initialCredits = viewModel.creators.map { it.copy() }
    }

    /**
     * List equality depends on order, so a drag that only reorders still reports "credits". For
     * example, swapping two writers keeps the size but makes the lists unequal.
     */
    override val modifiedFieldNames: List<String> get() {
        val modifiedFieldNames = mutableListOf<String>()

        if (viewModel.initialHasCustomCreators != segmentedGroupIsCustom()) {
            modifiedFieldNames.add("custom credits")
        }

        if (viewModel.initialCredits.size != viewModel.creators.size || viewModel.initialCredits != viewModel.creators) {
            modifiedFieldNames.add("credits")
        }

        return modifiedFieldNames
    }

    override fun applyPrefill(prefillData: PrefillData) {
    }

    override val cantSaveMessages get() = listOf<String>()

    override fun validateInputs() {
    }

    /**
     * Hides the list when the comic started custom, core is now selected, and this is not manual
     * entry. The message is shown only when the comic is linked; otherwise both views are hidden.
     * In every other case the list is visible and the message is hidden.
     */
    private fun checkAndSetUpdateFromCoreLayout() {
        if (viewModel.initialHasCustomCreators && !segmentedGroupIsCustom() && !inAddManuallyMode) {
            recyclerView.visibility = View.GONE
            if (viewModel.collectibleIsLinked) {
                willUpdateFromCoreTextView.visibility = View.VISIBLE
            } else {
                willUpdateFromCoreTextView.visibility = View.GONE
            }
        } else {
            recyclerView.visibility = View.VISIBLE
            willUpdateFromCoreTextView.visibility = View.GONE
        }
    }

    private fun setListsForCurrentCustomMode() {
        // Removing first keeps the divider from being added twice on repeated calls.
        recyclerView.removeItemDecoration(dividerItemDecoration)

        if (segmentedGroupIsCustom()) {
            recyclerView.adapter = editAdapter
        } else {
            recyclerView.adapter = displayAdapter

            recyclerView.addItemDecoration(dividerItemDecoration)
        }
    }

    /**
     * Shows the initial snapshot, not the working list, so core mode displays the credits recorded
     * by recordInitialValues. A null role shows an empty role label.
     */
    private val displayAdapter: RecyclerView.Adapter<DisplayCreditViewHolder> = object : RecyclerView.Adapter<DisplayCreditViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.initialCredits.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisplayCreditViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_display_credit_cell, parent, false)
            return DisplayCreditViewHolder(Objects.requireNonNull(view))
        }

        override fun onBindViewHolder(holder: DisplayCreditViewHolder, position: Int) {
            val creditRole = viewModel.initialCredits[position]

            holder.nameTextView.text = creditRole.displayName

            val crewType = creditRole.role
            if (crewType != null) {
                holder.crewTypeTextView.text = crewType.displayName
            } else {
                holder.crewTypeTextView.text = ""
            }
        }
    }

    /**
     * Holds credit rows plus one trailing add row.
     */
    private val editAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = EditAdapter()

    inner class EditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            // One extra row for the add button. For example, 3 creators give 4 rows, and position
            // 3 is the add row.
            return viewModel.creators.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < viewModel.creators.size) VIEWTYPE_EDIT_CREDIT else VIEWTYPE_ADD_CREDIT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val v: View
            if (viewType == VIEWTYPE_EDIT_CREDIT) {
                v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_edit_credit_cell, parent, false)
                return EditCreditViewHolder(Objects.requireNonNull(v))
            } else {
                v = LayoutInflater.from(parent.context).inflate(R.layout.fragment_edit_add_credit_cell, parent, false)
                return AddCreditViewHolder(Objects.requireNonNull(v))
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            // The add row needs no binding; its click handler is set in AddCreditViewHolder's
            // init.
            val editCreditViewHolder = viewHolder as? EditCreditViewHolder ?: return

            val creator = viewModel.creators[position]

            run {
                // Falls back to the word "Role" when the creator has no role.
                val title = creator.role?.displayName ?: "Role"
                editCreditViewHolder.boxedClickableField.setTitle(title)
            }

            editCreditViewHolder.boxedClickableField.setContent(creator.displayName)

            val dragHandleImageView = editCreditViewHolder.dragHandleImageView
            // Starts a drag as soon as the handle is touched, without waiting for a long press;
            // returning true consumes the handle's touches.
            dragHandleImageView.setOnTouchListener { _, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(editCreditViewHolder)
                }
                true
            }

            editCreditViewHolder.boxedClickableField.setListener(object : BoxedClickableField.Listener {
                override fun boxedClickableFieldDidClick(boxedClickableField: BoxedClickableField) {
                    // Stored in the view model before launching, so the result callback can find
                    // the row to replace.
                    viewModel.creatorToEdit = creator
                    replaceCreatorActivityResult.launch(creator.role)
                }
            })

            val deleteImageButton = editCreditViewHolder.deleteImageButton
            deleteImageButton.setOnClickListener {
                // The position is looked up at click time because drags and other removals shift
                // rows after binding. If the creator is already gone, nothing happens.
                val index = viewModel.creators.indexOf(creator)
                if (index >= 0) {
                    viewModel.creators.removeAt(index)
                    notifyItemRemoved(index)
                }
            }
        }
    }

    inner class EditCreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dragHandleImageView: ImageView = view.findViewById(R.id.dragHandleImageView)
        val boxedClickableField: BoxedClickableField = view.findViewById(R.id.boxedClickableField)
        val deleteImageButton: ImageButton = view.findViewById(R.id.deleteImageButton)
    }

    /**
     * Opens a role picker, then searches for a creator. A null role defaults to WRITER, both for
     * the search and for roleToAdd, which is saved before launching.
     */
    inner class AddCreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addCreditButton: Button = view.findViewById(R.id.addCreditButton)

        init {
            addCreditButton.setOnClickListener {
                val rolePickerDialogFragment = PickCreatorTypePopUpDialogFragment()
                rolePickerDialogFragment.listener = (object : PickCreatorTypePopUpDialogFragment.Listener {
                    override fun onRolePicked(role: Role?) {
                        rolePickerDialogFragment.dismiss()

                        viewModel.roleToAdd = role ?: Role.WRITER

                        getNewCreatorActivityResult.launch(role ?: Role.WRITER)
                    }
                })

                rolePickerDialogFragment.show(childFragmentManager, FRAGMENT_TAG_ROLE_PICKER)
            }
        }
    }

    inner class DisplayCreditViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        val crewTypeTextView: TextView = view.findViewById(R.id.crewTypeTextView)
    }

    /**
     * Each property reads or writes the SavedStateHandle on every access instead of caching a
     * value. Missing keys fall back to an empty list, true for collectibleIsLinked, COVERDESIGNER
     * for roleToAdd, and false for initialHasCustomCreators.
     */
    class MyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
        var creators: MutableList<CreatorRole>
            get() = savedStateHandle.get("creators") ?: ArrayList()
            set(value) = savedStateHandle.set("creators", value)

        var collectibleIsLinked: Boolean
            get() = savedStateHandle.get("collectibleIsLinked") ?: true
            set(value) = savedStateHandle.set("collectibleIsLinked", value)

        var creatorToEdit: CreatorRole?
            get() = savedStateHandle.get("creatorToEdit")
            set(value) = savedStateHandle.set("creatorToEdit", value)

        var roleToAdd: Role
            get() = savedStateHandle.get("roleToAdd") ?: Role.COVERDESIGNER
            set(value) = savedStateHandle.set("roleToAdd", value)

        var initialHasCustomCreators: Boolean
            get() = savedStateHandle.get("initialHasCustomCreators") ?: false
            set(value) = savedStateHandle.set("initialHasCustomCreators", value)

        var initialCredits: List<CreatorRole>
            get() = savedStateHandle.get("initialCredits") ?: ArrayList()
            set(value) = savedStateHandle.set("initialCredits", value)
    }

    /**
     * The view types separate credit rows from the trailing add row; the segment indices are
     * compared against the group's selected index.
     */
    companion object {
        private const val VIEWTYPE_EDIT_CREDIT = 0
        private const val VIEWTYPE_ADD_CREDIT = 1

        private const val FRAGMENT_TAG_ROLE_PICKER = "FRAGMENT_TAG_ROLE_PICKER"

        private const val SEGMENT_INDEX_CORE_CREATORS = 0
        private const val SEGMENT_INDEX_CUSTOM_CREATORS = 1
    }
}
