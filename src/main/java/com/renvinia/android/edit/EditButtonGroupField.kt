/*
 * A bordered form field that shows a title and a row of equal-width toggle buttons, one per lookup
 * option. The chosen value is the option whose position matches the checked button's position in
 * the group, so options and buttons must stay in the same order; setOptions rebuilds both
 * together. Saving instance state bundles the option list and the selected index, and restoring
 * recreates the buttons before it reapplies the index. Every check change in the group is reported
 * to onValueChangedListener. The UDF methods pass through to the same value, clear and validate
 * calls.
 */
package com.renvinia.android.edit

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.databinding.EditButtonGroupFieldBinding
import com.google.android.material.button.MaterialButton

class EditButtonGroupField @JvmOverloads constructor (context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet),
    Clearable, Validatable, UdfEditField {

    override fun getTopOffsetDp(): Int = 5

    override fun getLayoutParamHeightPx(): Int = CLZUtils.convertDpToPixel(56)

    val binding = EditButtonGroupFieldBinding.inflate(LayoutInflater.from(getContext()), this)

    var onValueChangedListener: OnValueChangedListener<EditButtonGroupField>? = null

    private val options = mutableListOf<SimpleLookupItem>()

    /**
     * Turns the checked button id into a child position and returns -1 when nothing is checked.
     * The setter clears the group for any index out of range; with 3 options, both 3 and -1 clear
     * it.
     */
    private var selectedIndex: Int
        get() {
            val checkedId = binding.toggleGroup.checkedButtonId
            if (checkedId == View.NO_ID) return -1
            val index = binding.toggleGroup.indexOfChild(binding.toggleGroup.findViewById(checkedId))
            if (index == -1) return -1
            return index
        }
        set(index) {
            if (index < 0 || index >= binding.toggleGroup.childCount) {
                binding.toggleGroup.clearChecked()
                return
            }
            val view = binding.toggleGroup.getChildAt(index)

            binding.toggleGroup.check(view.id)
        }

    init {
        setBackgroundResource(R.drawable.edit_border)

        // Fires for both checks and unchecks, including those caused by clearValue, setUdfValue
        // and state restore.
        binding.toggleGroup.addOnButtonCheckedListener { _, _, _ ->
            onValueChangedListener?.onValueChanged(this@EditButtonGroupField)
        }
    }

    override fun getView(): View = this

    override fun udfValidate() {
        validateValue()
    }

    override fun udfIsFullWidth(): Boolean = true

    override fun getUdfValue(): UdfValue<*> {
        return UdfValue(getValue())
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // indexOf gives -1 for null or an item not in options, which clears the selection. A value
        // of another non-null type throws on the cast.
        selectedIndex = options.indexOf(value.value as SimpleLookupItem?)
    }

    override fun udfClear() {
        clearValue()
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(INSTANCE_SUPER_STATE, super.onSaveInstanceState())

        // Copied into an ArrayList because putParcelableArrayList takes that type.
        bundle.putParcelableArrayList(INSTANCE_OPTIONS, ArrayList(options))
        bundle.putInt(INSTANCE_SELECTED_INDEX, selectedIndex)

        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            @Suppress("DEPRECATION")
            state.getParcelableArrayList<SimpleLookupItem>(INSTANCE_OPTIONS)?.also {
                setOptions(it)
            }

            // -1 means nothing was selected, so it is skipped and the group stays as setOptions
            // left it.
            state.getInt(INSTANCE_SELECTED_INDEX, -1).takeIf { it != -1 }?.also {
                selectedIndex = it
            }

            super.onRestoreInstanceState(state.getParcelable(INSTANCE_SUPER_STATE))
            return
        }
        super.onRestoreInstanceState(state)
    }

    fun getValue(): SimpleLookupItem? {
        val index = selectedIndex
        if (index == -1) return null
        // Works only because buttons are added in the same order as options.
        return options[index]
    }

    /**
     * Replaces the options and buttons together; any previous selection disappears with the
     * removed buttons. Ids are newly generated on each call, so indexes, not ids, are what
     * persist.
     */
    fun setOptions(lookups: List<SimpleLookupItem>) {
        options.clear()
        options.addAll(lookups)
        binding.toggleGroup.removeAllViews()

        lookups.forEach { lookup ->
            val view = MaterialButton(context, null, 2130903688)
            view.text = lookup.displayName
            view.id = View.generateViewId()
            view.minHeight = 0
            view.minimumHeight = 0
            view.insetTop = 0
            view.insetBottom = 0
            view.isAllCaps = false
            view.letterSpacing = 0f
            view.typeface = Typeface.DEFAULT
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

            // Zero width with weight 1 gives each button an equal share of the row.
            val layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            binding.toggleGroup.addView(view, layoutParams)
        }
    }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    override fun clearValue() {
        binding.toggleGroup.clearChecked()
    }

    override fun validateValue() {

    }

    companion object {
        private const val INSTANCE_OPTIONS = "INSTANCE_OPTIONS"
        private const val INSTANCE_SELECTED_INDEX = "INSTANCE_SELECTED_INDEX"
        private const val INSTANCE_SUPER_STATE = "INSTANCE_SUPER_STATE"
    }
}
