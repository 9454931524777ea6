/*
 * Wraps a SwitchCompat and a title as a boolean form field and exposes it through the UdfEditField
 * contract as well as Clearable and Validatable. The value property reads and writes the switch
 * directly. Each checked-state change on the switch is relayed to onCheckedChangeListener, whether
 * it comes from a tap, from value, from setUdfValue or from clearValue.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.renvinia.CLZUtils
import com.renvinia.R

class EditSwitchView : LinearLayout, Clearable, Validatable, UdfEditField {

    lateinit var switch: SwitchCompat
    var fieldTitle: String = ""
    private lateinit var titleTextView: TextView

    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    var value: Boolean
        set(value) {
            switch.isChecked = value
        }
        get() {
            return switch.isChecked
        }

    constructor(context: Context, fieldTitle: String) : super(context) {
        this.fieldTitle = fieldTitle

        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_switch, this, true)
        setBackgroundResource(R.drawable.edit_border)

        orientation = LinearLayout.VERTICAL

        switch = findViewById(R.id.switchWidget)
        titleTextView = findViewById(R.id.titleTextView)
        titleTextView.text = fieldTitle

        // Registered once in init(); onCheckedChangeListener is looked up on each change, so it
        // can be replaced or set to null later.
        switch.setOnCheckedChangeListener { compoundButton, isChecked ->
            onCheckedChangeListener?.onCheckedChanged(compoundButton, isChecked)
        }
    }

    override fun getView(): View {
        return this
    }

    override fun udfClear() {
        clearValue()
    }

    override fun getUdfValue(): UdfValue<Boolean> {
        return UdfValue(value)
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // The cast expects a Boolean payload, and any other value, including null, makes it throw.
        val boolTextValue = value.value as Boolean
        this.value = boolTextValue
    }

    override fun udfValidate() {
        validateValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }

    override fun clearValue() {
        // Setting false fires the relayed listener only when the switch was checked before.
        switch.isChecked = false
    }

    override fun validateValue() {
        // implemented to satisfy edit field interface
    }

    /**
     * A fixed row height of 56 dp, converted to pixels by CLZUtils.convertDpToPixel.
     */
    override fun getLayoutParamHeightPx(): Int {
        return CLZUtils.convertDpToPixel(56)
    }

    override fun getTopOffsetDp(): Int {
        return 5
    }

    fun setTitle(text: String) {
        titleTextView.text = text
    }
}
