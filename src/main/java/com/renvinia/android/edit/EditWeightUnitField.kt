/*
 * A form field that shows a weight in a chosen display unit and hands it back in grams. The init
 * block inflates a layout holding a title, a numeric-decimal edit text and a unit label. setValue
 * stores the display unit, converts the incoming grams into that unit for the text, and attaches
 * the TextWatcher that calls onValueChangedListener. valueGrams reads the text and converts it
 * from the stored display unit back to grams.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.enums.WeightUnit
import java.math.BigDecimal

class EditWeightUnitField @JvmOverloads constructor(
    context: Context,
    title: String,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), Clearable, Validatable, UdfEditField {
    var onValueChangedListener: OnValueChangedListener<EditWeightUnitField>? = null

    private val titleTextView: TextView
    val editText: EditText
    private val dimensionTextView: TextView
    /**
     * Starts as GRAMS, so valueGrams converts grams to grams until setValue picks another unit.
     */
    private var displayWeightUnit = WeightUnit.GRAMS
    private var numberOfDecimals = 3

    init {
        inflate(context, R.layout.edit_dimensions, this)
        setBackgroundResource(R.drawable.edit_border)

        titleTextView = findViewById<TextView>(R.id.titleTextView)
        editText = findViewById<EditText>(R.id.editText)
        dimensionTextView = findViewById<TextView>(R.id.dimensionTextView)

        titleTextView.setText(title)

        // Numeric class with the decimal flag, so the keyboard allows a fractional part such as
        // 12.5.
        editText.setInputType(
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
    }

    override fun getView(): View {
        return this
    }

    /**
     * Nothing is checked here, and udfValidate delegates to this method.
     */
    override fun validateValue() {
    }

    override fun getTopOffsetDp(): Int {
        return 5
    }

    override fun getLayoutParamHeightPx(): Int {
        return CLZUtils.convertDpToPixel(56)
    }

    /**
     * Emptying the text makes valueGrams return zero, and once setValue has attached its watcher
     * this also notifies onValueChangedListener.
     */
    override fun clearValue() {
        editText.setText("")
    }

    fun setTitle(title: String?) {
        titleTextView.setText(title)
    }

    /**
     * The text goes through the WeightUnit helper first. When the helper returns null, the getter
     * gives BigDecimal.ZERO. Any other result is taken to be in displayWeightUnit and converted to
     * GRAMS.
     */
    val valueGrams: BigDecimal
        get() {
            val gramsValue = WeightUnit.toGramsReplaceCommasWithPeriods(editText.getText().toString())
            if (gramsValue == null) return BigDecimal.ZERO

            return displayWeightUnit.convertTo(gramsValue, WeightUnit.GRAMS)
        }

    fun setValue(value: BigDecimal, displayWeightUnit: WeightUnit) {
        this.displayWeightUnit = displayWeightUnit
        val displayWeightValue = WeightUnit.GRAMS.convertTo(value, displayWeightUnit)
        // compareTo is used rather than equals so that scale is ignored. A value of 0.000 still
        // counts as zero and leaves the field empty instead of showing a number.
        if (displayWeightValue.compareTo(BigDecimal.ZERO) == 0) {
            editText.setText("")
        } else {
            editText.setText(this.displayWeightUnit.toDisplayString(displayWeightValue))
        }
        dimensionTextView.setText(displayWeightUnit.displayName)

        // The listener is only wired up here, so edits made before the first setValue call do not
        // reach onValueChangedListener.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this@EditWeightUnitField)
            }
        })
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }

    /**
     * Delegates to clearValue, so the shared-form clear and the Clearable clear behave the same.
     */
    override fun udfClear() {
        clearValue()
    }

    override fun udfValidate() {
        validateValue()
    }

    override fun getUdfValue(): UdfValue<*> {
        throw Error("Not yet implemented")
    }

    override fun setUdfValue(udfValue: UdfValue<*>) {
        throw Error("Not yet implemented")
    }
}
