/*
 * Display-only BoxedEditField whose inner EditText is disabled right after the parent inflates it.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet

class BoxedTextField(context: Context, attrs: AttributeSet? = null): BoxedEditField(context, attrs) {

	init {
		editText.isEnabled = false
	}
}
