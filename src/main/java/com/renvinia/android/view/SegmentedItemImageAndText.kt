/*
 * A selectable segment that shows an icon above or beside a label, depending on the inflated
 * layout. Each constructor inflates that layout into this view and caches the icon and text
 * children. The SegmentedItem calls then go either to this container (background, enabled,
 * selected) or to both children (tint).
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R

class SegmentedItemImageAndText : LinearLayout, SegmentedItem {

	private lateinit var imageView: ImageView
	private lateinit var textView: TextView

	constructor(context: Context) : super(context) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		init()
	}

	/**
	 * Every constructor calls this first, because the lateinit child references are assigned only
	 * here and any setter used earlier would throw.
	 */
	private fun init() {
		LayoutInflater.from(context).inflate(R.layout.segmentedcontrol_image_and_text, this, true)
		setLayoutParams(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
		imageView = findViewById(android.R.id.icon)
		textView = findViewById(android.R.id.text1)
	}

	override fun getView(): View? {
		return this
	}

	override fun setBg(drawable: Drawable) {
		background = drawable
	}

	fun setImageResourceId(rid: Int) {
		imageView.setImageResource(rid)
	}

	override fun setIsEnabled(enabled: Boolean) {
		isEnabled = enabled
	}

	override fun setIsSelected(selected: Boolean) {
		isSelected = selected
	}

	fun setText(text: String) {
		textView.text = text
	}

	/**
	 * Units are density-independent pixels, so the label ignores the user's font-scale setting,
	 * unlike sp.
	 */
	fun setTextSizeDp(dp: Float) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp)
	}

	/**
	 * One state list colors both icon and text, so both switch color together when the enabled or
	 * selected state set above changes.
	 */
	override fun setTintColor(csl: ColorStateList) {
		imageView.setImageTintList(csl)
		textView.setTextColor(csl)
	}
}
