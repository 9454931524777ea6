/*
 * Titled dropdown whose adapter and selected index are supplied by the host. Each selection change
 * is forwarded to an optional listener with the new position.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import com.renvinia.R

class BoxedSpinnerField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {
	val titleTextView: TextView
	private val spinner: Spinner

	private var listener: Listener? = null

	init {
		LayoutInflater.from(context).inflate(R.layout.custom_edit_spinnable, this, true)

		titleTextView = findViewById(R.id.titleTextView) as TextView
		spinner = findViewById(R.id.spinner) as Spinner

		// The callback is installed once, at construction, and looks up the listener on every
		// event. A listener set later therefore still gets changes. Selections made through
		// setSpinnerIndex can arrive here too.
		spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
			override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
				getListener()?.boxedSpinnerDidChangeSelection(this@BoxedSpinnerField, position)
			}

			// Losing the selection is not reported to the listener.
			override fun onNothingSelected(parent: AdapterView<*>?) {
			}
		}
	}

	fun setListener(listener: Listener?) {
		this.listener = listener
	}

	fun getListener(): Listener? {
		return listener
	}

	fun setSpinnerAdapter(adapter: SpinnerAdapter) {
		spinner.adapter = adapter
	}

	fun setSpinnerIndex(index: Int) {
		spinner.setSelection(index)
	}

	/**
	 * Returns AdapterView.INVALID_POSITION (-1) when nothing is selected, for example with an
	 * empty adapter.
	 */
	fun getSpinnerIndex(): Int {
		return spinner.selectedItemPosition
	}

	fun setTitle(title: String) {
		titleTextView.text = title
	}

	interface Listener {
		fun boxedSpinnerDidChangeSelection(boxedSpinnerField: BoxedSpinnerField, index: Int)
	}
}
