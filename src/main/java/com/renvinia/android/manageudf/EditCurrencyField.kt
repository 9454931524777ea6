/*
 * A lookup field that holds an optional currency. Each assignment writes the currency code into
 * the edit text, or empties it for null, and then refreshes the end icon. The value-changed
 * listener is called only when the new value differs from the previous one. clearValue goes
 * through the same setter.
 */
package com.renvinia.android.manageudf

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.util.CLZCurrency

class EditCurrencyField : EditLookUpItem {
    interface Listener {
        fun onCurrencyChanged(currencyField: EditCurrencyField?)
    }

    var currency: CLZCurrency? = null
        set(value) {
            var changed = false
            // The comparison runs before the field is overwritten. Assigning the same currency
            // twice rewrites the text and icon both times but notifies the listener only once.
            if (field != value) {
                changed = true
            }
            field = value
            if (field == null) {
                editText?.setText("")
            } else {

                editText?.setText(field!!.currencyCode.toString())
            }
            updateEndIcon()
            if (changed) {
                val listener: OnValueChangedListener<EditLookUpItem>? = onValueChangedListener
                if (listener != null) {
                    listener.onValueChanged(this)
                }
            }
        }

    /**
     * Clearing goes through the setter, so a non-null currency is reported as a change and the
     * text is emptied.
     */
    override fun clearValue() {
        currency = null
        updateEndIcon()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, label: String, listener: LookUpItemFieldListener?) : super(context, label, listener)
}
