/*
 * A sheet option row that inflates selection_sheet_option into itself and shows title in text1 and
 * icon in the icon view. All three constructors end in init, and the XML constructors leave title
 * empty and icon 0.
 */
package com.renvinia.android.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R

class SelectionSheetOption : FrameLayout {

    lateinit var textView: TextView
    lateinit var imageView: ImageView
    /**
     * title and icon are only read in init, so changing them afterwards does not update the views.
     */
    var title = ""
    var icon = 0

    constructor(context: Context, title: String, icon: Int) : super(context) {
        this.title = title
        this.icon = icon
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.selection_sheet_option, this, true)

        // Fills the width of a LinearLayout parent and wraps its content height.
        this.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        textView = this.findViewById(android.R.id.text1)
        imageView = this.findViewById(android.R.id.icon)

        textView.text = title
        imageView.setImageResource(icon)
    }
}
