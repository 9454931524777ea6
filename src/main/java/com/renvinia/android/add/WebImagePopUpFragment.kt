/*
 * Shows a dimmed pop-up dialog that downloads the image at imageUrlString with OkHttp and displays
 * it, scaled to fit inside 90% of the activity window. onAttach records the size limits,
 * onViewCreated shows the loading layer and hides the image layer, and onResume starts one
 * asynchronous request. The callback decodes the bytes and, on the UI thread, sizes the ImageView
 * and swaps the two layers. Each failure path shows a toast and dismisses the dialog, and tapping
 * the parent layout dismisses it at any time.
 */
package com.renvinia.android.add

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.view.MaxWidthFrameLayout
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class WebImagePopUpFragment : PopUpDialogFragment() {
	private lateinit var parentFrameLayout: MaxWidthFrameLayout
	private lateinit var imageView: ImageView
	private lateinit var loadingFrameLayout: FrameLayout
	private lateinit var imageFrameLayout: FrameLayout

	/**
	 * Must be set before the fragment resumes; a null or empty value makes onResume show an error
	 * toast and dismiss the dialog.
	 */
	var imageUrlString: String? = null
	/**
	 * Set on the first onResume so that later resumes, such as returning from the background, do
	 * not start a second download.
	 */
	var imageStartedLoading = false

	private val okHttpClient = OkHttpClient()

	/**
	 * Limits in pixels, set in onAttach; they stay 0 if no activity is attached at that point.
	 */
	var maxWidth = 0
	var maxHeight = 0

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		setDimAmount(0.4f)
		return inflater.inflate(R.layout.webimagepopup, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		parentFrameLayout = view.findViewById(R.id.parentFrameLayout)
		imageView = view.findViewById(R.id.imageView)
		loadingFrameLayout = view.findViewById(R.id.loadingFrameLayout)
		imageFrameLayout = view.findViewById(R.id.imageFrameLayout)

		loadingFrameLayout.visibility = View.VISIBLE
		imageFrameLayout.visibility = View.GONE

		parentFrameLayout.setOnClickListener {
			dismiss()
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		val activity = activity ?: return
		val decorView = activity.window.decorView
		// For a 1080x1920 window this gives limits of 972x1728.
		maxWidth = (decorView.width * 0.9).toInt()
		maxHeight = (decorView.height * 0.9).toInt()
	}

	override fun onResume() {
		super.onResume()

		if (imageStartedLoading) {
			return
		} else {
			imageStartedLoading = true
		}

		if (imageUrlString.isNullOrEmpty()) {
			Toast.makeText(context, "Error: empty image url", Toast.LENGTH_LONG).show()
			dismiss()
			return
		}

		val request = Request.Builder().url(imageUrlString!!).build()

		val call = okHttpClient.newCall(request)

		call.enqueue(object : Callback {
			override fun onFailure(call: Call, e: IOException) {
				e.printStackTrace()

				// OkHttp calls back on a background thread, so toasts and dismiss are posted to the UI
				// thread; dismiss allows state loss, as the app may be in the background by then. If
				// the view is already gone the toast is skipped.
				view?.post {
					Toast.makeText(context, "Error loading image", Toast.LENGTH_LONG).show()
				}

				activity?.runOnUiThread { dismissAllowingStateLoss() }
			}

			override fun onResponse(call: Call, response: Response) {
				if (response.isSuccessful) {
					// A body whose bytes decode to a null bitmap falls to the else branch below; a
					// missing body skips this block and is handled by the null check that follows.
					response.body?.bytes()?.let { bytes ->
						val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

						if (bitmap != null) {
							imageView.post {

								var width = bitmap.width
								var height = bitmap.height
								// The bitmap's dimensions go through convertDpToPixel before they
								// are compared with the window-based limits.
								width = CLZUtils.convertDpToPixel(width)
								height = CLZUtils.convertDpToPixel(height)

								// if dimensions are bigger than max width or height, scale down keeping the aspect ratio
								if (width > maxWidth) {
									// Example: 2000x1000 with limits 900x1600 gives a ratio of
									// about 2.22, so height becomes 450 and width 900, and the
									// height check then changes nothing. Width is clamped first
									// and height second, so an image still too tall after the
									// first step is shrunk again.
									height = (height / (width.toDouble() / maxWidth.toDouble())).toInt()
									width = maxWidth
								}
								if (height > maxHeight) {
									width = (width / (height.toDouble() / maxHeight.toDouble())).toInt()
									height = maxHeight
								}
								imageView.layoutParams = FrameLayout.LayoutParams(width, height)
								imageView.setImageBitmap(bitmap)
								loadingFrameLayout.visibility = View.GONE
								imageFrameLayout.visibility = View.VISIBLE
								parentFrameLayout.invalidate()
							}
						} else {
							view?.post {
								Toast.makeText(context, "Error: unable to decode image", Toast.LENGTH_LONG).show()
							}
							activity?.runOnUiThread { dismissAllowingStateLoss() }
						}
					}
					if (response.body == null) {
						view?.post {
							Toast.makeText(context, "Error no data received", Toast.LENGTH_LONG).show()
						}
						activity?.runOnUiThread { dismissAllowingStateLoss() }
					}
				} else {
					view?.post {
						Toast.makeText(context, "Unable to load image: Error code: ${response.code}", Toast.LENGTH_LONG).show()
					}
					activity?.runOnUiThread { dismissAllowingStateLoss() }
				}

				// Reached after every branch above, once the body has been read or the response
				// rejected.
				response.close()
			}
		})
	}

	override fun setDialogPosition() {
		// the position of this dialog is not changed
	}
}
