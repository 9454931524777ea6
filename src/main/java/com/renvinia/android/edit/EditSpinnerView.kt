/*
 * Wraps a Spinner and a title as a form field, taking its entries from the SpinnerAdapter given to
 * the adapter constructor. init() inflates the layout, attaches the adapter when one exists and
 * registers a single SpinnerInteractionListener for both selection and touch events. Through that
 * listener, onValueChangedListener hears only choices made by touching the spinner.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.renvinia.R

class EditSpinnerView : LinearLayout, Clearable, Validatable {

    var onValueChangedListener: OnValueChangedListener<EditSpinnerView>? = null

    var fieldTitle: String = ""
    private lateinit var titleTextView: TextView
    private lateinit var spinnerAdapter: SpinnerAdapter
    private lateinit var spinner: Spinner
    /**
     * Property initializers run before any constructor body, so this listener already exists when
     * init() attaches it.
     */
    private val spinnerInteractionListener = SpinnerInteractionListener(this)

    var index: Int
        get() = spinner.selectedItemPosition
        set(index) {
            // Bounded by spinner.count: with no adapter or an empty one, count is 0 and every
            // assignment is ignored.
            if (index >= 0 && index < spinner.count) {
                spinner.setSelection(index)
            }
        }

    constructor(context: Context, fieldTitle: String, spinnerAdapter: SpinnerAdapter) : super(context) {
        this.fieldTitle = fieldTitle
        this.spinnerAdapter = spinnerAdapter
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_collection_status, this, true)
        setBackgroundResource(R.drawable.edit_border)

        orientation = VERTICAL

        spinner = findViewById(R.id.spinner)
        // spinnerAdapter is assigned only by the adapter constructor before calling init(); views
        // inflated from XML start without one.
        if (::spinnerAdapter.isInitialized) spinner.adapter = spinnerAdapter

        titleTextView = findViewById(R.id.titleTextView)
        titleTextView.text = fieldTitle

        spinner.onItemSelectedListener = spinnerInteractionListener
        spinner.setOnTouchListener(spinnerInteractionListener)
    }

    override fun clearValue() {
        // Goes through the index setter, so it selects the first entry, and an empty spinner stays
        // as it is.
        index = 0
    }

    override fun validateValue() {
        // implemented to satisfy Validatable interface    
    }
}
