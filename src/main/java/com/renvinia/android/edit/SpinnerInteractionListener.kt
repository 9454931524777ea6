/*
 * Serves as both the item-selected listener and the touch listener of one EditSpinnerView, so the
 * two roles share the userSelect flag.
 */
package com.renvinia.android.edit

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

// reports only selections that follow a touch, not programmatic ones
class SpinnerInteractionListener(private val spinnerView: EditSpinnerView) :
  AdapterView.OnItemSelectedListener, View.OnTouchListener {

    /**
     * Set by any touch and cleared after one report, so a later setSelection call without a touch
     * raises no change event.
     */
    private var userSelect = false

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        if (userSelect) {
            spinnerView.onValueChangedListener?.onValueChanged(spinnerView)
            userSelect = false
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
        if (userSelect) {
            spinnerView.onValueChangedListener?.onValueChanged(spinnerView)
            userSelect = false
        }
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        userSelect = true
        // Returning false leaves the touch unconsumed, so the spinner still handles it as usual.
        return false
    }

}
