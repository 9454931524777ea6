/*
 * Builds one horizontal input row made of a price field, a prefill switch, a minus sign and a
 * discount-percentage field, with the price and percentage fields each wrapped in a frame whose
 * background shows whether that field is inactive. The switch decides which of the two fields can
 * be edited: when it is on, the price field is disabled and the percentage field is enabled, and
 * when it is off the reverse holds. Edits to the price or flips of the switch re-run the
 * highlight, which changes the outer border and the text colour. Edits to the percentage run a
 * validation that clears negative values and caps values at 100. Callers read and write the price,
 * the percentage and the switch through properties that delegate to the child views.
 */
package com.renvinia.android.add

import android.widget.CompoundButton
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.edit.EditBigDecimalField
import com.renvinia.android.edit.EditPriceField
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.edit.EditTextField
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.edit.setMarginsDp

import java.math.BigDecimal
import java.util.Objects

class PrefillPurchasePriceView : LinearLayout {
    /**
     * Only the three-argument constructor sets these titles, and it does so before init, which
     * reads them once to build the child views; the XML constructors leave them empty, and
     * changing them later has no effect on the views already built.
     */
    var priceTitle = ""
    var switchTitle = ""

    private lateinit var editPriceField: EditPriceField
    private lateinit var editSwitchView: EditSwitchView
    private lateinit var editPercentageField: EditBigDecimalField
    private lateinit var priceDisabledFrameLayout: FrameLayout
    private lateinit var percentageDisabledFrameLayout: FrameLayout
    private lateinit var minusTextView: TextView

    /**
     * Lazy so that the theme is resolved on first use in updateUi, after init has assigned
     * priceDisabledFrameLayout. tv.data is used directly as a colour int, so the attribute is
     * expected to resolve to a colour value.
     */
    private val disabledBackgroundColor: Int by lazy {
        val theme = priceDisabledFrameLayout.context.theme
        val tv = TypedValue()
        theme.resolveAttribute(R.attr.themedEditMultipleBackground, tv, true)
        tv.data
    }

    /**
     * The titles are assigned before init because init passes them into the price field and switch
     * constructors.
     */
    constructor(context: Context, priceTitle: String, switchTitle: String) : super(context) {
        this.priceTitle = priceTitle
        this.switchTitle = switchTitle
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Creates and wires every lateinit child; all of them must be assigned before the final
     * updateUi and updateHighlight calls, which read them.
     */
    private fun init() {

        priceDisabledFrameLayout = FrameLayout(context)
        percentageDisabledFrameLayout = FrameLayout(context)

        minusTextView = TextView(context)
        minusTextView.text = "-"
        minusTextView.setTextSize(CLZUtils.convertDpToPixel(10).toFloat())

        orientation = HORIZONTAL

        editPriceField = EditPriceField(Objects.requireNonNull(context), priceTitle, R.attr.materialTextViewStyleUnderlined)
        editPriceField.onValueChangedListener = (object : OnValueChangedListener<EditTextField> {
            override fun onValueChanged(field: EditTextField) {
                updateHighlight()
            }
        })
        editSwitchView = EditSwitchView(Objects.requireNonNull(context), switchTitle)
        editPercentageField = EditBigDecimalField(Objects.requireNonNull(context), "Discount %", R.attr.materialTextViewStyleUnderlined)
        editPercentageField.onValueChangedListener = (object : OnValueChangedListener<EditTextField> {
            override fun onValueChanged(field: EditTextField) {
                validateInput()
            }
        })

        // the border is drawn around the whole view instead of around the individual fields
        editPriceField.setBackgroundResource(0)
        editSwitchView.setBackgroundResource(0)
        // This plain border is only a starting point, because the updateHighlight call at the end
        // of init may replace it straight away.
        setBackgroundResource(R.drawable.edit_border)

        // Flipping the switch changes which field is enabled, and it can also turn the highlight
        // on or off, since highlighting depends on the switch value.
        editSwitchView.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            updateUi()
            updateHighlight()
        }

        // Width 0 with weight 1 makes the price frame take whatever width is left after the fixed
        // 100dp switch, the minus sign and the 100dp percentage frame.
        run {
            val width = 0
            val height = CLZUtils.convertDpToPixel(54)
            val layoutParams = LayoutParams(width, height, 1f)
            layoutParams.setMarginsDp(2, 2, 2, 2)
            priceDisabledFrameLayout.layoutParams = layoutParams
            addView(priceDisabledFrameLayout)
        }
        run {
            val width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            val height = CLZUtils.convertDpToPixel(54)
            val layoutParams = LayoutParams(width, height, 0f)
            layoutParams.setMarginsDp(0, 0, 0, 0)
            editPriceField.layoutParams = layoutParams
            priceDisabledFrameLayout.addView(editPriceField)
        }
        run {
            val width = CLZUtils.convertDpToPixel(100)
            val height = CLZUtils.convertDpToPixel(54)
            val layoutParams = LayoutParams(width, height, 0f)
            layoutParams.setMarginsDp(0, 0, 0, 0)
            editSwitchView.layoutParams = layoutParams
            addView(editSwitchView)
        }
        run {
            val width = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            val height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            val layoutParams = LayoutParams(width, height, 0f)
            layoutParams.setMarginsDp(2, 3, 2, 0)
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            minusTextView.layoutParams = layoutParams
            addView(minusTextView)
        }
        run {
            val width = CLZUtils.convertDpToPixel(100)
            val height = android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
            val layoutParams = LayoutParams(width, height, 0f)
            layoutParams.setMarginsDp(2, 2, 2, 2)
            percentageDisabledFrameLayout.layoutParams = layoutParams
            addView(percentageDisabledFrameLayout)
        }
        run {
            val width = android.widget.LinearLayout.LayoutParams.MATCH_PARENT
            val height = CLZUtils.convertDpToPixel(54)
            val layoutParams = LayoutParams(width, height, 0f)
            layoutParams.setMarginsDp(0, 0, 0, 0)
            editPercentageField.layoutParams = layoutParams
            percentageDisabledFrameLayout.addView(editPercentageField)
        }
        // Tints the switch's thumb and track with the prefill colour state lists.
        editSwitchView.switch.thumbTintList = ActivityCompat.getColorStateList(editSwitchView.switch.context, R.color.switch_prefill_thumb_color)
        editSwitchView.switch.trackTintList = ActivityCompat.getColorStateList(editSwitchView.switch.context, R.color.switch_prefill_track_color)

        // Brings the enabled states, the frame backgrounds and the highlight in line with the
        // initial field and switch values.
        updateUi()
        updateHighlight()
    }

    /**
     * The row is highlighted when a price is entered or the switch is on. For example, no price
     * with the switch off gives the plain border and primary text colour, while a price of 10
     * gives the highlight border and highlight text on both fields, including the disabled one.
     */
    private fun updateHighlight() {
        val priceHasValue = editPriceField.decimalValue != null
        val isPrefillEnabled = editSwitchView.value
        if (priceHasValue || isPrefillEnabled) {
            setBackgroundResource(R.drawable.edit_border_prefill_highlight)
            editPriceField.textInputEditText.setTextColor(PrefillField.getHighlightColor(editPriceField.context))
            editPercentageField.textInputEditText.setTextColor(PrefillField.getHighlightColor(editPriceField.context))
        } else {
            setBackgroundResource(R.drawable.edit_border)
            editPriceField.textInputEditText.setTextColor(PrefillField.getTextColorPrimary(editPriceField.context))
            editPercentageField.textInputEditText.setTextColor(PrefillField.getTextColorPrimary(editPriceField.context))
        }
    }

    /**
     * Exactly one of the two fields is editable at a time; the disabled one sits on a frame filled
     * with disabledBackgroundColor, and the enabled one sits on a transparent frame.
     */
    private fun updateUi() {
        val isPrefillEnabled = editSwitchView.value

        if (isPrefillEnabled) {
            editPriceField.setUiEnabled(false)
            editPercentageField.setUiEnabled(true)

            priceDisabledFrameLayout.setBackgroundColor(disabledBackgroundColor)
            percentageDisabledFrameLayout.setBackgroundColor(Color.TRANSPARENT)
        } else {
            editPriceField.setUiEnabled(true)
            editPercentageField.setUiEnabled(false)

            priceDisabledFrameLayout.setBackgroundColor(Color.TRANSPARENT)
            percentageDisabledFrameLayout.setBackgroundColor(disabledBackgroundColor)
        }
    }

    var decimalValue: BigDecimal?
        get() = editPriceField.decimalValue
        set(decimalValue) { editPriceField.decimalValue = decimalValue }

    var percentage: BigDecimal?
        get() = editPercentageField.decimalValue
        set(decimalValue) { editPercentageField.decimalValue = decimalValue }


    /**
     * The setter calls updateUi itself, so the enabled states match the new value.
     */
    var switchValue: Boolean
        get() = editSwitchView.value
        set(switchValue) {
            editSwitchView.value = switchValue
            updateUi()
        }

    // Clears a negative discount and caps it at 100
    fun validateInput() {
        // The captured percentage is the value from before any reset, and both checks test it. For
        // example, -5 is cleared to null and fails the second check, while 150 is replaced with
        // 100. If setting the value fires the change listener again, 100 passes both checks, so
        // the validation stops there.
        percentage?.let { percentage ->
            if (percentage < BigDecimal.ZERO) {
                this.percentage = null
            }
            if (percentage > BigDecimal.valueOf(100)) {
                this.percentage = BigDecimal.valueOf(100)
                // Moves the caret to the end of the capped text, or to 0 when the text is null.
                editPercentageField.textInputEditText.setSelection(editPercentageField.textInputEditText.text?.length ?: 0)
            }
        }
    }
}
