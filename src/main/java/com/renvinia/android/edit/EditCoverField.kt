/*
 * Inflates a cover editor with an image preview, gallery, camera and clear buttons, and a
 * custom-cover switch. Button clicks and a long press on the preview go to an optional listener,
 * which only the listener constructor sets. Callers pass a file path to
 * updateCoverImageViewWithPath to show a downsampled image, or pass null or empty to show a
 * placeholder. The clear button is visible only while an image is shown.
 */
package com.renvinia.android.edit

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.renvinia.R
import org.apache.commons.lang3.StringUtils

class EditCoverField : LinearLayout, Clearable, Validatable {

	/**
	 * This is null when the view is built from XML, and every callback uses a safe call, so clicks
	 * are then ignored.
	 */
	private var listener: EditCoverFieldListener? = null
	private lateinit var coverImageView: ImageView
	private lateinit var pickFromGalleryButton: ImageButton
	private lateinit var takePictureButton: ImageButton
	private lateinit var clearCoverButton: ImageButton
	private lateinit var customCoverSwitch: SwitchCompat

	constructor(context: Context, listener: EditCoverFieldListener) : super(context) {
		this.listener = listener
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		init()
	}

	constructor(
		context: Context,
		attrs: AttributeSet?,
		defStyleAttr: Int
	) : super(context, attrs, defStyleAttr) {
		init()
	}

	private fun init() {
		val layoutInflater = LayoutInflater.from(context)
		// Attaches the inflated children to this layout, so the findViewById lookups below can
		// find them.
		layoutInflater.inflate(R.layout.edit_cover, this, true)

		coverImageView = findViewById<ImageView>(R.id.edit_frontcover)
		pickFromGalleryButton = findViewById<ImageButton>(R.id.edit_cover_pick_from_gallery)
		takePictureButton = findViewById<ImageButton>(R.id.edit_cover_take_picture)
		clearCoverButton = findViewById<ImageButton>(R.id.edit_cover_clear_cover)
		customCoverSwitch = findViewById<SwitchCompat>(R.id.edit_custom_cover_switch)

		pickFromGalleryButton.setOnClickListener { listener?.onGetImageFromGalleryClicked() }
		takePictureButton.setOnClickListener { listener?.onGetImageFromCameraClicked() }
		clearCoverButton.setOnClickListener { listener?.onClearCoverClicked() }
		updateCoverImageViewWithPath(null)

		coverImageView.isLongClickable = true
		coverImageView.setOnLongClickListener {
			listener?.onFrontCoverLongPressed()
			// Returning true marks the long press as consumed.
			true
		}

		val packageManager = context.packageManager
		// On devices without a camera, the take-picture button is removed from the layout.
		val hasCam = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
		if (!hasCam) {
			takePictureButton.visibility = View.GONE
		}
	}

	override fun clearValue() {
		setCustomCoverChecked(false)
		updateCoverImageViewWithPath(null)
	}

	fun setCustomCoverChecked(customCoverChecked: Boolean) {
		customCoverSwitch.isChecked = customCoverChecked
	}

	fun isCustomCoverChecked(): Boolean {
		return customCoverSwitch.isChecked
	}

	fun updateCoverImageViewWithPath(path: String?) {
		if (StringUtils.isNotEmpty(path)) {
			val options = BitmapFactory.Options()
			// Reads the image size first and picks a sample size so the scaled bitmap fits the screen.
			options.inJustDecodeBounds = true
			BitmapFactory.decodeFile(path, options)
			val metrics = context.getResources().getDisplayMetrics()
			val scale = metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
			val maxSide = maxOf(metrics.widthPixels, metrics.heightPixels)
			var sampleSize = 1
			// Integer division runs before the density scale. A 4000x3000 image on a 480 dpi
			// screen (scale 3) with maxSide 2400 gives 12000, 6000, 3000 and then 1500, so
			// sampleSize ends at 8.
			while (maxOf(options.outWidth, options.outHeight) / sampleSize * scale > maxSide) {
				sampleSize *= 2
			}
			options.inSampleSize = sampleSize
			options.inJustDecodeBounds = false
			// The 500x375 decode from that example is then scaled by 480/160 to 1500x1125 pixels.
			options.inDensity = DisplayMetrics.DENSITY_DEFAULT
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi
			options.inScaled = true

			// Drops the view's hold on the old bitmap before the new file is decoded.
			coverImageView.setImageBitmap(null)
			coverImageView.setImageBitmap(BitmapFactory.decodeFile(path, options))
			clearCoverButton.setVisibility(VISIBLE)
		} else {
			// Covers both null and empty paths, since StringUtils.isNotEmpty rejects both.
			coverImageView.setImageDrawable(getResources().getDrawable(R.drawable.cover_placeholder_large))
			clearCoverButton.setVisibility(GONE)
		}
	}

	override fun validateValue() {
	}

	/**
	 * Callbacks for the three buttons and the long press on the preview.
	 */
	interface EditCoverFieldListener {
		fun onGetImageFromGalleryClicked()
		fun onGetImageFromCameraClicked()
		fun onClearCoverClicked()
		fun onFrontCoverLongPressed()
	}
}
