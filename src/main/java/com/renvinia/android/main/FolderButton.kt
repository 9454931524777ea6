/*
 * A FrameLayout that inflates the folder_button layout into itself and passes text to its two text
 * views, one for the folder name and one for its count.
 */
package com.renvinia.android.main

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

/**
 * The button in the list top bars that names the current folder and how many items it holds.
 */
class FolderButton : FrameLayout {

    private lateinit var folderTextView: TextView
    private lateinit var folderCountTextView: TextView

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Every constructor calls this, so both text views are found before either setter can run.
     * Inflating with attachToRoot true puts the layout's views directly under this FrameLayout.
     */
    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.folder_button, this, true)

        folderTextView = findViewById(R.id.folderTextView)
        folderCountTextView = findViewById(R.id.folderCountTextView)
    }

    /**
     * Null gives an empty label.
     */
    fun setFolderText(text: String?) {
        folderTextView.text = text
    }

    fun setFolderCountText(text: String?) {
        folderCountTextView.text = text
    }
}
