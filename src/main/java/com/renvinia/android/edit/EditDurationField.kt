/*
 * A duration input that splits a total number of minutes into separate hours and minutes text
 * boxes. The value property converts in both directions: reading computes 60 × hours + minutes,
 * and writing splits the total back into two zero-padded fields. When either box loses focus, its
 * text is padded and validateValue normalises the pair, carrying minutes above 59 into hours.
 * Every text change, whether typed or set in code, is reported through onValueChangedListener, and
 * the UdfEditField methods delegate to value, validateValue and clearValue.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R

class EditDurationField : FrameLayout, Clearable, Validatable, UdfEditField {

    private val titleTextView: TextView
    var hoursEditText: EditText
    var minutesEditText: EditText

    var onValueChangedListener: OnValueChangedListener<EditDurationField>? = null

    override fun getView(): View = this
    override fun getTopOffsetDp(): Int = 5
    /**
     * Fixed 56dp row height, converted to pixels for the user-defined-field layout.
     */
    override fun getLayoutParamHeightPx(): Int = CLZUtils.convertDpToPixel(56)

    /**
     * Created once and shared by both boxes; the handler checks which view lost or gained focus.
     */
    private val mPadOnFocusListener = View.OnFocusChangeListener { view, b ->
        onPadFocusChanged(this@EditDurationField, view, b)
    }

    companion object {

        /**
         * Left-pads with zeros to at least two characters: null gives "00", "5" gives "05", and
         * "123" stays unchanged.
         */
        private fun pad (s: String?): String {
            var str = s ?: ""
            while (str.length < 2)
                str = "0".plus(str)
            return str
        }

        private fun onPadFocusChanged(field: EditDurationField, view: View, b: Boolean) {
            val hoursEditText = field.hoursEditText
            val minutesEditText = field.minutesEditText
            // Selecting everything on focus lets a new number replace the old one instead of being
            // appended to it.
            if (view == hoursEditText && b) {
                hoursEditText.selectAll()
            } else if (view == hoursEditText && !b) {
                hoursEditText.setText(pad(hoursEditText.text.toString()))
                field.validateValue()
            } else if (view == minutesEditText && b) {
                minutesEditText.selectAll()
            } else if (view == minutesEditText && !b) {
                minutesEditText.setText(pad(minutesEditText.text.toString()))
                field.validateValue()
            }
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.edit_duration, this, true)

        titleTextView = findViewById(R.id.titleTextView)
        hoursEditText = findViewById(R.id.hoursEditText)
        minutesEditText = findViewById(R.id.minutesEditText)

        setBackgroundResource(R.drawable.edit_border)

        hoursEditText.onFocusChangeListener = mPadOnFocusListener
        minutesEditText.onFocusChangeListener = mPadOnFocusListener

        hoursEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            // Fires for programmatic setText calls too, so padding and value assignments also
            // notify the listener.
            override fun afterTextChanged(p0: Editable?) {
                onValueChangedListener?.onValueChanged(this@EditDurationField)
            }
        })
        minutesEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                onValueChangedListener?.onValueChanged(this@EditDurationField)
            }
        })
    }

    fun setTitle(s: String?) {
        titleTextView.text = s
    }

    override fun clearValue() {
    }

    override fun validateValue() {
        val hoursString = hoursEditText.text.toString().trim()
        // Non-numeric or empty text counts as 0.
        val hours = hoursString.toIntOrNull() ?: 0
        val minutesString = minutesEditText.text.toString().trim()
        var minutes = minutesString.toIntOrNull() ?: 0
        var newHours = hours
        // Carry whole hours over from the minutes field
        if (minutes > 59) {
            newHours += minutes / 60
            minutes %= 60
        }
        // Written back through the setter, which re-pads both boxes even when nothing needed
        // carrying.
        value = 60 * newHours + minutes
    }

    override fun getUdfValue(): UdfValue<*> {
        return UdfValue(value)
    }

    override fun setUdfValue(udfValue: UdfValue<*>) {
        // Requires an Int payload; any other type fails this cast with a ClassCastException.
        val value = udfValue.value as Int
        this.value = value
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }

    override fun udfValidate() {
        validateValue()
    }

    override fun udfClear() {
        clearValue()
    }

    var value: Int
        get() {
            val hoursString = hoursEditText.text.toString().trim()
            val hours = hoursString.toIntOrNull() ?: 0
            val minutesString = minutesEditText.text.toString().trim()
            val minutes = minutesString.toIntOrNull() ?: 0
            // Not normalised here; minutes above 59 are simply added, so "1" and "75" read as 135.
            return 60 * hours + minutes
        }
        set(totalMinutes) {
            // Zero empties both boxes, leaving them blank rather than showing "00" and "00"; the
            // getter still reads 0.
            if (totalMinutes == 0) {
                hoursEditText.setText(null)
                minutesEditText.setText(null)
                return
            }

            // Example: 135 splits into 2 hours and 15 minutes, shown as "02" and "15"; 45 shows as
            // "00" and "45".
            val hours = totalMinutes / 60
            val minutes = totalMinutes % 60

            hoursEditText.setText(pad(hours.toString()))
            minutesEditText.setText(pad(minutes.toString()))
        }
}
