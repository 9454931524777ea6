/*
 * Turns the lookup item list into a multi-select picker that shows checkboxes but no highlight. A
 * tap or a long press toggles an item. The apply menu item sends the selected values to the
 * Listener, and the add button is passed on to it as well.
 */
package com.renvinia.android.fragment

import android.view.MenuItem
import com.renvinia.R

class MultipleLookUpItemPickerFragment : LookUpItemListFragment() {
    fun getListener(): Listener? {
        return mListener
    }

    fun setListener(aListener: Listener?) {
        mListener = aListener
    }

    override fun onItemClick(position: Int, value: String) {
        toggleSelection(position)
        // The list is redrawn after the toggle so the checkbox state on screen matches the
        // selection.
        notifyDatasetChanged()
    }

    override fun onAddButtonClicked() {
        val lListener = mListener
        lListener?.addButtonPushed(this)
    }

    override fun fragmentMenuResourceID(): Int {
        return R.menu.multivaluepicker
    }


    /**
     * A long press toggles the item just as a tap does.
     */
    protected override fun onItemLongClick(position: Int, value: String) {
        onItemClick(position, value)
    }

    protected override fun shouldShowSelectionCheckboxes(): Boolean {
        return true
    }

    override fun shouldShowSelectionHighlight(): Boolean {
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The apply item is always reported as handled, even when no listener is set and nothing
        // is delivered.
        if (item.getItemId() == R.id.menu_multivaluepicker_apply) {
            val lListener = mListener
            lListener?.didPickValues(this, getSelectedValues())

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private var mListener: Listener? = null

    interface Listener {
        fun addButtonPushed(fragment: MultipleLookUpItemPickerFragment)

        fun didPickValues(fragment: MultipleLookUpItemPickerFragment, newValues: List<String>)
    }
}
