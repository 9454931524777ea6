/*
 * Provides a bordered form field in which the user picks a CollectionStatus from a spinner under a
 * title. Spinner positions are treated as indices into CollectionStatus.orderedCollectionStatus(),
 * so the value getter, setValue and the selection listener all depend on that list's order. Every
 * constructor calls init to inflate the layout and wire up the views. Clearing resets the field to
 * IN_COLLECTION.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.CollectionStatusSpinnerAdapter

class EditCollectionStatusView : LinearLayout, Clearable, Validatable {
    private lateinit var adapter: CollectionStatusSpinnerAdapter

    var fieldTitle: String = ""

    private lateinit var spinner: Spinner
    private lateinit var titleTextView: TextView

    /**
     * Only this constructor sets a title; the XML constructors leave fieldTitle empty. Because
     * init copies fieldTitle into the text view just once, assigning fieldTitle later does not
     * change what is shown.
     */
    constructor(context: Context, str: String) : super(context) {
        fieldTitle = str
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_collection_status, this, true)
        setBackgroundResource(R.drawable.edit_border)
        orientation = VERTICAL
        // The views exist only after the inflate above attaches the layout to this view, so this
        // lookup must follow it.
        spinner = findViewById<View>(R.id.spinner) as Spinner
        adapter = CollectionStatusSpinnerAdapter(context)
        spinner.adapter = adapter
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, j: Long) {
                // Keeps the adapter's current status in step with the user's pick, mapping the
                // position through the same ordered list.
                adapter.setCurrentCollectionStatus(CollectionStatus.orderedCollectionStatus()
                    .get(i))
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
        titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = fieldTitle
    }

    /**
     * Computed on each read from the spinner's current position, so it reflects the latest
     * selection.
     */
    val value: CollectionStatus
        get() = CollectionStatus.orderedCollectionStatus()
            .get(spinner.selectedItemPosition)

    /**
     * A null status falls back to IN_COLLECTION. The adapter is updated directly rather than
     * through the selection listener, because a Spinner does not call that listener when the
     * position stays the same.
     */
    fun setValue(collectionStatus: CollectionStatus?) {
        var nonNullCollectionStatus: CollectionStatus? = collectionStatus
        if (nonNullCollectionStatus == null) {
            nonNullCollectionStatus = CollectionStatus.IN_COLLECTION
        }
        spinner.setSelection(
            CollectionStatus.orderedCollectionStatus().indexOf(nonNullCollectionStatus)
        )
        adapter.setCurrentCollectionStatus(nonNullCollectionStatus)
    }

    /**
     * Clearing selects the default status IN_COLLECTION rather than leaving nothing selected.
     */
    override fun clearValue() {
        setValue(CollectionStatus.IN_COLLECTION)
    }

    override fun validateValue() {
    }
}
