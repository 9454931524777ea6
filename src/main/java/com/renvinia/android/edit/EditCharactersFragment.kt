/*
 * Provides the comic editor's tab for the character list, which has two modes chosen by a
 * two-segment control. Core mode shows a read-only list built from the recorded initial
 * characters. Custom mode shows an editable, drag-reorderable list that ends in an add button. All
 * list data lives in a SavedStateHandle-backed view model, and both adapters read it directly.
 * loadFromCollectible copies the comic's characters in and picks the segment, recordInitialValues
 * snapshots the state so modifiedFieldNames can compare against it, and saveToCollectible writes
 * the characters back only in custom mode; switching a linked comic to custom can first require an
 * update from Core through the hosting activity.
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
import com.renvinia.android.EditCharacter
import com.renvinia.android.add.PrefillData
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Comic
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.ExtraSpaceVerticalLinearLayoutManager
import com.renvinia.android.util.selectedIndex
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.javamobile.android.comics.R

import info.hoang8f.android.segmented.SegmentedGroup

import java.util.Collections

import kotlinx.coroutines.launch

/**
 * One edit tab whose lifecycle hooks (load, record, save, clear) are overrides driven by
 * EditBaseFragmentMaterial.
 */
class EditCharactersFragment : EditBaseFragmentMaterial() {
    /**
     * Read in onCreate and consulted only when the custom segment is tapped, to decide whether a
     * Core update must come first.
     */
    private lateinit var comicPrefs: ComicPrefs

    // views
    private lateinit var rootEditCharactersView: View
    /**
     * Holds the core/custom switch; loadFromCollectible shows it only for linked comics, and
     * add-manually mode hides it.
     */
    private lateinit var topBarFrameLayout: FrameLayout
    /**
     * Its selected index is the only record of the current mode; segmentedGroupIsCustom, the
     * adapter choice, the drag flags and saving all read it.
     */
    lateinit var customCharactersSegmentedGroup: SegmentedGroup
    private lateinit var coreCharactersRadioButton: RadioButton
    private lateinit var customCharactersRadioButton: RadioButton
    /**
     * Shown instead of the list when a comic that started custom is switched back to core while
     * linked.
     */
    private lateinit var willUpdateFromCoreTextView: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Kept so a newly added character can be scrolled into view.
     */
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var dividerItemDecoration: DividerItemDecoration
    /**
     * Public because drag handles in the edit adapter start drags through it directly.
     */
    lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * The view types separate character rows from the trailing add row, and the segment indexes
     * are what selectedIndex is compared against.
     */
    companion object {
        private const val VIEWTYPE_EDIT_CHARACTER = 0
        private const val VIEWTYPE_ADD_CHARACTER = 1

        // custom characters segmented
        private const val SEGMENT_INDEX_CORE_CHARACTERS = 0
        private const val SEGMENT_INDEX_CUSTOM_CHARACTERS = 1
    }

    /**
     * Scoped to this fragment, so the lists and flags survive configuration changes and, through
     * SavedStateHandle, process recreation.
     */
    private val viewModel: MyViewModel by viewModels()

    /**
     * Each property reads and writes a SavedStateHandle key. When nothing is stored yet, a list
     * getter returns a new empty list on every read, so in-place changes (add, removeAt, swap)
     * only stick once a list has been assigned.
     */
    class MyViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
        // Whether the comic was custom when values were recorded; false until recordInitialValues
        // runs.
        var initialHasCustomCharacters: Boolean
            get() = savedStateHandle["initialHasCustomCharacters"] ?: false
            set(value) {
                savedStateHandle["initialHasCustomCharacters"] = value
            }

        // Snapshot compared by modifiedFieldNames and also the data source of the read-only
        // core-mode list.
        var initialCharacters: MutableList<EditCharacter>
            get() = savedStateHandle["initialCharacters"] ?: ArrayList()
            set(value) {
                savedStateHandle["initialCharacters"] = value
            }

        // Working list edited in custom mode, mutated in place by add, delete and drag.
        var characters: MutableList<EditCharacter>
            get() = savedStateHandle["characters"] ?: ArrayList()
            set(value) {
                savedStateHandle["characters"] = value
            }

        // Defaults to true until a comic is loaded or add-manually mode clears it.
        var collectibleIsLinked: Boolean
            get() = savedStateHandle["collectibleIsLinked"] ?: true
            set(value) {
                savedStateHandle["collectibleIsLinked"] = value
            }
    }

    /**
     * Non-comic collectibles are ignored, leaving every view and view model value unchanged.
     */
    override fun loadFromCollectible(collectible: Collectible) {
        val comic = collectible as? Comic ?: return

        viewModel.collectibleIsLinked = comic.isLinked()

        // Builds a new list of copies, so edits mutate this list rather than the comic's own list
        // until saveToCollectible.
        val characters = ArrayList<EditCharacter>()
        comic.characters.forEach {
            characters.add(it.copy())
        }

        viewModel.characters = characters

        // Core mode only for a linked comic without custom characters; an unlinked comic always
        // opens in custom mode because it has no Core list to follow.
        if (comic.isLinked() && !comic.hasCustomCharacters) {
            customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CORE_CHARACTERS
        } else {
            customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CUSTOM_CHARACTERS
        }

        if (comic.isLinked()) {
            topBarFrameLayout.visibility = View.VISIBLE
        } else {
            topBarFrameLayout.visibility = View.GONE
        }

        // Picks the edit or display adapter to match the segment just selected.
        setListsForCurrentCustomMode() // sets correct adapter

        editAdapter.notifyDataSetChanged()
        displayAdapter.notifyDataSetChanged()

        // Resets the list to visible and hides the Core notice after a fresh load.
        recyclerView.visibility = View.VISIBLE
        willUpdateFromCoreTextView.visibility = View.GONE

        viewModel.collectibleIsLinked = comic.isLinked()

        setListsForCurrentCustomMode()
    }

    /**
     * In core mode only the flag is written and the comic's characters are left as they are, so
     * Core data can replace them.
     */
    override fun saveToCollectible(collectible: Collectible) {
        if (collectible !is Comic) {
            return
        }

        val currentlyIsCustom = segmentedGroupIsCustom()

        collectible.hasCustomCharacters = currentlyIsCustom

        if (currentlyIsCustom) {
            collectible.setCharacters(viewModel.characters)
        }
    }

    /**
     * This tab never blocks saving.
     */
    override val cantSaveMessages: List<String> get() {
        return emptyList()
    }

    /**
     * List equality is order-sensitive, so a drag reorder alone reports "characters"; for example
     * [A, B] recorded and [B, A] now differ.
     */
    override val modifiedFieldNames: List<String> get() {

        val modifiedFieldNames = ArrayList<String>()

        if (viewModel.initialHasCustomCharacters != segmentedGroupIsCustom()) {
            modifiedFieldNames.add("custom characters")
        }

        if (viewModel.initialCharacters != viewModel.characters) {
            modifiedFieldNames.add("characters")
        }

        return modifiedFieldNames
    }

    override fun validateInputs() {

    }

    override val allEditLookUpItemFields: List<EditLookUpItem> get() {
        return emptyList()
    }

    override val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem> get() {
        return emptyList()
    }

    override fun saveCurrentValuesToViewModel() {

    }

    /**
     * Returns to core mode with an empty working list and refreshes both adapters.
     */
    override fun clearViews() {
        customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CORE_CHARACTERS
        viewModel.characters = ArrayList()

        editAdapter.notifyDataSetChanged()
        displayAdapter.notifyDataSetChanged()
    }

    override fun applyPrefill(data: PrefillData) {

    }

    /**
     * Stores copies rather than the working list itself, so later in-place edits to characters
     * show up as differences.
     */
    override fun recordInitialValues() {
        viewModel.initialHasCustomCharacters = segmentedGroupIsCustom()

        val characters = java.util.ArrayList<EditCharacter>()
        viewModel.characters.forEach {
            characters.add(it.copy())
        }
        viewModel.initialCharacters = characters
    }

    override val tabTitle: String get() {
        return "Characters"
    }

    /**
     * Phone and tablet share the single root built in onCreateView, so onCreateView must have run
     * before either is called.
     */
    override fun getViewHierarchyForPhone(context: Context): View {
        return rootEditCharactersView
    }

    override fun getViewHierarchyForTablet(context: Context): View {
        return rootEditCharactersView
    }

    /**
     * Lets the base class re-parent the shared root view.
     */
    override fun removeEditViewsFromParent() {
        rootEditCharactersView.removeFromParent()
    }

    override fun loadValuesFromViewModel() {

    }

    /**
     * Prefs are fetched before super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        comicPrefs = CLZApplicationComics.getInstance().prefs

        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the view tree, wires the drag and segment listeners, and applies the current mode;
     * the view it returns comes from the base class, while this root is handed out through the
     * getViewHierarchy methods.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootEditCharactersView = inflater.inflate(R.layout.fragment_edit_characters, container, false)
        topBarFrameLayout = rootEditCharactersView.findViewById(R.id.topBarFrameLayout)

        customCharactersSegmentedGroup = rootEditCharactersView.findViewById(R.id.customCharactersSegmentedGroup)

        coreCharactersRadioButton = customCharactersSegmentedGroup.findViewById(R.id.coreCharactersRadioButton)
        customCharactersRadioButton = customCharactersSegmentedGroup.findViewById(R.id.customCharactersRadioButton)

        willUpdateFromCoreTextView = rootEditCharactersView.findViewById(R.id.willUpdateFromCoreTextView)

        recyclerView = rootEditCharactersView.findViewById(R.id.recyclerView)
        val elVLayoutManager = ExtraSpaceVerticalLinearLayoutManager(inflater.context)
        layoutManager = elVLayoutManager
        recyclerView.layoutManager = elVLayoutManager
        // Starts with the edit adapter; setListsForCurrentCustomMode below swaps it if the segment
        // is on core.
        recyclerView.adapter = editAdapter

        dividerItemDecoration = DividerItemDecoration(inflater.context, 1, 0)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Drag-only callback: rows move up or down, swiping is disabled.
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                // Only character rows in custom mode can be dragged, so the add row and the
                // read-only list never move.
                if (segmentedGroupIsCustom() && viewHolder is EditCharacterViewHolder) {
                    return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
                }
                return 0
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refusing the add row as a target keeps it last.
                if (target !is EditCharacterViewHolder) {
                    return false
                }

                // Swaps in the view model list first so data and display stay in step.
                Collections.swap(viewModel.characters, viewHolder.adapterPosition, target.adapterPosition)

                recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // not used
            }

            // Raises the dragged row while the finger is down and flattens it again once released.
            override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                val viewItem = viewHolder.itemView
                if (isCurrentlyActive) {
                    ViewCompat.setElevation(viewItem, CLZUtils.convertPixelsToDp(8f))
                } else {
                    ViewCompat.setElevation(viewItem, 0f)
                }
            }
        })
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // Returns true for every event, so the radio button never checks itself; custom mode is
        // entered only through the selectedIndex assignments below.
        customCharactersRadioButton.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val shouldUpdateCreatorsAndCharacters = comicPrefs.shouldUpdateCreatorsAndCharacters
                // A Core update is required only for a linked comic with the update preference on
                // that did not start custom; otherwise the switch is immediate.
                if (viewModel.collectibleIsLinked && shouldUpdateCreatorsAndCharacters && !viewModel.initialHasCustomCharacters) {
                    // get the values from cloud and continue

                    ThreeButtonDialogFragment.newInstance(
                            "Update Characters",
                            "The character list must be updated from Core" + " before you can customize it. Continue?",
                            "Yes",
                            null,
                            "Cancel",
                            object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
                                override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                                    // Runs on the fragment's lifecycle scope; a missing activity
                                    // is turned into an error response, so the mode stays
                                    // unchanged.
                                    lifecycleScope.launch {
                                        val editActivity = activity as? EditActivityComics
                                        val responseFromActivity = editActivity?.updateCharactersAndCreators(true, false)
                                                ?: CLZResponse(true, -1, "Activity is null", null)
                                        if (!responseFromActivity.isError) {
                                            // Re-records the baseline before switching, so
                                            // initialHasCustomCharacters is saved as false, and
                                            // then the segment moves to custom.
                                            recordInitialValues()

                                            customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CUSTOM_CHARACTERS
                                        } else {
                                            ThreeButtonDialogFragment.newInstance(
                                                    "Error",
                                                    "Error while updating characters from Core"
                                            ).show(childFragmentManager)
                                        }
                                    }
                                }
                            }
                    ).show(childFragmentManager)
                } else {
                    customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CUSTOM_CHARACTERS
                }

            }
            true
        }
        // Every mode change swaps the adapter and re-evaluates whether the list or the Core notice
        // is shown.
        customCharactersSegmentedGroup.setOnCheckedChangeListener { _, _ ->
            setListsForCurrentCustomMode()
            checkAndSetUpdateFromCoreLayout()
        }

        // Applies the mode already selected when the view was built.
        setListsForCurrentCustomMode()
        checkAndSetUpdateFromCoreLayout()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Registered in a property initializer, so it exists at construction time. A null result
     * (nothing chosen) adds nothing; otherwise the picked entry becomes a new character appended
     * to the working list.
     */
    private val getCharacterActivityResult = registerForActivityResult(SearchCharacterActivity.Contract()) { comic ->
        if (comic == null) {
            return@registerForActivityResult
        }

        val character = EditCharacter(comic.realName, comic.sortName, comic.coreId, comic.name)
        viewModel.characters.add(character)

        // Scrolls to the index found for the new character so it is visible above the add row.
        val atPosition = viewModel.characters.indexOf(character)
        if (atPosition >= 0) {
            editAdapter.notifyItemInserted(atPosition)

            layoutManager.scrollToPosition(atPosition)
        }
    }

    /**
     * Row for one editable character, with a drag handle and a delete button.
     */
    inner class EditCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val dragHandleImageView: ImageView = view.findViewById(R.id.dragHandleImageView)
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        val realNameTextView: TextView = view.findViewById(R.id.realNameTextView)
        val deleteImageButton: ImageButton = view.findViewById(R.id.deleteImageButton)
    }

    /**
     * Trailing row whose button opens the character search.
     */
    inner class AddCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val addCharacterButton: Button = view.findViewById(R.id.addCharacterButton)

        init {
            addCharacterButton.setOnClickListener {
                getCharacterActivityResult.launch(1)
            }
        }
    }

    /**
     * Edit-mode adapter over the working list plus one add row; with 3 characters it reports 4
     * items, positions 0 to 2 being characters and 3 the add button.
     */
    private val editAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.characters.size + 1 // +1 because of the add button
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < viewModel.characters.size) {
                VIEWTYPE_EDIT_CHARACTER
            } else {
                VIEWTYPE_ADD_CHARACTER
            }
        }

        // The add row has nothing to bind.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is EditCharacterViewHolder) {
                return
            }

            val character = viewModel.characters[position]

            // With no name, the real name becomes the main line and the second line is hidden;
            // with both set, both show.
            if (character.name.isNullOrEmpty()) {
                holder.nameTextView.text = character.realName
                holder.realNameTextView.visibility = View.GONE
            } else {
                holder.nameTextView.text = character.name
                holder.realNameTextView.text = character.realName
                if (character.realName.isNullOrEmpty()) {
                    holder.realNameTextView.visibility = View.GONE
                } else {
                    holder.realNameTextView.visibility = View.VISIBLE
                }
            }

            // Looks up the character's current index at click time, because drags and deletes
            // shift rows without rebinding them.
            holder.deleteImageButton.setOnClickListener {
                val atPosition = viewModel.characters.indexOf(character)
                if (atPosition >= 0) {
                    viewModel.characters.removeAt(atPosition)

                    notifyItemRemoved(atPosition)
                }
            }

            // Touching the handle starts the drag immediately instead of waiting for a long press.
            holder.dragHandleImageView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper.startDrag(holder)
                }
                true
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEWTYPE_EDIT_CHARACTER) {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.fragment_edit_character_cell, parent, false)
                return EditCharacterViewHolder(view)
            } else {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.fragment_edit_add_character_cell, parent, false)
                return AddCharacterViewHolder(view)
            }
        }
    }

    inner class DisplayCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTextView: TextView = view.findViewById(R.id.nameTextView)
        val realNameTextView: TextView = view.findViewById(R.id.realNameTextView)
    }

    /**
     * Read-only adapter for core mode; it lists initialCharacters, so edits to the working list do
     * not appear here.
     */
    private val displayAdapter = object : RecyclerView.Adapter<DisplayCharacterViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.initialCharacters.size
        }

        override fun onBindViewHolder(holder: DisplayCharacterViewHolder, position: Int) {
            val character = viewModel.initialCharacters[position]

            if (character.name.isNullOrEmpty()) {
                holder.nameTextView.text = character.realName
                holder.realNameTextView.visibility = View.GONE
            } else {
                holder.nameTextView.text = character.name
                holder.realNameTextView.text = character.realName
                if (character.realName.isNullOrEmpty()) {
                    holder.realNameTextView.visibility = View.GONE
                } else {
                    holder.realNameTextView.visibility = View.VISIBLE
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisplayCharacterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.fragment_display_character_cell, parent, false)
            return DisplayCharacterViewHolder(view)
        }
    }

    /**
     * Hides the list when the comic started custom but core is now selected, outside add-manually
     * mode; the notice appears only for linked comics. For example, starting custom, then choosing
     * core on a linked comic hides the list and shows the notice.
     */
    private fun checkAndSetUpdateFromCoreLayout() {
        if (viewModel.initialHasCustomCharacters && !segmentedGroupIsCustom() && !inAddManuallyMode) {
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

    /**
     * True when a linked comic that started custom is being switched back to core, meaning its
     * characters must come from Core.
     */
    fun needsUpdateFromCore(): Boolean {
        return viewModel.initialHasCustomCharacters && !segmentedGroupIsCustom() && (viewModel.collectibleIsLinked)
    }

    private fun segmentedGroupIsCustom(): Boolean {
        val selectedIndex = customCharactersSegmentedGroup.selectedIndex
        return selectedIndex == SEGMENT_INDEX_CUSTOM_CHARACTERS
    }

    private fun setListsForCurrentCustomMode() {
        val currentlyIsCustom = segmentedGroupIsCustom()
        if (currentlyIsCustom) {
            recyclerView.adapter = editAdapter
        } else {
            recyclerView.adapter = displayAdapter
        }
    }

    /**
     * Manual entries have no Core list, so this forces custom mode, hides the switch and marks the
     * comic as unlinked.
     */
    override fun configureForAddManually() {
        customCharactersSegmentedGroup.selectedIndex = SEGMENT_INDEX_CUSTOM_CHARACTERS

        topBarFrameLayout.visibility = View.GONE
        viewModel.collectibleIsLinked = false

        setListsForCurrentCustomMode()
    }
}
