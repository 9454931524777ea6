/*
 * Shows a searchable list of lookup values for either a pick-list info or a user-defined field,
 * and lets the user pick, delete, merge and clear out unused values. Arguments are copied once
 * into a saved-state view model, and onCreate turns them into one DataSource that all database
 * work goes through. reloadData loads and orders the values into allValues, and the search query
 * narrows them into filteredValues, which the adapter renders. Merge mode runs as an action mode:
 * selectedValues collects items while it is active and is cleared when it ends. Deletes and merges
 * set mDidEditData, which saveActivityResult passes to the host activity.
 */
package com.renvinia.android.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.database.udfCountUsage
import com.renvinia.android.database.udfMerge
import com.renvinia.android.database.udfFindObsoleteItems
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.entity.UdfLookupBase
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.main.MenuDialogFragment
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.util.delegate
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.android.view.RFastScroller
import com.renvinia.databinding.FragmentManagePickListBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.Objects

open class ManagePickListFragment : RoboORMSherlockFragment() {
	private var _binding: FragmentManagePickListBinding? = null
	/**
	 * Non-null access to the view binding; it works only between onCreateView and onDestroyView
	 * and throws outside that window.
	 */
	private val binding get() = _binding!!
	/**
	 * Non-null while merge mode is active: startActionMode sets it and onDestroyActionMode clears
	 * it.
	 */
	internal var actionMode: ActionMode? = null
	internal lateinit var dataSource: DataSource
	private val database: Database = CLZApplication.instance.database
	/**
	 * Read by every row bind to show checkboxes and hide delete buttons; only the action mode
	 * callbacks toggle it.
	 */
	private var inMergeMode: Boolean = false
	private val appConstants: AppConstants = CLZApplication.instance.appConstants
	/**
	 * Set after a delete or merge has finished; saveActivityResult reports it.
	 */
	internal var mDidEditData: Boolean = false
	/**
	 * Holds the result of the unused-items search while its confirmation dialog is open; each of
	 * the dialog's buttons clears it.
	 */
	private var mObsoleteLookupItems: List<ILookupItem>? = null
	/**
	 * The full ordered list from the last reload; reloadData replaces it with a new list each
	 * time.
	 */
	var allValues: MutableList<ILookupItem> = ArrayList()
		private set
	/**
	 * What the adapter shows. With an empty query this is the allValues instance itself; otherwise
	 * it is a new filtered list.
	 */
	var filteredValues: List<ILookupItem> = ArrayList()
	/**
	 * Values whose display names appear here go ahead of the sorted values on reload and keep
	 * their load order.
	 */
	private var mExistingValues: List<String> = ArrayList()
	/**
	 * Insertion order keeps the selection in tap order; membership relies on ILookupItem equality.
	 */
	internal val selectedValues = LinkedHashSet<ILookupItem>()
	var managePickListFragmentListener: ManagePickListFragmentListener? = null

	/**
	 * Also checked when merge mode ends, so a subclass that hides the add button keeps it hidden
	 * afterwards.
	 */
	open val shouldShowAddButton: Boolean = true

	private val viewModel: MyViewModel by viewModels()

	private val mSelectionModeCallback =
		object : ActionMode.Callback {

			override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
				return true
			}

			// Swaps the add and merge-entry buttons for the merge bar, then rebinds every row so
			// checkboxes appear and delete buttons hide.
			override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
				binding.addButton.visibility = View.GONE
				binding.enterMergeModeButton.visibility = View.GONE
				binding.mergeModeBar.visibility = View.VISIBLE
				inMergeMode = true
				recyclerViewAdapter.notifyItemRangeChanged(0, filteredValues.size)

				// A merge needs at least two values, so a single selected item leaves the button
				// disabled.
				binding.mergeButton.isEnabled = selectedValues.size > 1
				return true
			}

			// Also runs from stopActionMode during onDestroyView. Mode state and selection are
			// reset before the binding check, so they are cleared even when the view is already
			// gone.
			override fun onDestroyActionMode(mode: ActionMode) {
				inMergeMode = false
				clearSelection()
				actionMode = null
				if (_binding == null) return
				if (shouldShowAddButton) {
					binding.addButton.visibility = View.VISIBLE
				}
				binding.enterMergeModeButton.visibility = View.VISIBLE
				binding.mergeModeBar.visibility = View.GONE
				recyclerViewAdapter.notifyItemRangeChanged(0, filteredValues.size)
			}

			override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
				binding.mergeButton.isEnabled = selectedValues.size > 1
				return true
			}
		}

	/**
	 * Handles the unused-items confirmation. onCreate rebinds it to a dialog restored under
	 * FRAGMENT_TAG_DELETE_OBSOLETE.
	 */
	private val removeObsoleteLookupItemsListener =
		object : ThreeButtonDialogFragment.OnButtonClickListener {
			override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
				// The pending list is taken and the field cleared before the progress dialog is
				// shown.
				val lookUpItemsToRemove = mObsoleteLookupItems?: emptyList()
				mObsoleteLookupItems = null
				val dialogFragment = OldProgressDialogFragment.newInstance(null, "Working...")
				dialogFragment.show(childFragmentManager, "loadingtagje")
			}

			override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
				mObsoleteLookupItems = null
			}

			override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
				mObsoleteLookupItems = null
			}
		}

	val rootViewModel: MyViewModel
		get() = viewModel

	// Orders items by their normalized display name
	private var lookUpItemSortNameSorter = object : Comparator<ILookupItem> {
		// Null normalized names compare as empty strings, so such items sort before all others.
		override fun compare(first: ILookupItem, second: ILookupItem): Int {
			return (first.normalizedDisplayName ?: "").compareTo(second.normalizedDisplayName ?: "")
		}
	}

	/**
	 * Reads filteredValues directly, so every change to that list is followed by a notify call.
	 */
	private val recyclerViewAdapter = object : RecyclerView.Adapter<ManagePickListCellViewHolder>() {
		override fun getItemCount(): Int {
			return filteredValues.size
		}

		override fun onCreateViewHolder(
			parent: ViewGroup,
			viewType: Int
		): ManagePickListCellViewHolder {
			return getNewViewHolder(parent)
		}

		override fun onBindViewHolder(holder: ManagePickListCellViewHolder, position: Int) {
			holder.bind(position)
		}
	}

	/**
	 * Uses the pick-list title, then the field name, then an empty string.
	 */
	val title: String
		get() = viewModel.managePickListInfo?.title ?: viewModel.udfDefinition?.name ?: ""

	/**
	 * Subclasses can override this to use another row layout or holder.
	 */
	open fun getNewViewHolder(parent: ViewGroup): ManagePickListCellViewHolder {
		val view: View =
			LayoutInflater.from(parent.context)
				.inflate(R.layout.managepicklists_listitem, parent, false)
		return ManagePickListCellViewHolder(Objects.requireNonNull(view))
	}

	private fun clearSearch() {
		binding.searchView.setQuery("", false)
	}

	private fun didPickValue(item: ILookupItem) {
		// Picks are dropped when no listener is attached.
		val theListener = managePickListFragmentListener ?: return
		theListener.didPickLookUpItem(this, item, viewModel.managePickListInfo, viewModel.udfDefinition)
	}

	/**
	 * Arguments are copied into the view model only on first creation; after recreation the saved
	 * state already holds them. Pick-list info takes precedence over a field definition, and
	 * having neither fails immediately.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (savedInstanceState == null) {
			viewModel.managePickListInfo = getArguments()?.getParcelable(ARG_MANAGE_PICK_LIST_ITEM)
			viewModel.udfDefinition = getArguments()?.getSerializable(ARG_UDF_DEFINITION) as? UdfDefinitionBase
		}

		val managePickListInfo = viewModel.managePickListInfo
		val udfDefinition = viewModel.udfDefinition

		dataSource =
			when {
				managePickListInfo != null -> ManagePickListInfoDataSource(managePickListInfo)
				udfDefinition != null -> UdfDataSource(udfDefinition)
				else -> error("No data source set")
			}

		this.retainInstance = true
		this.setHasOptionsMenu(false)

		// Reattaches the listener to an unused-items dialog the child fragment manager may have
		// restored.
		ThreeButtonDialogFragment.bindListener(
			childFragmentManager, FRAGMENT_TAG_DELETE_OBSOLETE, removeObsoleteLookupItemsListener
		)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = FragmentManagePickListBinding.inflate(inflater, container, false)
		return binding.root
	}

	/**
	 * The usage count is fetched first so the confirmation can say how many entries lose the
	 * value. The delete runs only after Yes, then the list reloads.
	 */
	fun onDeleteClick(position: Int, item: ILookupItem) {
		lifecycleScope.launch {
			val count = dataSource.getUsageCount(item)
			val title = "Remove '${item.displayName}'"
			val message =
				"This will remove the ${dataSource.title.lowercase()} '${item.displayName}' from $count ${appConstants.collNameLowerCaseForCount(count)}. Continue?"

			ThreeButtonDialogFragment.newInstance(
				title, message, "Yes", null, "Cancel",
				object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
					override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
						lifecycleScope.launch {
							dataSource.deleteLookUpItemAndMarkCollectiblesDirty(item)
							mDidEditData = true
							reloadData()
						}
					}
				}
			).show(childFragmentManager)
		}
	}

	/**
	 * Merge mode is finished while the binding still exists, so its destroy callback can restore
	 * the buttons before the binding is dropped.
	 */
	override fun onDestroyView() {
		stopActionMode()

		super.onDestroyView()

		_binding = null
	}

	override fun onDetach() {
		super.onDetach()
		// stopActionMode does nothing when no merge mode is running.
		stopActionMode()
	}

	/**
	 * In merge mode a tap toggles the item in selectedValues and rebinds only that row; otherwise
	 * the value is reported to the listener. Both paths refresh the merge button.
	 */
	fun onItemClick(position: Int, item: ILookupItem) {
		if (inMergeMode) {
			val isSelected: Boolean = selectedValues.contains(item)
			if (isSelected) {
				selectedValues.remove(item)
			} else {
				selectedValues.add(item)
			}
			recyclerViewAdapter.notifyItemChanged(position)
		} else {
			didPickValue(filteredValues[position])
		}
		binding.mergeButton.isEnabled = selectedValues.size > 1
	}

	/**
	 * Outside merge mode a long press selects the item before starting the mode, so the first row
	 * is already checked; inside merge mode it toggles the row like a tap.
	 */
	fun onItemLongClick(position: Int, item: ILookupItem) {
		if (actionMode == null) {
			selectedValues.add(item)
			startActionMode()
		} else {
			toggleSelection(position)
		}
		recyclerViewAdapter.notifyItemChanged(position)
		binding.mergeButton?.isEnabled = selectedValues.size > 1
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// A progress dialog stays up until the search returns and is then found by its tag and
		// dismissed. A non-empty result is kept and offered under the tag the listener was bound
		// to, e.g. one item reads "Found 1 unused item".
		if (item.getItemId() == R.id.menu_manage_pick_list_remove_unused) {
			OldProgressDialogFragment.newInstance(null, null).show(childFragmentManager, "dialogtag")

			lifecycleScope.launch {
				val obsoleteLookupItems = dataSource.findObsoleteItems()
				(childFragmentManager.findFragmentByTag("dialogtag") as OldProgressDialogFragment?)?.dismiss()

				if (obsoleteLookupItems.isNotEmpty()) {
					mObsoleteLookupItems = obsoleteLookupItems
					ThreeButtonDialogFragment.newInstance(
						"Remove unused items",
						"Found ${obsoleteLookupItems.size} unused item${if (obsoleteLookupItems.size == 1) "" else "s"}, do you want to remove them from the list?",
						"Remove",
						null,
						"Cancel",
						removeObsoleteLookupItemsListener
					).show(childFragmentManager, FRAGMENT_TAG_DELETE_OBSOLETE)
				} else {
					ThreeButtonDialogFragment.newInstance(
						"Remove unused items", "No unused items have been found in this list."
					).show(childFragmentManager, "randomstringetje")
				}
			}

			return true
		}

		if (item.getItemId() == R.id.menu_manage_pick_list_merge) {
			startActionMode()
			return true
		}

		return super.onOptionsItemSelected(item)
	}

	/**
	 * Wires the search box, list, fast scroller and buttons, then starts the first load. Returning
	 * false from the query callbacks leaves default handling to the SearchView.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.searchView.setIconifiedByDefault(false)
		binding.searchView.setOnQueryTextListener(
			object : SearchView.OnQueryTextListener {
				override fun onQueryTextChange(s: String): Boolean {
					updateFilteredValues(s)
					return false
				}

				override fun onQueryTextSubmit(s: String): Boolean {
					return false
				}
			}
		)
		// e.g. a title of "Genre" gives the hint "Search genre list".
		binding.searchView.queryHint = "Search " + dataSource.title.lowercase() + " list"
		val recyclerView = binding.recyclerView
		recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
		binding.recyclerView.adapter = recyclerViewAdapter
		binding.recyclerView.addItemDecoration(
			DividerItemDecoration(view.context, RecyclerView.VERTICAL, 2)
		)
		val thumbColor = view.context.getColor(R.color.textColorSecondary)
		val pressedThumbColor = view.context.getColor(R.color.colorPrimary)
		RFastScroller(recyclerView, thumbColor, pressedThumbColor)
		binding.addButton.setOnClickListener {
			managePickListFragmentListener?.addNewLookUpItem(
				this@ManagePickListFragment, viewModel.managePickListInfo, viewModel.udfDefinition
			)
		}
		binding.addButton.text = "New ${dataSource.title}"

		if (shouldShowAddButton) {
			binding.addButton.visibility = View.VISIBLE
		} else {
			binding.addButton.visibility = View.GONE
		}
		binding.enterMergeModeButton.setOnClickListener { startActionMode() }
		binding.mergeButton.setOnClickListener { showMergeDialog(it) }
		binding.mergeModeBar.visibility = View.GONE
		binding.mergeTextView.text = "Tap the ${dataSource.titlePlural.lowercase()} you want to merge"

		// Loading starts after the adapter is attached, so its notify calls reach the list.
		reloadData()
		// Lets rows scroll through the bottom padding added for the system bars.
		binding.recyclerView.setClipToPadding(false)
		// Adds the system bar inset to the bottom padding so the last rows and the merge bar stay
		// above the navigation bar.
		recyclerView.doOnApplyWindowInsetsPadding { v, insets, padding ->
			val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			v.updatePadding(
				bottom = padding.bottom + systemBarsInsets.bottom
			)
		}
		binding.mergeModeBar.doOnApplyWindowInsetsPadding { v, insets, padding ->
			val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
			v.updatePadding(
				bottom = padding.bottom + systemBarsInsets.bottom
			)
		}
	}

	/**
	 * Loads in a coroutine and clears the search box. It then builds allValues from values named
	 * in mExistingValues, in load order, followed by the rest sorted by normalized name. Nulls are
	 * stripped, the query is applied again, and any pending scrollToItem is handled once.
	 */
	fun reloadData() {
		lifecycleScope.launch {
			val lookUpItems = dataSource.getLookupItems()
			// Clearing the query fires the text listener with the old list; filtering runs again
			// below with the new one.
			clearSearch()
			val existingLookUpItems: MutableList<ILookupItem> = ArrayList()
			for (item in lookUpItems) {
				if (mExistingValues.contains(item.displayName)) {
					existingLookUpItems.add(item)
				}
			}
			val sortedLookupItems: MutableList<ILookupItem> = ArrayList()
			for (item in lookUpItems) {
				if (!mExistingValues.contains(item.displayName)) {
					sortedLookupItems.add(item)
				}
			}
			java.util.Collections.sort(sortedLookupItems, lookUpItemSortNameSorter)
			allValues = ArrayList()
			allValues.addAll(existingLookUpItems)
			allValues.addAll(sortedLookupItems)

			(allValues as MutableCollection<ILookupItem?>).removeAll(setOf(null))
			updateFilteredValues(query)
			// Scrolls to the first row whose display name equals scrollToItem, e.g. index 5 of
			// filteredValues gives position 5. The request is cleared whether or not a row
			// matched.
			if (scrollToItem != null) {
				var i = 0
				val count = filteredValues.size
				while (i < count) {
					val lookUpItem = filteredValues.get(i)
					if (lookUpItem.displayName == scrollToItem) {
						binding.recyclerView.scrollToPosition(i)
						break
					}
					i++
				}
				scrollToItem = null
			}
			updateEnterMergeModeEnabled()
		}
	}

	private val query: String
		get() = binding.searchView.query?.toString() ?: ""

	private fun startActionMode() {
		// The host must be an AppCompatActivity, or the cast throws. invalidate runs
		// onPrepareActionMode, so the merge button matches the current selection.
		val activity = getActivity() as AppCompatActivity
		actionMode = activity.startSupportActionMode(mSelectionModeCallback)
		actionMode?.setTitle("Merge Mode")
		actionMode?.invalidate()
	}

	private fun stopActionMode() {
		// Finishing runs onDestroyActionMode, which resets merge state and the selection.
		actionMode?.finish()
		actionMode = null
	}

	/**
	 * Opens only with two or more selected values. The selection is copied and ordered through the
	 * overridable sort hook, then shown anchored to the tapped merge button with this fragment as
	 * listener.
	 */
	private fun showMergeDialog(view: View) {
		if (selectedValues.size > 1) {
			runBlocking {
				val lookUpItems = ArrayList(selectedValues)
				val sortedLookUpItems = sortLookUpItemsForMergeDialog(lookUpItems)
				val managePickListDialogFragment: NewMergeDialogFragment =
					getNewMergeDialogFragment(sortedLookUpItems)
				managePickListDialogFragment.anchor = MenuDialogFragment.Anchor.BOTTOM_RIGHT
				managePickListDialogFragment.source = view
				managePickListDialogFragment.listener = this@ManagePickListFragment
				managePickListDialogFragment.show(childFragmentManager, "hee")
			}
		}
	}

	private fun updateEnterMergeModeEnabled() {
		// With zero or one value there is nothing to merge, so the entry button is hidden.
		if (allValues.size > 1) {
			binding.enterMergeModeButton.isEnabled = true
			binding.enterMergeModeButton.visibility = View.VISIBLE
		} else {
			binding.enterMergeModeButton.isEnabled = false
			binding.enterMergeModeButton.visibility = View.GONE
		}
	}

	fun reloadRecyclerViewData() {
		reloadData()
	}

	/**
	 * A null or empty filter shows allValues itself. Otherwise only values whose normalized name
	 * contains the normalized filter are kept, e.g. "ab" matches "cabin". Values with a null
	 * normalized name never match a non-empty filter.
	 */
	private fun updateFilteredValues(filterString: String?) {
		if (TextUtils.isEmpty(filterString)) {
			filteredValues = allValues
			recyclerViewAdapter.notifyDataSetChanged()
		} else {
			val normalizedFilterString =
				CLZStringUtils.normalizeForSearchingAndSortingNotNull(filterString)
			val filteredList: MutableList<ILookupItem> = ArrayList()
			for (value in allValues) {
				val normalizedDisplayName: String =
					if (value.normalizedDisplayName != null) value.normalizedDisplayName!!
					else ""
				if (normalizedDisplayName.contains(normalizedFilterString)) {
					filteredList.add(value)
				}
			}
			filteredValues = filteredList
			recyclerViewAdapter.notifyDataSetChanged()
		}
	}

	/**
	 * Callbacks to the host for adding a new value and for a value picked outside merge mode.
	 */
	interface ManagePickListFragmentListener {
		fun addNewLookUpItem(
			fragment: ManagePickListFragment?, managePickListInfo: ManagePickListInfo?,
			udfDefinition: UdfDefinitionBase?
		)

		fun didPickLookUpItem(
			fragment: ManagePickListFragment?, item: ILookupItem?,
			managePickListInfo: ManagePickListInfo?, udfDefinition: UdfDefinitionBase?
		)
	}

	/**
	 * Inner class, so binding reads the fragment's lists, selection and mode flag.
	 */
	open inner class ManagePickListCellViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		val checkBoxImageView: ImageView
		val displayNameTextView: TextView
		val numUsedTextView: TextView
		val deleteButton: ImageButton
		/**
		 * The usage-count load for this row. It is cancelled on rebind so a recycled row does not
		 * get the count of its previous item.
		 */
		var currentJob: Job? = null

		init {
			checkBoxImageView = view.findViewById(R.id.checkBoxImageView)
			displayNameTextView = view.findViewById(android.R.id.text1)
			numUsedTextView = view.findViewById(android.R.id.text2)
			deleteButton = view.findViewById(R.id.deleteButton)
		}

		/**
		 * Looks up the item by adapter position in filteredValues and captures that position and
		 * item in the click listeners.
		 */
		open fun bind(position: Int) {
			currentJob?.cancel()
			val item = filteredValues[position]
			displayNameTextView.text = item.displayName
			val isSelected: Boolean = selectedValues.contains(item)
			if (isSelected) {
				checkBoxImageView.setImageResource(R.drawable.ic_check_circle_24px)
			} else {
				checkBoxImageView.setImageResource(R.drawable.ic_radio_button_unchecked_24px)
			}
			if (inMergeMode) {
				checkBoxImageView.visibility = View.VISIBLE
			} else {
				checkBoxImageView.visibility = View.GONE
			}
			itemView.isActivated = isSelected
			itemView.setOnClickListener { onItemClick(position, item) }
			itemView.setOnLongClickListener {
				onItemLongClick(position, item)
				true
			}
			// The count appears only when the coroutine finishes; until then the text keeps its
			// previous value.
			currentJob = lifecycleScope.launch {
				dataSource.getUsageCount(item)?.let { usageCount ->
					numUsedTextView.text = "used by $usageCount ${appConstants.collNameLowerCaseForCount(usageCount)}"
				}
			}

			// The delete button is hidden in merge mode and wherever the data source forbids
			// deleting.
			if (!inMergeMode && dataSource.isDeleteAllowed()) {
				deleteButton.visibility = View.VISIBLE
			} else {
				deleteButton.visibility = View.GONE
			}
			deleteButton.setOnClickListener { onDeleteClick(position, item) }

		}
	}

	/**
	 * Covers both backing stores; every read, count, delete and merge the fragment performs goes
	 * through the single instance chosen in onCreate.
	 */
	abstract class DataSource {
		abstract val title: String

		abstract val titlePlural: String

		abstract suspend fun getLookupItems(): List<ILookupItem>
		abstract suspend fun findObsoleteItems(): List<ILookupItem>
		abstract suspend fun getUsageCount(lookUpItem: ILookupItem): Int
		abstract fun isDeleteAllowed(): Boolean

		abstract suspend fun deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem: ILookupItem)

		abstract suspend fun merge(lookUpItemsToMerge: List<ILookupItem>, lookUpItemToMergeTo: ILookupItem)
	}

	/**
	 * Backs a pick list by its lookup item class. It casts items to LookUpItem, so it expects
	 * items it loaded itself.
	 */
	inner class ManagePickListInfoDataSource(val managePickListInfo: ManagePickListInfo) : DataSource() {

		override val title: String
			get() = managePickListInfo.title

		override val titlePlural: String
			get() = managePickListInfo.titlePlural

		override suspend fun getLookupItems(): List<ILookupItem> {
			return database.helper.getLookupItems(managePickListInfo.lookupItemClass)
		}

		override suspend fun findObsoleteItems(): List<ILookupItem> {
			return database.helper.findObsoleteItems(managePickListInfo.lookupItemClass)
		}

		override suspend fun getUsageCount(lookUpItem: ILookupItem): Int {
			return database.helper.countUsage(lookUpItem as LookUpItem)
		}

		override fun isDeleteAllowed(): Boolean {
			return true
		}

		override suspend fun deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem: ILookupItem) {
			database.helper.deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem as LookUpItem) }

		override suspend fun merge(lookUpItemsToMerge: List<ILookupItem>, lookUpItemToMergeTo: ILookupItem) {
			database.helper.merge(lookUpItemsToMerge, lookUpItemToMergeTo as LookUpItem) }
	}

	/**
	 * Keeps both arguments in the SavedStateHandle so they outlast process recreation; onCreate
	 * reads them from here.
	 */
	class MyViewModel(handle: SavedStateHandle) : ViewModel() {
		var managePickListInfo: ManagePickListInfo? by handle.delegate()
		var udfDefinition: UdfDefinitionBase? by handle.delegate()
	}

	/**
	 * Backs a user-defined field and casts items to UdfLookupBase.
	 */
	inner class UdfDataSource(val udfDefinition: UdfDefinitionBase) : DataSource() {

		override val title: String
			get() = udfDefinition.name

		override val titlePlural: String
			get() = udfDefinition.namePlural?: ""

		override suspend fun getLookupItems(): List<ILookupItem> {
			return database.helper.udfGetLookupItems(udfDefinition)
		}

		override suspend fun findObsoleteItems(): List<ILookupItem> {
			return database.helper.udfFindObsoleteItems(udfDefinition)
		}

		override suspend fun getUsageCount(lookUpItem: ILookupItem): Int {
			return database.helper.udfCountUsage(udfDefinition, lookUpItem as UdfLookupBase)
		}

		override fun isDeleteAllowed(): Boolean {
			// Values of button-group and select fields cannot be deleted.
			return udfDefinition.controlType !== UdfControlType.BUTTONGROUP && udfDefinition.controlType !== UdfControlType.SELECT
		}

		override suspend fun deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem: ILookupItem) {
			database.helper.udfDeleteLookUpItemAndMarkCollectiblesDirty(udfDefinition, lookUpItem as UdfLookupBase)
		}

		override suspend fun merge(lookUpItemsToMerge: List<ILookupItem>, lookUpItemToMergeTo: ILookupItem) {
			database.helper.udfMerge(udfDefinition, lookUpItemsToMerge, lookUpItemToMergeTo as UdfLookupBase)
		}
	}

	/**
	 * Hook for subclasses to supply their own merge dialog.
	 */
	open fun getNewMergeDialogFragment(lookUpItems: List<ILookupItem>): NewMergeDialogFragment {
		return NewMergeDialogFragment(lookUpItems, viewModel.managePickListInfo, viewModel.udfDefinition)
	}

	/**
	 * Hook for ordering the merge candidates; by default they are sorted by normalized name.
	 */
	open fun sortLookUpItemsForMergeDialog(lookUpItems: List<ILookupItem>): List<ILookupItem> {
		return lookUpItems.sortedWith(lookUpItemSortNameSorter)
	}

	/**
	 * Asks for confirmation, then merges the selected values into the chosen one, ends merge mode
	 * and reloads. The selection is read when "Merge now" is tapped, not when the dialog opens.
	 */
	fun didPickLookUpItemForMerge(mergeToValue: ILookupItem) {
		ThreeButtonDialogFragment.newInstance(
			"Merge now?",
			"Merge the selected items to ${mergeToValue.displayName}?",
			"Merge now",
			null,
			"Cancel",
			object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
				override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
					lifecycleScope.launch {
						dataSource.merge(selectedValues.toList(), mergeToValue)
						mDidEditData = true
						stopActionMode()
						reloadData()
					}
				}
			}
		).show(childFragmentManager)
	}

	/**
	 * Reports mDidEditData under RESULT_KEY_DID_CHANGE; does nothing when the fragment is
	 * detached.
	 */
	internal fun saveActivityResult() {
		if (getActivity() != null) {
			val resultIntent = Intent()
			resultIntent.putExtra("RESULT_KEY_DID_CHANGE", mDidEditData)
			getActivity()?.setResult(578, resultIntent)
		}
	}

	fun clearSelection() {
		selectedValues.clear()
		// Rebinds all rows so no checkmarks stay visible.
		recyclerViewAdapter.notifyDataSetChanged()
	}

	/**
	 * Only non-null values are stored, so onCreate's null checks decide which data source is used.
	 */
	fun setArguments(managePickListInfo: ManagePickListInfo?, udfDefinition: UdfDefinitionBase?) {
		val args = Bundle()
		managePickListInfo?.let { args.putParcelable(ARG_MANAGE_PICK_LIST_ITEM, it) }
		udfDefinition?.let { args.putSerializable(ARG_UDF_DEFINITION, it) }
		setArguments(args)
	}

	/**
	 * The position indexes filteredValues, not allValues; an index out of range throws.
	 */
	fun setItemChecked(position: Int, checked: Boolean) {
		val lookUpItem = filteredValues.get(position)
		if (checked) {
			selectedValues.add(lookUpItem)
		} else {
			selectedValues.remove(lookUpItem)
		}
	}

	/**
	 * Set before a reload to scroll to the value with this display name; cleared after that
	 * reload.
	 */
	var scrollToItem: String? = null

	fun toggleSelection(position: Int) {
		setItemChecked(position, !isItemChecked(position))
	}

	fun isItemChecked(position: Int): Boolean {
		val lookUpItem = filteredValues.get(position)
		return selectedValues.contains(lookUpItem)
	}

	companion object {
		private val FRAGMENT_TAG_MERGE = "FRAGMENT_TAG_MERGE"
		private val FRAGMENT_TAG_DELETE_OBSOLETE = "FRAGMENT_TAG_DELETE_OBSOLETE"
		private const val ARG_MANAGE_PICK_LIST_ITEM = "ARG_MANAGE_PICK_LIST_ITEM"
		private const val ARG_UDF_DEFINITION = "ARG_UDF_DEFINITION"
	}
}
