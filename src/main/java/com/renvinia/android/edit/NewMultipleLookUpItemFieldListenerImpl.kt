/*
 * Handles the add and edit actions of a multiple lookup item field by opening picker and detail
 * fragments through the listener's popUpFragment. An add opens a multi-value picker with the
 * field's current values and a list loaded from the database. Applying the picker writes the
 * chosen values into the field and records each one in the database. The picker's add button opens
 * a detail fragment that, when it reports back or closes, selects the item in the picker and
 * reloads its list. A row edit opens the detail fragment for one value and writes its display name
 * back at the same position.
 */
package com.renvinia.android.edit

import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.fragment.MultipleLookUpItemPickerFragment
import com.google.inject.Injector
import org.apache.commons.collections4.ListUtils

/**
 * lookupItemClass chooses the pick list info, the detail fragment class and the database rows used
 * by every call below.
 */
class NewMultipleLookUpItemFieldListenerImpl(private val lookupItemClass: Class<out LookUpItem?>,
                                             val appConstants: AppConstants,
                                             val database: Database,
                                             val injector: Injector,
                                             val listener: LookUpItemPickerListener) : EditMultipleLookUpItem.MultipleLookUpItemFieldListener {

    override fun onAddChipClicked(multipleLookUpItemField: EditMultipleLookUpItem) {
        val lookupItemClass = lookupItemClass
        val info = appConstants.managePickListInfoFor(lookupItemClass)

        val existingValues = multipleLookUpItemField.values
        val pickerFragment = info.newMultipleValuePickerFragment()
        // The picker gets the field's current values and uses the field name as its title before
        // it is shown.
        pickerFragment.setExistingValues(existingValues)
        pickerFragment.setValueTitle(multipleLookUpItemField.fieldName)
        pickerFragment.setListener(object : MultipleLookUpItemPickerFragment.Listener {
            override fun didPickValues(fragment: MultipleLookUpItemPickerFragment, newValues: List<String>) {
                fragment.dismissKeyboardFromDialog()
                // The field's values are replaced as a whole, then each picked value is passed to
                // getOrInsertLookUpItem; emptyIfNull makes a null list loop zero times.
                multipleLookUpItemField.setValues(newValues)

                for (value in ListUtils.emptyIfNull(newValues)) {
                    database.getOrInsertLookUpItem(lookupItemClass, value)
                }

                // The dialog closes only after the field and the database have been updated.
                fragment.dismiss()
            }

            override fun addButtonPushed(fragment: MultipleLookUpItemPickerFragment) {
                val detailFragmentClass = info.detailFragmentClass
                val detailFragment = injector.getInstance(detailFragmentClass)
                // The picker's search text goes to the detail fragment, so a new item can start
                // from what was typed.
                detailFragment.setQueryString(fragment.query)
                detailFragment.managePickListInfo = info
                detailFragment.setHideWarning(true)
                // When the detail fragment reports back, the picker scrolls to and selects its
                // item by display name, then reloads its list so a newly added item appears.
                detailFragment.setManagePickListDetailFragmentListener { lkfragment ->
                    lkfragment.dismissKeyboardFromDialog()
                    if (lkfragment.getLookUpItem() != null) {
                        fragment.setScrollToItem(lkfragment.getLookUpItem().getDisplayName())
                        fragment.setSelectItem(lkfragment.getLookUpItem().getDisplayName())
                    }
                    database.getLookupItems(lookupItemClass, fragment)
                }
                // The same scroll, select and reload runs on dismiss, so the picker is refreshed
                // even when the detail fragment closes without reporting back.
                detailFragment.setOnDismissListener { dismissedFragment ->
                    // Called when the detail fragment is dismissed
                    dismissedFragment.dismissKeyboardFromDialog()
                    if (detailFragment.getLookUpItem() != null) {
                        fragment.setScrollToItem(detailFragment.getLookUpItem().getDisplayName())
                        fragment.setSelectItem(detailFragment.getLookUpItem().getDisplayName())
                    }
                    database.getLookupItems(lookupItemClass, fragment)
                }

                listener.popUpFragment(detailFragment, "FRAGMENT_TAG_VALUE_DETAIL")
            }
        })

        // The list is loaded into the picker before it pops up.
        database.getLookupItems(lookupItemClass, pickerFragment)
        listener.popUpFragment(pickerFragment, "FRAGMENT_TAG_VALUEPICKER")
    }

    override fun onEditRowClick(editMultipleLookUpItem: EditMultipleLookUpItem, position: Int) {
        val lookupItemClass = lookupItemClass
        val info = appConstants.managePickListInfoFor(lookupItemClass) ?: return
        val detailFragmentClass = info.detailFragmentClass
        val fragment = injector.getInstance(detailFragmentClass)
        // position indexes the field's current values, so a position outside that list throws.
        val item = editMultipleLookUpItem.values[position]
        val lookUpItem = database.getOrInsertLookUpItem(lookupItemClass, item)
        fragment.lookUpItem = lookUpItem
        fragment.managePickListInfo = info

        // The detail fragment receives the lookup items for all of the field's values, not only
        // the one being edited.
        val existingLookupItems = database.getLookupItems(editMultipleLookUpItem.values, lookupItemClass)
        fragment.existingLookupItems = existingLookupItems

        // The edited display name replaces the value at the same position, so the order of the
        // values is kept.
        fragment.setManagePickListDetailFragmentListener { lkfragment ->
            val updatedValue = lkfragment.getLookUpItem().getDisplayName()
            editMultipleLookUpItem.replaceValueAt(position, updatedValue)
        }

        fragment.setOnDismissListener {
            // This reads the lookUpItem set on the fragment before it opened, so closing without
            // changes writes back the same name.
            val updatedValue = fragment.lookUpItem.displayName
            editMultipleLookUpItem.replaceValueAt(position, updatedValue)
        }

        listener.popUpFragment(fragment, "FRAGMENT_TAG_VALUE_DETAIL")
    }
}
