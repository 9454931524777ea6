/*
 * Builds one tappable menu row by inflating a shared layout into this FrameLayout and filling its
 * title, optional second line and icon. All views are looked up once in init, so the layout must
 * contain the text1, text2 and icon ids.
 */
package com.renvinia.android.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.renvinia.R

class SelectionMenuOption(
        context: Context,
        val title: String,
        @param:DrawableRes @get:DrawableRes val resourceId: Int,
        val secondaryText: String? = null
) : FrameLayout(context) {

    private val textView: TextView
    private val secondaryTextView: TextView

    /**
     * Changes only the displayed text; the title property keeps the constructor value.
     */
    fun setTitleText(text: String) {
        textView.text = text
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.selection_sheet_option, this, true)
        textView = findViewById<View>(android.R.id.text1) as TextView
        textView.text = title
        secondaryTextView = findViewById<View>(android.R.id.text2) as TextView
        // GONE, not INVISIBLE, so a row without secondary text takes no space for it.
        if (secondaryText != null) {
            secondaryTextView.visibility = View.VISIBLE
            secondaryTextView.text = secondaryText
        } else {
            secondaryTextView.visibility = View.GONE
        }

        val iconView = findViewById<View>(android.R.id.icon)  as ImageView
        iconView.setImageResource(resourceId)
    }
}
