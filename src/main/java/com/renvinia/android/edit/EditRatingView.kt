/*
 * A bordered rating field that inflates edit_rating, with a NewRatingSliderView, a title and a
 * clear button. It adapts them to the Clearable, Validatable and UdfEditField contracts. The
 * slider's current rating is the only value state, and value reads it directly. Slider changes,
 * setValue, clearValue and the clear button each refresh the clear button's visibility. Slider
 * changes also notify onValueChangedListener.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.view.NewRatingSliderView

class EditRatingView : FrameLayout, Clearable, Validatable, UdfEditField {

    var onValueChangedListener: OnValueChangedListener<EditRatingView>? = null

    lateinit var ratingSliderView: NewRatingSliderView
    private lateinit var titleTextView: TextView
    private lateinit var button: ImageButton

    /**
     * Read only in init to fill the title. The XML constructors leave it empty, and later
     * assignments do not change the shown title.
     */
    var fieldTitle: String = ""

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    constructor(context: Context, fieldTitle: String) : super(context) {
        this.fieldTitle = fieldTitle

        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_rating, this, true)
        setBackgroundResource(R.drawable.edit_border)

        ratingSliderView = findViewById(R.id.ratingSliderView)!!

        ratingSliderView.onRatingChangedListener = object : NewRatingSliderView.OnRatingChangedListener {
            override fun onRatingChanged(newRating: Int) {
                updateClearButtonVisibility()

                onValueChangedListener?.onValueChanged(this@EditRatingView)
            }
        }

        button = findViewById(R.id.button)!!

        // Clearing goes through setValue(0), which zeroes the slider and hides this button again.
        button.setOnClickListener {
            setValue(0)
        }

        titleTextView = findViewById(R.id.titleTextView)!!

        titleTextView.text = fieldTitle

        // Runs after button is assigned, because it touches the button. At rating 0 the button
        // starts hidden.
        updateClearButtonVisibility()
    }

    private fun updateClearButtonVisibility() {
        // A rating of 3 shows the button; 0, the state clearing produces, hides it.
        button.visibility = if (value > 0) VISIBLE else GONE
    }

    fun setValue(value: Int?) {
        // Null becomes 0, the same state clearValue leaves.
        ratingSliderView.currentRating = value ?: 0

        updateClearButtonVisibility()
    }

    // -- implementation of Clearable
    override fun clearValue() {
        ratingSliderView.currentRating = 0
        updateClearButtonVisibility()
    }

    // -- implementation of Validatable
    override fun validateValue() {
        // Does nothing. A rating field can always be correct.
    }

    val value: Int
        get() = ratingSliderView.currentRating

    // -- Implementation of UdfEditFields
    override fun getView() = this

    override fun getUdfValue() = UdfValue<Int>(value)

    override fun udfValidate() { validateValue() }

    override fun udfClear() { clearValue() }

    override fun setUdfValue(value: UdfValue<*>) {
        // The UDF value must hold an Int or null. Any other type throws ClassCastException here.
        setValue(value.value as Int?)
    }

    override fun getLayoutParamHeightPx() = LayoutParams.WRAP_CONTENT

    override fun udfIsFullWidth() = false

    override fun getTopOffsetDp() = 5
}
