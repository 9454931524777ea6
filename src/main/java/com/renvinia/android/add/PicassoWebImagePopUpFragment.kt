/*
 * Shows one image from a URL or a local file path in a dimmed pop-up dialog, sized to fit within
 * 90% of the window. onAttach records the size limits, onViewCreated binds the views and shows the
 * loading layout, and onResume starts the Picasso load only once. On success the image view is
 * resized to the clamped image size and the loading layout gives way to the image; on failure a
 * toast is shown and the dialog is dismissed. Tapping the parent layout closes it.
 */
package com.renvinia.android.add

import android.content.Context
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
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import java.io.File

class PicassoWebImagePopUpFragment : PopUpDialogFragment() {

    /**
     * Must be set before the dialog resumes; a null or empty value shows an error toast and
     * dismisses the dialog.
     */
    var imageUrlString: String? = null
    /**
     * Values of zero or below fall back to a dim amount of 0.4.
     */
    var customDimAmount: Float = 0f

    /**
     * Set in onAttach to 90% of the window's decor view size; they stay 0 when there is no
     * activity.
     */
    var maxWidth = 0
    var maxHeight = 0

    var imageStartedLoading: Boolean = false

    private lateinit var parentFrameLayout: MaxWidthFrameLayout
    private lateinit var imageView: ImageView
    private lateinit var loadingFrameLayout: FrameLayout
    private lateinit var imageFrameLayout: FrameLayout

    private fun tryDownloadingImage() {
        if (imageStartedLoading) {
            return  // onResume may be called more than once
        }

        val pStr = imageUrlString
        if (pStr == null || pStr.isEmpty()) {
            Toast.makeText(context, "Error: empty image url", Toast.LENGTH_LONG).show()
            dismiss()
            return
        }

        imageStartedLoading = true

        // A leading slash is taken as a local file path; anything else goes to Picasso as a URI
        // string.
        val requestCreator = if (pStr.startsWith("/")) {
            Picasso.get().load(File(pStr))
        } else {
            Picasso.get().load(pStr)
        }

        // Limits wider than they are tall scale against maxHeight; otherwise the scaling is
        // against maxWidth.
        val transformation = if (maxWidth > maxHeight) {
            ScaleToFitWidthHeightTransform(maxHeight, true)
        } else {
            ScaleToFitWidthHeightTransform(maxWidth, false)
        }

        require(transformation.key() != null) { "Transformation key must not be null." }

        // The transformation is appended to the request's list of transformations.
        requestCreator.transform(transformation)

        requestCreator.into(imageView, object : Callback {
            override fun onSuccess() {
                imageView.post {
                    val bitmapWidth = imageView.drawable.intrinsicWidth
                    val bitmapHeight = imageView.drawable.intrinsicHeight

                    var correctedBitmapWidth = CLZUtils.convertDpToPixel(bitmapWidth)
                    var correctedBitmapHeight = CLZUtils.convertDpToPixel(bitmapHeight)

                    // Width is clamped first, keeping the aspect ratio, then height; for example,
                    // limits of 900x1600 and a 1800x1200 image give a ratio of 2 and a size of
                    // 900x600, which passes the height check unchanged.
                    if (correctedBitmapWidth > maxWidth) {
                        val ratio = correctedBitmapWidth.toDouble() / maxWidth
                        correctedBitmapWidth = maxWidth
                        correctedBitmapHeight = (correctedBitmapHeight / ratio).toInt()
                    }

                    // This second clamp can shrink the width further, so the result fits both
                    // limits.
                    if (correctedBitmapHeight > maxHeight) {
                        val ratio = correctedBitmapHeight.toDouble() / maxHeight
                        correctedBitmapHeight = maxHeight
                        correctedBitmapWidth = (correctedBitmapWidth / ratio).toInt()
                    }

                    // Replacing the layout params makes the view exactly the clamped size.
                    imageView.layoutParams = FrameLayout.LayoutParams(
                        correctedBitmapWidth,
                        correctedBitmapHeight
                    )

                    loadingFrameLayout.visibility = View.GONE
                    imageFrameLayout.visibility = View.VISIBLE

                    parentFrameLayout.invalidate()
                }
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()

                val view = view
                view?.post {
                    Toast.makeText(context, "Error loading image", Toast.LENGTH_LONG).show()
                }

                // The state-loss variant avoids an exception if the callback arrives after the
                // fragment's state was saved.
                dismissAllowingStateLoss()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val act = activity ?: return
        val decorView = act.window.decorView
        maxWidth = (decorView.width * 0.9).toInt()
        maxHeight = (decorView.height * 0.9).toInt()
    }

    override fun setDialogPosition() {
        // no position
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (customDimAmount > 0) {
            setDimAmount(customDimAmount)
        } else {
            setDimAmount(0.4f)
        }
        return inflater.inflate(R.layout.webimagepopup, container, false)
    }

    override fun onResume() {
        super.onResume()

        tryDownloadingImage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentFrameLayout = view.findViewById(R.id.parentFrameLayout)
        imageView = view.findViewById(R.id.imageView)
        loadingFrameLayout = view.findViewById(R.id.loadingFrameLayout)
        imageFrameLayout = view.findViewById(R.id.imageFrameLayout)

        loadingFrameLayout.visibility = View.VISIBLE
        imageFrameLayout.visibility = View.GONE

        parentFrameLayout.setOnClickListener { dismiss() }
    }

    companion object {

        const val FRAGMENT_TAG = "PicassoWebImagePopUpFragment"
    }
}
