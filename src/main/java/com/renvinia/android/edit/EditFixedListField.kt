/*
 * Shows a titled spinner whose first row is an empty entry, followed by a list of SimpleLookupItem
 * options, and exposes the chosen item as a UDF field value. The options list backs the adapter,
 * so spinner position p maps to options[p - 1] and position 0 maps to the empty item. Change
 * callbacks fire directly from setUdfValue, and from the spinner listener only after a touch, so
 * other programmatic selections stay silent. Options are kept in the saved view state, and
 * setOptions must run before setUdfValue, or no option can match.
 */
package com.renvinia.android.edit

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.util.ThemeUtil
import com.renvinia.databinding.EditComboBoxFieldBinding

class EditFixedListField : LinearLayout, Clearable, Validatable, UdfEditField {

    /**
     * The binding is inflated with this view as parent in a property initializer. Initializers,
     * including spinnerInteractionListener and adapter further down, run before the constructor
     * bodies call init(), so init() finds them set.
     */
    val binding: EditComboBoxFieldBinding = EditComboBoxFieldBinding.inflate(LayoutInflater.from(context), this)
    var onValueChangedListener: OnValueChangedListener<EditFixedListField>? = null

    private var options: List<SimpleLookupItem> = listOf()

    /**
     * Zero means no custom color, and getView then falls back to the theme's primary text color.
     */
    private var selectedTextColor: Int = 0

    constructor(context: Context) : super(context) { init() }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) { init() }

    override fun getView(): View { return this }
    override fun getUdfValue(): UdfValue<*> { return UdfValue(value) }
    /**
     * A null item or an empty or null displayName selects the empty row 0. Otherwise the item is
     * matched by displayName, not identity: with options [A, B], an item named B gives index 1 and
     * spinner position 2. If no option matches, the selection is left unchanged, and the listener
     * is notified in every case.
     */
    override fun setUdfValue(udfValueValue: UdfValue<*>) {
        val lookupItem = udfValueValue.value as SimpleLookupItem?
        if (lookupItem == null || lookupItem.displayName?.isEmpty() ?: true) {
            binding.spinner.setSelection(0)
        } else {
            val index = options.indexOfFirst { it.displayName == lookupItem.displayName }
            if (index >= 0) {
                binding.spinner.setSelection(index + 1)
            }
        }
        onValueChangedListener?.onValueChanged(this)
    }
    override fun validateValue() {
    }
    override fun clearValue() {
    }
    override fun udfClear() { clearValue() }
    override fun udfIsFullWidth(): Boolean { return false }
    override fun udfValidate() { validateValue() }
    override fun getLayoutParamHeightPx(): Int { return CLZUtils.convertDpToPixel(56) }
    override fun getTopOffsetDp(): Int { return 5 }

    /**
     * Position 0 yields a fresh SimpleLookupItem("", null) rather than null, so callers always
     * receive an item.
     */
    val value: SimpleLookupItem
        get() {
            val index = binding.spinner.selectedItemPosition
            if (index == 0) {
                return SimpleLookupItem("", null)
            }
            return options[index - 1]
        }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    /**
     * Notifying the adapter makes the spinner redraw its closed view with the new color.
     */
    fun setSelectedTextColor(selectedTextColor: Int) {
        this.selectedTextColor = selectedTextColor
        adapter.notifyDataSetChanged()
    }

    /**
     * The spinner also calls onItemSelected for selections made in code and during layout. The
     * touch flag limits notifications to selections that follow a touch, and it is reset after one
     * notification.
     */
    private inner class SpinnerInteractionListener : AdapterView.OnItemSelectedListener, View.OnTouchListener {
        private var userSelect = false

        /**
         * Returning false leaves the touch for the spinner to handle as usual.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            userSelect = true
            return false
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (userSelect) {
                onValueChangedListener?.onValueChanged(this@EditFixedListField)
                userSelect = false
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            if (userSelect) {
                onValueChangedListener?.onValueChanged(this@EditFixedListField)
                userSelect = false
            }
        }
    }

    private val spinnerInteractionListener = SpinnerInteractionListener()

    /**
     * The super state and a copy of the options go into one Bundle. The copy is an ArrayList
     * because putParcelableArrayList requires one.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(INSTANCE_SUPER_STATE, super.onSaveInstanceState())
        bundle.putParcelableArrayList(INSTANCE_OPTIONS, ArrayList(options))

        return bundle
    }

    /**
     * Options are restored before the super state is handed on, so the adapter already holds its
     * rows. Any state that is not a Bundle goes straight to the superclass.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        if (state is Bundle) {
            val options = state.getParcelableArrayList<SimpleLookupItem>(INSTANCE_OPTIONS)
            if (options != null) {
                setOptions(options)
            }
            val superState = state.getParcelable<Parcelable>(INSTANCE_SUPER_STATE)
            super.onRestoreInstanceState(superState)
            return
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * The list is kept as given. Notifying the adapter rebuilds the rows, giving options.size + 1
     * positions.
     */
    fun setOptions(options: List<SimpleLookupItem>) {
        this.options = options
        adapter.notifyDataSetChanged()
    }

    private fun init() {
        this.setBackgroundResource(R.drawable.edit_border)
        this.orientation = VERTICAL

        binding.spinner.onItemSelectedListener = spinnerInteractionListener
        binding.spinner.setOnTouchListener(spinnerInteractionListener)

        binding.spinner.adapter = adapter
    }

    /**
     * The closed spinner shows blank text for position 0, while the drop-down labels that row
     * "None" in the secondary text color.
     */
    private val adapter: BaseAdapter = object : BaseAdapter() {

        // Position 0 is the empty entry; the options follow from position 1 on.
        override fun getCount(): Int {
            return options.size + 1
        }

        override fun getItem(position: Int): Any {
            return if (position == 0) "" else options[position - 1]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        // convertView is reused when present, so text and color are set on every bind to overwrite
        // what a recycled row still shows.
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val text = if (position == 0) "" else options[position - 1].displayName
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.edit_text_spinner_udf, parent, false)
            val textView = view.findViewById<TextView>(android.R.id.text1)
            if (textView != null) {
                textView.text = text
                if (selectedTextColor != 0) {
                    textView.setTextColor(selectedTextColor)
                } else {
                    textView.setTextColor(ThemeUtil.getTextColorPrimary(context))
                }
            }
            return view
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Drop-down rows ignore selectedTextColor and always use theme colors, secondary for
            // the empty row and primary for options.
            val text = if (position == 0) "None" else options[position - 1].displayName
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.edit_text_spinner_udf, parent, false)
            val textView = view.findViewById<TextView>(android.R.id.text1)
            if (textView != null) {
                textView.text = text
                if (position == 0) {
                    textView.setTextColor(ThemeUtil.getTextColorSecondary(context))
                } else {
                    textView.setTextColor(ThemeUtil.getTextColorPrimary(context))
                }
            }
            return view
        }
    }

    companion object {
        /**
         * These keys are used only inside the Bundle built by onSaveInstanceState.
         */
        private const val INSTANCE_SUPER_STATE = "INSTANCE_SUPER_STATE"
        private const val INSTANCE_OPTIONS = "INSTANCE_OPTIONS"
    }
}
