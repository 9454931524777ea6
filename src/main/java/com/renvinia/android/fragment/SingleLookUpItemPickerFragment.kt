/*
 * Turns the lookup item list into a single-value picker. A tap or a long press hides the keyboard,
 * clears the search view's focus and passes that one value to the Listener. The add button is also
 * forwarded to the Listener.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager

class SingleLookUpItemPickerFragment : LookUpItemListFragment() {
    fun getListener(): Listener? {
        return mListener
    }

    fun setListener(aListener: Listener?) {
        mListener = aListener
    }

    protected override fun onItemClick(position: Int, value: String) {
        // The safe cast makes imm null when there is no activity, and the keyboard call is then
        // skipped.
        val imm = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(getSearchView()?.windowToken, 0)
        if (getSearchView() != null) {
            getSearchView()!!.clearFocus()
        }

        val lListener = mListener
        lListener?.didPickValue(this, value)
    }

    protected override fun onAddButtonClicked() {
        val lListener = mListener
        lListener?.addButtonPushed(this)
    }

    /**
     * A long press picks the value exactly as a tap does.
     */
    protected override fun onItemLongClick(position: Int, value: String) {
        onItemClick(position, value)
    }


    private var mListener: Listener? = null

    interface Listener {
        fun addButtonPushed(fragment: SingleLookUpItemPickerFragment?)

        fun didPickValue(fragment: SingleLookUpItemPickerFragment?, value: String?)
    }
}
