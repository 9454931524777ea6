/*
 * Shows a titled spinner listing every Key in Key.getOrderedKeys() order and reports the selected
 * Key. Both the selection listener and setValue push the chosen key into the adapter, which marks
 * that row in the drop-down with a check image. Clearing goes through setValue with
 * Key.getDefaultKey(). Every constructor calls init(), which assigns the lateinit spinner, adapter
 * and title view that value and setValue rely on.
 */
package com.renvinia.android.edit

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

import com.renvinia.android.enums.Key
import com.renvinia.javamobile.android.comics.R

/**
 * Spinner for choosing a Key; spinner positions map one-to-one onto Key.getOrderedKeys(), with no empty
 * entry.
 */
class EditKeyComicView : LinearLayout, Clearable, Validatable {

    /**
     * This adapter and the two views below are assigned in init().
     */
    lateinit private var adapter: KeyComicSpinnerAdapter
    /**
     * Only the two-argument constructor sets this before init() copies it into the title view.
     * Assigning it later does not update the title.
     */
    var fieldTitle: String = ""
    lateinit private var spinner: Spinner
    lateinit private var titleTextView: TextView

    constructor(context: Context, fieldTitle: String) : super(context) {
        this.fieldTitle = fieldTitle
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Clearing selects Key.getDefaultKey() rather than an empty state.
     */
    override fun clearValue() {
        setValue(Key.getDefaultKey())
    }

    override fun validateValue() {

    }

    val value: Key
        get() {
            val keyIndex = spinner.selectedItemPosition
            val key = Key.getOrderedKeys()
            // Assumes the spinner position is a valid index into Key.getOrderedKeys().
            return key[keyIndex]
        }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_grade, this, true)
        this.setBackgroundResource(com.renvinia.R.drawable.edit_border)
        this.orientation = VERTICAL

        spinner = findViewById<View>(com.renvinia.R.id.spinner) as Spinner
        adapter = KeyComicSpinnerAdapter()
        spinner.adapter = adapter
        // Keeps the adapter's current key in step with each selection, so the drop-down check mark
        // follows the user's choice.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val orderedKeys = Key.getOrderedKeys()
                adapter.setCurrentKey(orderedKeys[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        titleTextView = findViewById<View>(com.renvinia.R.id.text1) as TextView
        titleTextView.text = fieldTitle
    }

    /**
     * A null key maps to Key.NO, not to the default key. The adapter is updated directly as well,
     * because a Spinner does not call onItemSelected when the position does not change.
     */
    fun setValue(key: Key?) {

        val realKey = key ?: Key.NO
        val keyLookupItems = Key.getOrderedKeys()
        val index = keyLookupItems.indexOf(realKey)

        spinner.setSelection(index)
        adapter.setCurrentKey(realKey)
    }

    /**
     * The list of keys is fixed, so observer registration does nothing, isEmpty is false, and ids
     * are positions that stay stable.
     */
    inner class KeyComicSpinnerAdapter : SpinnerAdapter {
        private var currentKey: Key? = null

        override fun getCount(): Int {
            return Key.getOrderedKeys().size
        }

        /**
         * A new row is inflated on every call and convertView is ignored. The check image shows
         * only on the row whose key is the same instance (===) as currentKey.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val key = getItem(position) as Key
            val rowLayout: LinearLayout

            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            rowLayout = inflater.inflate(R.layout.edit_spinner_dropdown_key, parent, false) as LinearLayout
            val text1 = rowLayout.findViewById<View>(android.R.id.text1) as TextView
            text1.text = key.displayName

            val imageView = rowLayout.findViewById<View>(com.renvinia.R.id.checkedImageView)

            if (key === currentKey) {
                imageView.visibility = View.VISIBLE
            } else {
                imageView.visibility = View.GONE
            }

            return rowLayout
        }

        override fun getItem(position: Int): Any {
            return Key.getOrderedKeys()[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        /**
         * The closed spinner shows only the display name and never the check image.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val key = getItem(position) as Key
            val rowLayout: LinearLayout

            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            rowLayout = inflater.inflate(R.layout.edit_spinner_key, parent, false) as LinearLayout
            val text1 = rowLayout.findViewById<View>(android.R.id.text1) as TextView
            text1.text = key.displayName

            return rowLayout
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun isEmpty(): Boolean {
            return false
        }

        override fun registerDataSetObserver(dataSetObserver: DataSetObserver) {

        }

        override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver) {

        }

        fun setCurrentKey(currentKey: Key?) {
            this.currentKey = currentKey
        }
    }
}
