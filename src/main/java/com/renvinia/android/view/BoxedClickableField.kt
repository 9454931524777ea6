/*
 * Framed title-and-content field that inflates its own layout and reports taps to one optional
 * listener. The host sets the texts and listener; the getters hand out the inner views so callers
 * can style them directly.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

class BoxedClickableField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

	private val titleTextView: TextView
	private val contentTextView: TextView

	private val borderView: View

	private var listener: Listener? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.custom_edit_clickable, this, true)

		titleTextView = findViewById(R.id.titleTextView) as TextView
		contentTextView = findViewById(R.id.contentTextView) as TextView

		borderView = findViewById(R.id.borderView)
		// Taps are caught on the border view, not on the frame itself; with no listener set, a tap
		// does nothing.
		borderView.setOnClickListener {
			listener?.boxedClickableFieldDidClick(this@BoxedClickableField)
		}
	}

	fun setListener(listener: Listener?) {
		this.listener = listener
	}

	fun getListener(): Listener? {
		return listener
	}

	fun getTitleTextView(): TextView {
		return titleTextView
	}

	fun getContentTextView(): TextView {
		return contentTextView
	}

	fun getBorderView(): View {
		return borderView
	}

	fun setContent(content: String) {
		contentTextView.text = content
	}

	fun setTitle(title: String) {
		titleTextView.text = title
	}

	/**
	 * Receives the tapped field, so one listener can serve several fields.
	 */
	interface Listener {
		fun boxedClickableFieldDidClick(boxedClickableField: BoxedClickableField)
	}
}
