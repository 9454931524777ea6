/*
 * Handles a tap on a look-up item field by opening a single-value picker for lookupItemClass,
 * seeded with the field's current value. Picking a value writes it to the field, makes sure a
 * matching look-up item exists in the database and closes the picker. The add button opens the
 * class's detail fragment, passing along the picker's query. When that detail fragment is
 * cancelled or dismissed, the picker is pointed at the item it produced and its list is reloaded.
 */
package com.renvinia.android.edit

import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment
import com.google.inject.Injector

class NewLookUpItemListenerImpl(internal val lookupItemClass: Class<out LookUpItem>,
									 val appConstants: AppConstants,
									 val database: Database,
									 val injector: Injector,
									 val listener: LookUpItemPickerListener): EditLookUpItem.LookUpItemFieldListener
{
	override fun onLookUpItemFieldClicked(lookUpItemField: EditLookUpItem)
	{
		val info = appConstants.managePickListInfoFor(lookupItemClass)

		val existingValues = ArrayList<String>()
		// A null field value leaves the list empty.
		lookUpItemField.value?.let { existingValues.add(it) }

		val fragment = info.newSingleValueLookUpItemPickerFragment()
		fragment.setExistingValues(existingValues)
		fragment.setValueTitle(lookUpItemField.fieldName)
		fragment.setListener(object: SingleLookUpItemPickerFragment.Listener {
			override fun didPickValue(fragment: SingleLookUpItemPickerFragment, item: String)
			{
				fragment.dismissKeyboardFromDialog()

				lookUpItemField.setValue(item)
				database.getOrInsertLookUpItem(lookupItemClass, item)
				fragment.dismiss()
			}

			override fun addButtonPushed(fragment: SingleLookUpItemPickerFragment)
			{
				// The detail fragment comes from the injector, using the class given by the
				// pick-list info.
				val fragment2 = injector.getInstance(info.detailFragmentClass)
				fragment2.setQueryString(fragment.query)
				fragment2.setManagePickListInfo(info)
				fragment2.setHideWarning(true)
				fragment2.setManagePickListDetailFragmentListener(object : ManagePickListDetailFragment.Listener {
					override fun didCancel(detailFragment: ManagePickListDetailFragment)
					{
						detailFragment.dismiss()
						if (detailFragment.lookUpItem != null) {
							fragment.setScrollToItem(detailFragment.lookUpItem.displayName)
							fragment.setSelectItem(detailFragment.lookUpItem.displayName)
						}
						database.getLookupItems(lookupItemClass, fragment)
					}
				})
				// Repeats the didCancel refresh, so the picker list is also reloaded when the
				// detail fragment is dismissed by other means.
				fragment2.setOnDismissListener {
					if (fragment2.lookUpItem != null)
					{
						fragment.setScrollToItem(fragment2.lookUpItem.displayName)
						fragment.setSelectItem(fragment2.lookUpItem.displayName)
					}
					database.getLookupItems(lookupItemClass, fragment)
				}
				listener.popUpFragment(fragment2, "DETAIL_FRAGMENT")
			}
		})
		// The list is requested before the picker is popped up.
		database.getLookupItems(lookupItemClass, fragment)
		listener.popUpFragment(fragment, "PICKER_FRAGMENT")
	}
}
