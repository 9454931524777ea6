/*
 * Shows a read-only outlined text field for a lookup value, passing taps on the field and on its
 * end icon to a listener that picks the value. Text set through setValue or clearValue refreshes
 * the end icon and notifies onValueChangedListener. The icon is a clear button while there is text
 * and a drop-down arrow otherwise. The UdfEditField methods wrap the text in a SimpleLookupItem
 * and read back its displayName, so a generic user-defined field interface can drive the field.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.R
import com.renvinia.android.database.SimpleLookupItem
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@Suppress("LeakingThis")
open class EditLookUpItem : TextInputLayout, Clearable, Validatable, UdfEditField {
    lateinit var textInputEditText: TextInputEditText

    // Falls back to the field name when no explicit id was set
    var fieldId: String? = null
        get() = field ?: fieldName

    var fieldName: String = ""
    var onValueChangedListener: OnValueChangedListener<EditLookUpItem>? = null

    interface LookUpItemFieldListener {
        fun onLookUpItemFieldClicked(item: EditLookUpItem)
    }

    var listener: LookUpItemFieldListener? = null

    var value: String?
        get() = textInputEditText.text.toString()
        @JvmName("setValueProperty") set(value) = setValue(value)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.materialTextViewStyleOutlinedBox) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * fieldName and listener are set before init so the hint and the click handling use them; the
     * XML constructors run init with an empty fieldName.
     */
    constructor(context: Context, fieldName: String, listener: LookUpItemFieldListener?) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
        this.fieldName = fieldName
        this.listener = listener
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_lookupitem, this, true)
        textInputEditText = findViewById(R.id.textInputEditText)
        // Not focusable, so the keyboard never opens and a tap only reaches the click listener.
        textInputEditText.setFocusable(false)
        textInputEditText.setOnClickListener { listener?.onLookUpItemFieldClicked(this) }
        setHint(fieldName)
        setEndIconMode(END_ICON_CUSTOM)
        // With text present the icon clears it; with the field empty it opens the lookup, like a
        // tap on the text.
        setEndIconOnClickListener {
            if (textInputEditText.text?.isNotEmpty() == true) {
                clearValue()
            } else {
                listener?.onLookUpItemFieldClicked(this)
            }
            updateEndIcon()
        }
        updateEndIcon()
    }

    fun addTextChangedListener(textWatcher: TextWatcher) {
        textInputEditText.addTextChangedListener(textWatcher)
    }

    override fun clearValue() {
        setValue("")
    }

    override fun validateValue() {
    }

    /**
     * Notifies onValueChangedListener on every call, including clears and values equal to the
     * current text.
     */
    open fun setValue(value: String?) {
        textInputEditText.setText(value)
        updateEndIcon()

        onValueChangedListener?.onValueChanged(this)
    }

    fun updateEndIcon() {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.textColorSecondary, typedValue, true)
        val colorOnSurface = typedValue.data

        val stringsDrawable = if ((textInputEditText.text?.isNotEmpty()) == true)
            context.getDrawable(R.drawable.ic_clear)
        else
            context.getDrawable(R.drawable.ic_disclose_down_24dp)

        stringsDrawable?.let {
            stringsDrawable.setTint(colorOnSurface)
            endIconDrawable = stringsDrawable
        }
    }

    //UdfEditField

    override fun getView(): View? = this

    /**
     * The current text goes in as the first SimpleLookupItem argument, with null as the second.
     */
    override fun getUdfValue(): UdfValue<Any?> {
        return UdfValue(SimpleLookupItem(value.orEmpty(), null))
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // Throws if the value holds anything other than a SimpleLookupItem; a null item sets null
        // text.
        this.setValue((value.value as SimpleLookupItem?)?.displayName)
    }

    override fun getLayoutParamHeightPx(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getTopOffsetDp(): Int = 0

    fun setTitle(title: String) {
        setHint(title)
    }

    override fun udfValidate() {
        validateValue()
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }
}
