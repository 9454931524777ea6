/*
 * A form field that holds an ordered list of text values, each shown as a closable chip in a
 * ChipGroup, followed by one "add" chip that stays last. init inflates the layout and builds the
 * add chip once. setValues rebuilds every value chip and appends that same add chip again, so
 * valueChips and the group's children stay in the same order. Clicks on the add chip, and on value
 * chips when isEditable, go to the MultipleLookUpItemFieldListener with the row index. Removing,
 * replacing and rebuilding values notify onValueChangedListener, and getUdfValue and setUdfValue
 * convert between chip texts and SimpleLookupItem lists.
 */
package com.renvinia.android.edit

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.database.SimpleLookupItem
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class EditMultipleLookUpItem : LinearLayout, Clearable, Validatable, UdfEditField {
    interface MultipleLookUpItemFieldListener {
        fun onAddChipClicked(editMultipleLookUpItem: EditMultipleLookUpItem)
        fun onEditRowClick(
            editMultipleLookUpItem: EditMultipleLookUpItem, index: Int
        )
    }

    var addChipTitle: String? = null
        set(title) {
            field = title
            // The guard lets the title be set before init has built the add chip. init then copies
            // the stored title, or uses "Add" when none was set.
            if (::addChip.isInitialized) addChip.text = title
        }

    var fieldName: String = ""
    private lateinit var titleTextView: TextView
    private lateinit var chipGroup: ChipGroup
    private lateinit var addChip: Chip
    /**
     * Holds the value chips in display order, without the add chip. Position i here is the index
     * passed to onEditRowClick and used by replaceValueAt.
     */
    val valueChips: MutableList<Chip> = mutableListOf()

    var isEditable = false

    var onValueChangedListener: OnValueChangedListener<EditMultipleLookUpItem?>? = null

    var listener: MultipleLookUpItemFieldListener? = null

    var fieldId: String? = null
        get() = if (field != null) {
            field
        } else {
            fieldName
        }

    /**
     * The fields are assigned before init so the title view shows fieldName. The XML constructors
     * leave fieldName empty and isEditable false.
     */
    constructor(
        context: Context,
        fieldName: String,
        isEditable: Boolean,
        listener: MultipleLookUpItemFieldListener?
    ) : super(context, null, R.attr.materialTextViewStyleOutlinedBox) {
        this.fieldName = fieldName
        this.listener = listener
        this.isEditable = isEditable
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, R.attr.materialTextViewStyleOutlinedBox
    ) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        init()
    }

    /**
     * Each click listener captured its index when it was bound, so the remaining chips are
     * rebound. With chips A, B, C, removing A would otherwise leave B reporting index 1 instead of
     * 0.
     */
    private fun closeClicked(it: Chip) {
        chipGroup.removeView(it)
        valueChips.remove(it)
        // Only editable fields have edit-row click listeners, so only those are rebound.
        if (isEditable) valueChips.forEachIndexed { index, chip ->
            chip.setOnClickListener {
                listener?.onEditRowClick(
                    this@EditMultipleLookUpItem, index
                )
            }
        }
        onValueChangedListener?.onValueChanged(this)
    }

    private fun init() {
        setOrientation(VERTICAL)
        // Attaching to this view must happen before the findViewById calls below can find the chip
        // group and title.
        LayoutInflater.from(context).inflate(R.layout.edit_multiple_lookupitem, this, true)
        setBackgroundResource(R.drawable.edit_border)

        chipGroup = findViewById(R.id.chip_group)

        titleTextView = findViewById(R.id.fieldTitleTextView)
        titleTextView.text = fieldName

        addChip = Chip(context)
        addChip.id = ViewCompat.generateViewId()

        val title = addChipTitle
        if (title != null) {
            addChip.text = title
        } else {
            addChip.text = "Add"
        }

        addChip.chipIcon = context.getDrawable(R.drawable.ic_add16)
        addChip.chipIconSize = CLZUtils.convertDpToPixel(16f)
        addChip.chipIconTint = ColorStateList.valueOf(context.getColor(R.color.colorAccent))

        val typedValue = TypedValue()

        val theme = context.theme
        // The colour resolved from themedAddChipTextColor sets both the text and the icon tint,
        // replacing the accent tint set above.
        theme.resolveAttribute(R.attr.themedAddChipTextColor, typedValue, true)
        addChip.setTextColor(typedValue.data)
        addChip.chipIconTint = ColorStateList.valueOf(typedValue.data)

        val chipColorValue = TypedValue()
        theme.resolveAttribute(R.attr.themedAddChipColor, chipColorValue, true)
        addChip.chipBackgroundColor = ColorStateList.valueOf(chipColorValue.data)

        addChip.setOnClickListener {
            if (listener != null) {
                listener!!.onAddChipClicked(this@EditMultipleLookUpItem)
            }
        }
        // At this point the group is empty, so the add chip is its only child until setValues
        // runs.
        chipGroup.addView(addChip, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    override fun clearValue() {
        // setValues already notifies the listener, so a clear produces two onValueChanged calls.
        setValues(listOf())
        onValueChangedListener?.onValueChanged(this)
    }

    override fun getLayoutParamHeightPx(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getTopOffsetDp(): Int {
        return 5
    }

    override fun getUdfValue(): UdfValue<*> {
        // Each chip's text becomes one SimpleLookupItem whose second argument is null, in chip
        // order.
        val lookupItems: List<SimpleLookupItem> = getValues().map { SimpleLookupItem(it, null) }
        return UdfValue(lookupItems)
    }

    /**
     * The JvmName annotations keep the accessors from clashing on the JVM with the explicit
     * getValues and setValues methods.
     */
    var values: List<String>
        @JvmName("valuesProperty") get() = getValues()
        @JvmName("setValuesProperty") set(values) = setValues(values)

    /**
     * Builds a new list on each call, so changing the result does not touch the chips.
     */
    fun getValues(): List<String> {
        val values: MutableList<String> = ArrayList()
        for (chip in valueChips) {
            values.add(chip.text.toString())
        }
        return values
    }

    override fun getView(): View {
        return this
    }

    override fun validateValue() {}

    fun replaceValueAt(index: Int, value: String) {
        // An out-of-range index changes no chip, but the listener is still notified.
        valueChips.getOrNull(index)?.text = value
        onValueChangedListener?.onValueChanged(this)
    }

    fun setTitle(value: String) {
        titleTextView.text = value
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // A value that is not a List throws ClassCastException here. Only each item's displayName
        // becomes chip text.
        val items = value.value as List<SimpleLookupItem>
        setValues(items.map { it.displayName })
    }

    fun setValues(values: List<String>) {
        // This also detaches the add chip, which is re-added after the loop so it ends up last.
        chipGroup.removeAllViews()
        valueChips.clear()
        for ((index, newValue) in values.withIndex()) {
            val chip = Chip(context)
            chip.ellipsize = TextUtils.TruncateAt.END
            chip.id = ViewCompat.generateViewId()
            valueChips.add(chip)

            // The close listener captures the chip itself, not its index, so it still removes the
            // right chip after earlier chips are removed.
            chip.setOnCloseIconClickListener { closeClicked(chip) }
            chip.isCloseIconVisible = true
            chip.text = newValue

            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(R.attr.themedEditChipColor, typedValue, true)
            chip.chipBackgroundColor = ColorStateList.valueOf(typedValue.data)

            chipGroup.addView(chip, LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            // Non-editable chips get no edit icon and no click listener, so only their close icon
            // reacts.
            if (isEditable) {
                chip.chipIcon = context.getDrawable(R.drawable.ic_edit16)
                chip.chipIconSize = CLZUtils.convertDpToPixel(16f)
                chip.chipIconTint =
                    ColorStateList.valueOf(context.getColor(R.color.textColorSecondary))
                // The index captured here is the chip's position when the list was built.
                // closeClicked rebinds it after a removal.
                chip.setOnClickListener { v: View? ->
                    if (listener != null) {
                        listener!!.onEditRowClick(this@EditMultipleLookUpItem, index)
                    }
                }
            }
        }
        chipGroup.addView(addChip, LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Notifies even when the call comes from setUdfValue or clearValue.
        onValueChangedListener?.onValueChanged(this)
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return true
    }

    override fun udfValidate() {
        validateValue()
    }
}
