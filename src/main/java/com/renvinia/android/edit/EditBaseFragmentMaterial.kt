/*
 * Base for material-style edit fragments: it wraps a phone or tablet view hierarchy, built by the
 * subclass, in a generated FrameLayout and wires look-up-item fields to picker activities and
 * pick-list detail screens. A field listener stores the tapped field's id in an activity-scoped
 * view model and then launches a picker. The result callbacks registered in onCreate read that id
 * back, find the matching field in allEditLookUpItemFields or allEditMultipleLookUpItemFields, and
 * write the picked names into it. Field values are filled from prefill data or the collectible
 * before recordInitialValues captures the baseline, and on restore they come from the view model.
 */
package com.renvinia.android.edit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.MultipleLookUpItemPickerActivityInput
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivity
import com.renvinia.android.lookupitempicker.SingleLookUpItemPickerActivityInput
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.delegate
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class EditBaseFragmentMaterial : EditBaseFragment() {

	/**
	 * Obtained through activityViewModels, so it is shared at activity scope. Both ids go through
	 * savedStateHandle.delegate(), and each is cleared once its picker result has been handled.
	 */
	class MyViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

		var singleLookUpItemToPickFor: String? by savedStateHandle.delegate()
		var multipleLookUpItemToPickFor: String? by savedStateHandle.delegate()

	}

	/**
	 * Searched by fieldId when a single-pick result arrives; a field not in this list never
	 * receives the picked value.
	 */
	abstract val allEditLookUpItemFields: List<EditLookUpItem>

	abstract val allEditMultipleLookUpItemFields: List<EditMultipleLookUpItem>

	/**
	 * Called through getViewHierarchyFor, and the result is added to rootFrameLayout.
	 */
	abstract fun getViewHierarchyForPhone(context: Context): View?

	abstract fun getViewHierarchyForTablet(context: Context): View?

	abstract fun removeEditViewsFromParent()

	/**
	 * A null view is ignored through the safe call.
	 */
	fun removeFromParent(view: View?) {
		view?.removeFromParent()
	}

	lateinit var rootFrameLayout: FrameLayout
	/**
	 * The layout whose hierarchy was last built. onDestroyView resets it to null so the next
	 * onCreateView always rebuilds.
	 */
	var currentLayout: EditLayout? = null

	private val myViewModel: MyViewModel by activityViewModels()

	private lateinit var pickListInfoProvider: PickListInfoProvider
	private lateinit var appConstants: AppConstants
	private lateinit var database: Database
	private lateinit var filePathHelper: FilePathHelper

	private lateinit var singleLookUpItemPickerLauncher: ActivityResultLauncher<SingleLookUpItemPickerActivityInput>
	private lateinit var multipleLookUpItemPickerLauncher: ActivityResultLauncher<MultipleLookUpItemPickerActivityInput>

	open inner class LookUpItemListenerImpl(
		val mLookupItemClass: Class<out LookUpItem>,
	) : EditLookUpItem.LookUpItemFieldListener {

		override fun onLookUpItemFieldClicked(field: EditLookUpItem) {
			// With no pick-list info for the class, the click does nothing and no pending field id
			// is stored.
			val pickListInfo = pickListInfoProvider.getPickListInfoForClass(mLookupItemClass) ?: return

			singleLookUpItemPickerLauncher.launch(
				SingleLookUpItemPickerActivityInput(
					pickListInfo,
					null,
					field.value
				)
			)

			// Set after launch is called. The result comes back in a later callback, which reads
			// this id to locate the field.
			myViewModel.singleLookUpItemToPickFor = field.fieldId
		}

	}

	fun getNewLookUpItemListenerImpl(clz: Class<out LookUpItem>): LookUpItemListenerImpl {
		return LookUpItemListenerImpl(clz)
	}

	/**
	 * Same flow as EditableLookUpItemListenerImpl, except that dismissal also reports didEdit with
	 * whether the detail fragment changed anything.
	 */
	abstract inner class EditableLookUpItemListenerImplWithEditedCallback(
		lookUpItemClass: Class<out LookUpItem>,
	) : LookUpItemListenerImpl(lookUpItemClass), EditEditableLookUpItem.EditableLookUpItemFieldListener
	{
		override fun onEditButtonPushed(field: EditEditableLookUpItem) {
			val pickListInfoForClass = pickListInfoProvider.getPickListInfoForClass(mLookupItemClass) ?: return
			val fragment = pickListInfoForClass.detailFragmentClass.newInstance() as ManagePickListDetailFragment
			// If the item cannot be found or inserted for the current text, the edit screen is not
			// opened.
			val lookUpItem = database.getOrInsertLookUpItem(mLookupItemClass, field.value) ?: return
			fragment.setArguments(pickListInfoForClass.identifier, null,null, false, lookUpItem.id)
			// runBlocking waits for getCollectible on the calling thread, so the fragment has its
			// collectible before it is pushed.
			val collectible = runBlocking { getCollectible() }
			fragment.collectible = collectible
			fragment.managePickListDetailFragmentListener = object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {
				// Both close and dismiss copy the current display name back. If the fragment holds
				// no current item, the field value becomes null.
				override fun requestClose(fragment: ManagePickListDetailFragment) {
					field.value = fragment.currentLookupItem?.displayName
				}
			}
			fragment.setOnDismissListener {
				field.value = fragment.currentLookupItem?.displayName
				didEdit(fragment.didChange())
			}
			editFragmentListener?.requestPushPickItemDetailFromBottom(fragment, "FRAGMENT_TAG_VALUE_DETAIL")
		}

		abstract fun didEdit(edited: Boolean)
	}

	inner class EditableLookUpItemListenerImpl(
		lookUpItemClass: Class<out LookUpItem>,
	) : LookUpItemListenerImpl(lookUpItemClass), EditEditableLookUpItem.EditableLookUpItemFieldListener
	{
		override fun onEditButtonPushed(field: EditEditableLookUpItem) {
			val pickListInfoForClass = pickListInfoProvider.getPickListInfoForClass(mLookupItemClass) ?: return
			val fragment = pickListInfoForClass.detailFragmentClass.newInstance() as ManagePickListDetailFragment
			val lookUpItem = database.getOrInsertLookUpItem(mLookupItemClass, field.value) ?: return
			fragment.setArguments(pickListInfoForClass.identifier, null, null, false, lookUpItem.id)

			val collectible = runBlocking { getCollectible() }
			fragment.collectible = collectible
			
			fragment.managePickListDetailFragmentListener = object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {
				override fun requestClose(fragment: ManagePickListDetailFragment) {
					field.value = fragment.currentLookupItem?.displayName
				}
			}

			fragment.setOnDismissListener {
				field.value = fragment.currentLookupItem?.displayName
			}
			editFragmentListener?.requestPushPickItemDetailFromBottom(fragment, "FRAGMENT_TAG_VALUE_DETAIL")
		}
	}

	inner class MultipleLookUpItemFieldListenerImpl(
		private val mLookupItemClass: Class<out LookUpItem>,
	) : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {
		override fun onAddChipClicked(field: EditMultipleLookUpItem) {
			val pickListInfo = pickListInfoProvider.getPickListInfoForClass(mLookupItemClass) ?: return

			// Unlike the single-item listener, the pending id is stored before the picker is
			// launched.
			myViewModel.multipleLookUpItemToPickFor = field.fieldId

			multipleLookUpItemPickerLauncher.launch(
				MultipleLookUpItemPickerActivityInput(
					pickListInfo,
					null,
					field.values
				)
			)
		}

		override fun onEditRowClick(field: EditMultipleLookUpItem, index: Int) {
			val pickListInfoForClass = pickListInfoProvider.getPickListInfoForClass(mLookupItemClass) ?: return
			val fragment = pickListInfoForClass.detailFragmentClass.newInstance() as ManagePickListDetailFragment
			// There is no early return here, so a null look-up item passes a null id to
			// setArguments. index must be valid for field.values.
			val lookUpItem = database.getOrInsertLookUpItem(mLookupItemClass, field.values[index])
			fragment.setArguments(pickListInfoForClass.identifier, null, null, false, lookUpItem?.id)
			val collectible = runBlocking { getCollectible() }
			fragment.collectible = collectible
			fragment.managePickListDetailFragmentListener = object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {
				override fun requestClose(fragment: ManagePickListDetailFragment) {
					// The row is replaced only when a display name exists, so a missing item
					// leaves the old text in place.
					fragment.currentLookupItem?.displayName?.let {
						field.replaceValueAt(index, it)
					}
				}
			}
			fragment.setOnDismissListener {
				fragment.currentLookupItem?.displayName?.let {
					field.replaceValueAt(index, it)
				}
			}
			editFragmentListener?.requestPushPickItemDetailFromBottom(fragment, "FRAGMENT_TAG_VALUE_DETAIL")
		}
	}

	/**
	 * The launchers are registered here because registerForActivityResult must be called before
	 * the fragment reaches STARTED.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		pickListInfoProvider = CLZApplication.instance.pickListInfoProvider
		appConstants = CLZApplication.instance.appConstants
		database = CLZApplication.instance.database
		filePathHelper = CLZApplication.instance.filePathHelper

		super.onCreate(savedInstanceState)

		// A null result, such as a cancelled pick, leaves the field untouched, but the pending id
		// is still cleared below.
		singleLookUpItemPickerLauncher = registerForActivityResult(SingleLookUpItemPickerActivity.Contract()) {
			if (it != null) {
				// Copied into a local value because the view model field is reset to null before
				// the delayed coroutine runs.
				val fieldId = myViewModel.singleLookUpItemToPickFor
				if (fieldId != null) {
					lifecycleScope.launch {
						// Short delay before the picked value is applied to the field
						delay(50)
						// If no field has this id, the result is dropped silently.
						allEditLookUpItemFields.firstOrNull { it.fieldId == fieldId }?.value = it.displayName
					}
				}
			}
			myViewModel.singleLookUpItemToPickFor = null
		}

		multipleLookUpItemPickerLauncher = registerForActivityResult(MultipleLookUpItemPickerActivity.Contract()) {
			if (it != null) {
				val multipleLookUpItemToPickFor = myViewModel.multipleLookUpItemToPickFor
				if (multipleLookUpItemToPickFor != null) {
					lifecycleScope.launch {
						// Short delay before the picked values are applied to the field
						delay(50)
						allEditMultipleLookUpItemFields.firstOrNull { it.fieldId == multipleLookUpItemToPickFor }?.apply {
							// The outer it is the picked list and the inner it is each item.
							// Entries with a null or empty displayName are dropped, so picks named
							// "A", "" and null give just ["A"].
							values = it.mapNotNull {
								if (it.displayName?.isNotEmpty() == true) it.displayName else null
							}
						}
					}
				}
			}
			myViewModel.multipleLookUpItemToPickFor = null
		}
	}


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val context = inflater.context
		rootFrameLayout = FrameLayout(context)
		rootFrameLayout.id = View.generateViewId()


		// Based on smallestScreenWidthDp, which does not change when the device rotates, so
		// rotation alone picks the same layout.
		val layout: EditLayout = EditLayout.editLayoutForWidthDp(resources.configuration.smallestScreenWidthDp)

		// Only a layout differing from currentLayout triggers a rebuild. Because onDestroyView
		// nulls currentLayout, a fresh view is always populated.
		if (layout != currentLayout) {
			currentLayout = layout

			removeEditViewsFromParent()
			rootFrameLayout.addView(getViewHierarchyFor(layout, context))

			// Only for a first-time manual add: prefill values are applied before
			// recordInitialValues, so they form the baseline rather than counting as edits.
			if (savedInstanceState == null && inAddManuallyMode) {
				configureForAddManually()
				prefillData?.let {
					applyPrefill(it)
				}
				editPrefillValues?.let {
					prefillWithAddAutoValues(it)
				}
				recordInitialValues()
			}
		}

		currentLayout = layout
		return rootFrameLayout
	}

	/**
	 * The when has no else branch, so any new EditLayout value needs a branch here to compile.
	 */
	fun getViewHierarchyFor(
		layout: EditLayout,
		context: Context,
	): View? {
		return when (layout) {
			EditLayout.PHONE -> getViewHierarchyForPhone(context)
			EditLayout.TABLET -> getViewHierarchyForTablet(context)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	override fun onDestroyView() {
		super.onDestroyView()

		// Forces onCreateView to rebuild the hierarchy into the new root for the next view.
		currentLayout = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// In manual-add mode the baseline is only re-recorded for a new instance. Otherwise the
		// collectible is loaded asynchronously, and a null collectible leaves the fields empty and
		// unrecorded.
		if (inAddManuallyMode) {
			if (savedInstanceState == null) {
				recordInitialValues()
			}
		} else {
			lifecycleScope.launch {
				val item = getCollectible()
				if (savedInstanceState == null && item != null) {
					loadFromCollectible(item)
					recordInitialValues()
				}
			}
		}
	}

	/**
	 * After recreation onViewCreated skips loading from the collectible, so values are restored
	 * from the view model instead.
	 */
	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		if (savedInstanceState != null) {
			loadValuesFromViewModel()
		}
	}

}
