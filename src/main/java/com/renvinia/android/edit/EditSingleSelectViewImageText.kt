/*
 * Builds a titled form field whose single choice comes from a SegmentedControl of image-and-text
 * options. The option constructors store the title, options, default and width before calling
 * init(), which reads them to inflate, style and fill the control and to apply the default, so
 * that order must be kept. Segment selections are forwarded to valueChangedListener with this view
 * as the source; clearValue and validateValue do nothing.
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

class EditSingleSelectViewImageText : LinearLayout, Clearable, Validatable {

    /**
     * Receives this view each time the segmented control reports a selected segment; while null,
     * selections go unreported.
     */
    var valueChangedListener: OnValueChangedListener<EditSingleSelectViewImageText>? = null

    var fieldTitle: String = ""
    private lateinit var titleTextView: TextView
    private var options: List<SegmentedControl.ImageText> = emptyList()
    private lateinit var segmentedControl: SegmentedControl
    private var defaultOption = SegmentedControl.ImageText(0, "")

    private var fixedWidthDp: Int = 0

    constructor(context: Context, fieldTitle: String, options: List<SegmentedControl.ImageText>, defaultOption: SegmentedControl.ImageText, fixedWidthDp: Int) : super(context) {
        this.fieldTitle = fieldTitle
        this.options = options
        this.defaultOption = defaultOption
        this.fixedWidthDp = fixedWidthDp
        init()
    }
    
    /**
     * Leaves fixedWidthDp at its 0 default, and init() still passes that value to the control.
     */
    constructor(context: Context, fieldTitle: String, options: List<SegmentedControl.ImageText>, defaultOption: SegmentedControl.ImageText) : super(context) {
        this.fieldTitle = fieldTitle
        this.options = options
        this.defaultOption = defaultOption
        init()
    }

    /**
     * Views built from XML get no options, so init() fills an empty control, and the default
     * lookup returns -1, which the selectedIndex setter ignores.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_singleselect, this, true)
        setBackgroundResource(R.drawable.edit_border)

        orientation = VERTICAL

        segmentedControl = findViewById(R.id.segmentedControl)
        segmentedControl.setFixedWidthDp(fixedWidthDp)
        segmentedControl.setTextSizeDp(10f)

        // theme color attribute used for the selected segment tint
        val typedValue = TypedValue()
        val a = context.obtainStyledAttributes(typedValue.data, intArrayOf(2130903270))
        val color = a.getColor(0, 0)
        a.recycle()
        segmentedControl.setTintColors(Color.WHITE, color, color)

        titleTextView = findViewById(R.id.titleTextView)
        titleTextView.text = fieldTitle

        segmentedControl.setOptionImageTexts(options)
        // Found with ImageText equality; a default that is not in options gives -1 and leaves the
        // selection untouched.
        selectedIndex = options.indexOf(defaultOption)

        // Attached after the default is applied, so that initial choice never reaches this
        // callback.
        segmentedControl.setOnSegmentSelectedListener(object : SegmentedControl.OnSegmentSelectedListener {
            override fun onSegmentSelected(index: Int) {
                valueChangedListener?.onValueChanged(this@EditSingleSelectViewImageText)
            }
        })
    }

    var selectedIndex: Int
        get() = segmentedControl.getSelectedIndex()
        set(index) {
        val selected = index
        // Out-of-range indices are dropped silently: with three options, both 3 and -1 leave the
        // current segment selected.
        if (selected >= 0 && selected < options.size) {
            segmentedControl.setSelectedIndex(selected)
        }
    }

    fun setValue(value: String) {
        // Matches on the option text only and takes the first hit: with texts ["A", "B"], "B"
        // selects index 1, and an unknown text changes nothing.
        val index = options.indexOfFirst { it.text == value }
        if (index >= 0) {
            segmentedControl.setSelectedIndex(index)
        }
    }

    override fun clearValue() {
        // implemented to satisfy edit field interface
    }

    override fun validateValue() {
        // implemented to satisfy edit field interface
    }
}
