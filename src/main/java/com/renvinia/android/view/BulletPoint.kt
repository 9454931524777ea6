/*
 * One bulleted line built in code: a horizontal row with a fixed-width bullet and a text view that
 * fills the rest. Every constructor ends in init, which creates both children from the size and
 * style fields. Changing those fields after construction does not restyle the views.
 */
package com.renvinia.android.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils

internal class BulletPoint : LinearLayout {

	lateinit var bulletView: TextView
	lateinit var textView: TextView

	var bulletWidthDp = 16
	var textSizeDp = 14f

	/**
	 * Style passed to setTypeface, such as Typeface.BOLD. The attrs constructors leave it 0, the
	 * normal style.
	 */
	var typeFace: Int = 0

	constructor(context: Context, typeFace: Int) : super(context) {
		this.typeFace = typeFace
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	fun init() {
		orientation = LinearLayout.HORIZONTAL

		bulletView = TextView(context)
		bulletView.text = "\u2022"
		bulletView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)

		textView = TextView(context)
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp)
		// Keeps the bullet's default typeface and applies typeFace only as its style.
		textView.setTypeface(bulletView.typeface, typeFace)

		var layoutParams  = LinearLayout.LayoutParams(CLZUtils.convertDpToPixel(bulletWidthDp), LinearLayout.LayoutParams.WRAP_CONTENT)
		bulletView.layoutParams = layoutParams

		// Zero width with weight 1 lets the text take whatever width the 16 dp bullet column
		// leaves.
		layoutParams  = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
		textView.layoutParams = layoutParams

		addView(bulletView)
		addView(textView)
	}

	fun setText(text: String) {
		textView.text = text
	}
}
