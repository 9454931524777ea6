/*
 * Horizontal row that inflates its own layout into itself and exposes a creator title text view
 * and a creator names text view for callers to fill.
 */
package com.renvinia.android.add

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.javamobile.android.comics.R

class ComicDetailBottomSheetCreatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val creatorTitleTextView: TextView
    val creatorNamesTextView: TextView

    init {
        // Because attachToRoot is true, this LinearLayout becomes the parent, which lets the
        // findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.addauto_detail_bottomsheet_creatorlayout, this, true)
        orientation = HORIZONTAL
        creatorTitleTextView = findViewById(R.id.creatorTitleTextView)
        creatorNamesTextView = findViewById(R.id.creatorNamesTextView)
    }
}
