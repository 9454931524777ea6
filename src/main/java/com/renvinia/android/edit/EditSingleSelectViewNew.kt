/*
 * Builds a titled form field that offers one choice among plain strings, shown as buttons in a
 * SegmentedGroup. The option constructors store the title, options and default before calling
 * init(), which inflates the layout, adds one button per option, applies the default and then
 * updates the group's background. Selection is read and written through imported
 * getSelectedIndex/setSelectedIndex extension functions; no change listener is exposed, and
 * clearValue and validateValue do nothing.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.util.addButtonWithText
import com.renvinia.android.util.getSelectedIndex
import com.renvinia.android.util.setSelectedIndex as setSegmentedSelectedIndex
import info.hoang8f.android.segmented.SegmentedGroup

class EditSingleSelectViewNew : LinearLayout, Clearable, Validatable {

    var fieldTitle: String = ""
    private lateinit var titleTextView: TextView
    private var options: List<String> = emptyList()
    private lateinit var segmentedControl: SegmentedGroup
    private var defaultOption: String = ""

    private var fixedWidthDp: Int = 0

    constructor(context: Context, fieldTitle: String, options: List<String>, defaultOption: String, fixedWidthDp: Int) : super(context) {
        this.fieldTitle = fieldTitle
        this.options = options
        this.defaultOption = defaultOption
        this.fixedWidthDp = fixedWidthDp
        init()
    }
    
    constructor(context: Context, fieldTitle: String, options: List<String>, defaultOption: String) : super(context) {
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

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_singleselect_segmentedgroup, this, true)
        setBackgroundResource(R.drawable.edit_border)
        orientation = VERTICAL

        segmentedControl = findViewById(R.id.segmentedGroup)

        // theme color attribute; read but not applied here
        val typedValue = TypedValue()
        val a = context.obtainStyledAttributes(typedValue.data, intArrayOf(2130903270))
        a.getColor(0, 0)
        a.recycle()

        titleTextView = findViewById(R.id.titleTextView)
        titleTextView.text = fieldTitle
        
        // Buttons are added in list order, so each button's position equals its index in options,
        // which selectedIndex and setValue rely on.
        options.forEach {
            segmentedControl.addButtonWithText(it)
        }
        selectedIndex = options.indexOf(defaultOption)

        // Runs only after every button has been added and the default has been selected.
        segmentedControl.updateBackground()
    }

    var selectedIndex: Int
        get() = segmentedControl.getSelectedIndex()
        set(index) {
        val selected = index
        // Indices outside 0 until options.size are ignored, so with an empty options list, as with
        // the XML constructors, every assignment does nothing.
        if (selected >= 0 && selected < options.size) {
            segmentedControl.setSegmentedSelectedIndex(selected)
        }
    }

    fun setValue(value: String) {
        // Uses exact string equality, so a value that is not in options leaves the current
        // selection unchanged.
        val index = options.indexOf(value)
        if (index >= 0) {
            segmentedControl.setSegmentedSelectedIndex(index)
        }
    }

    override fun clearValue() {
        // implemented to satisfy edit field interface
    }

    override fun validateValue() {
        // implemented to satisfy edit field interface
    }
}
