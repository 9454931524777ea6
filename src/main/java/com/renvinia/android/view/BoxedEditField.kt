/*
 * Titled text-input box that inflates its layout and keeps the EditText public for subclasses. The
 * contents are read and written as a plain String through text.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

open class BoxedEditField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

	private val titleTextView: TextView

	val editText: EditText

	/**
	 * Reading converts the current Editable to a String; writing replaces the whole contents.
	 */
	var text: String
		get() {
			return editText.text.toString()
		}
		set(text) {
			editText.setText(text)
		}

	init {
		LayoutInflater.from(context).inflate(R.layout.custom_edit_text, this, true)

		titleTextView = findViewById(R.id.titleTextView) as TextView

		editText = findViewById(R.id.editText) as EditText
	}

	fun getTitleTextView(): TextView {
		return titleTextView
	}

	fun setTitle(title: String) {
		titleTextView.text = title

		// An empty title hides the label with GONE so it takes no layout space; any other title
		// shows it again.
		if (title.isEmpty()) {
			titleTextView.visibility = View.GONE
		} else {
			titleTextView.visibility = View.VISIBLE
		}
	}
}
