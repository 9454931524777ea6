/*
 * A bordered, vertical single-choice field built on a SegmentedControl. The option strings become
 * segments, and the selected segment index is the only selection state. The programmatic
 * constructors supply the options and default; init installs them, selects the default and wires
 * segment selection to onValueChangedListener. Values go in and out as strings, mapped through
 * their index in options, including through the UdfEditField methods.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.view.SegmentedControl

class EditSingleSelectView : LinearLayout, Clearable, Validatable, UdfEditField {

    var onValueChangedListener: OnValueChangedListener<EditSingleSelectView>? = null

    lateinit var segmentedControl: SegmentedControl

    private lateinit var titleTextView: TextView

    var fieldTitle: String = ""

    /**
     * Stays 0 unless the five-argument constructor supplies a width.
     */
    private var fixedWidthDp: Int = 0
    /**
     * Only the options constructors set these; the XML constructors reach init with no options
     * and an empty default.
     */
    private var options: List<String> = emptyList()
    private var defaultOption: String = ""

    constructor(context: Context, fieldTitle: String, options: List<String>, defaultOption: String)
            : super(context) {
        this.fieldTitle = fieldTitle
        this.options = options
        this.defaultOption = defaultOption

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, fieldTitle: String, options: List<String>, defaultOption: String, fixedWidthDp: Int)
            : super(context) {
        this.fieldTitle = fieldTitle
        this.options = options
        this.defaultOption = defaultOption
        this.fixedWidthDp = fixedWidthDp

        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_singleselect, this, true)
        setBackgroundResource(R.drawable.edit_border)

        orientation = VERTICAL

        segmentedControl = findViewById(R.id.segmentedControl)!!

        segmentedControl.setFixedWidthDp(fixedWidthDp)
        segmentedControl.setTextSizeDp(10.0.toFloat())

        // Tint color taken from a theme attribute
        val typedValue = TypedValue()
        context.obtainStyledAttributes(typedValue.data, intArrayOf(2130903270))
            .apply {
                // Index 0 is the single attribute requested above. Color.TRANSPARENT is returned
                // when it holds no color, and the array is recycled before the color is used.
                val colorPrimary = getColor(0, Color.TRANSPARENT)
                recycle()

                segmentedControl.setTintColors(Color.WHITE, colorPrimary, colorPrimary)
            }

        titleTextView = findViewById(R.id.titleTextView)!!

        titleTextView.text = fieldTitle

        // Segments are added before the default is selected below.
        segmentedControl.setOptionStrings(options)

        // indexOf gives -1 when defaultOption is missing, as with the XML constructors' empty
        // options. The setter ignores -1, leaving the control's own initial selection.
        selectedIndex = options.indexOf(defaultOption)

        // Attached after the default selection, so no listener is registered yet when that
        // selection is made.
        segmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(position: Int) {
                onValueChangedListener?.onValueChanged(this@EditSingleSelectView)
            }
        })
    }

    fun setValue(newValue: String) {
        // Unknown strings are ignored: with options [A, B], setValue("C") finds -1 and keeps the
        // selection.
        val newIndex = options.indexOf(newValue)
        if (newIndex >= 0) {
            segmentedControl.setSelectedIndex(newIndex)
        }
    }

    var selectedIndex: Int
        get() = segmentedControl.getSelectedIndex()
        set(selectedIndex) {
            // With 3 options only indices 0, 1 and 2 reach the control; others are dropped
            // silently.
            if (selectedIndex < 0 || selectedIndex >= options.size) return

            segmentedControl.setSelectedIndex(selectedIndex)
        }

    // -- implementation of Clearable
    override fun clearValue() {
        /* do nothing, there always is a single selected value */
    }

    // -- implementation of Validatable
    override fun validateValue() {
        // value is always valid since it can only be one of the available options
    }

    /**
     * Maps the selected index back through options: index 1 of [Low, High] gives High.
     */
    val value: String
        get() = options[segmentedControl.getSelectedIndex()]

    // -- Implementation of UdfEditFields
    override fun getView() = this

    override fun getUdfValue() = UdfValue<String>(value)

    override fun udfValidate() { validateValue() }

    override fun udfClear() { clearValue() }

    override fun setUdfValue(value: UdfValue<*>) {
        // The cast throws for null or a non-String value. A string not in options is ignored by
        // setValue.
        setValue(value.value as String)
    }

    override fun getLayoutParamHeightPx() = LayoutParams.WRAP_CONTENT

    override fun udfIsFullWidth() = true

    override fun getTopOffsetDp() = 5
}
