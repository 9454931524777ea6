/*
 * Lets the user enter a track length as two text fields, minutes and seconds, and exposes it as
 * one count of seconds. A single focus listener selects all text when a field gains focus and pads
 * it to two digits when it loses focus. The duration getter parses both fields, reading
 * unparseable text as 0; the setter splits seconds back into two padded fields.
 */
package com.renvinia.android.edit

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R

class EditTrackDurationView : LinearLayout {

    /**
     * Shared by both fields, and it tells them apart by reference, so each branch only acts on its
     * own field.
     */
    private val mPadOnFocusListener = OnFocusChangeListener { view, hasFocus ->
        if (view === minutesEditText && hasFocus) {
            minutesEditText.selectAll()
        } else if (view === minutesEditText && !hasFocus) {
            minutesEditText.setText(pad(minutesEditText.text.toString()))
        }

        if (view === secondsEditText && hasFocus) {
            secondsEditText.selectAll()
        } else if (view === secondsEditText && !hasFocus) {
            secondsEditText.setText(pad(secondsEditText.text.toString()))
        }
    }

    /**
     * Adds leading zeros up to two characters: "5" becomes "05" and "" becomes "00", while "123"
     * is left as is.
     */
    private fun pad(value: String?): String {
        var v = value ?: ""

        while (v.length < 2) v = "0$v"
        return v
    }

    private lateinit var minutesEditText: EditText
    private lateinit var secondsEditText: EditText

    var duration: Int
        get() {
            var minutes = getInt(minutesEditText)
            var seconds = getInt(secondsEditText)

            // Example: 1 minute and 75 seconds becomes 2 and 15, giving 135; the fold leaves the
            // total unchanged.
            if (seconds > 59) {
                minutes += seconds / 60
                seconds %= 60
            }

            return minutes * 60 + seconds
        }
        set(value) {
            // Example: 135 splits into 2 and 15, shown as "02" and "15"; 6000 gives "100" minutes,
            // since padding never trims.
            val minutes   = value / 60
            val seconds   = value % 60

            minutesEditText.setText(pad(minutes.toString()))
            secondsEditText.setText(pad(seconds.toString()))
        }

    private fun getInt(text: EditText): Int {
        return try {
            // An empty field throws here and counts as 0, with the stack trace printed.
            text.text.toString().toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            0
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    @SuppressLint("ResourceType")
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.edit_track_duration_view, this, true)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.edit_border)

        minutesEditText = findViewById(R.id.minutesEditText)
        secondsEditText = findViewById(R.id.secondsEditText)
        minutesEditText.onFocusChangeListener = mPadOnFocusListener
        secondsEditText.onFocusChangeListener = mPadOnFocusListener

        // The label view is looked up as nullable, so a layout without it is skipped.
        findViewById<TextView?>(R.id.text1)?.text = "Length"
    }
}
