/*
 * Barcode scanning fragment that sets up a ZXing decoder, reports each decoded text and extension
 * through didScan, and marks the barcode's horizontal span on an overlay. In onCreate it sets
 * target sizes, creates the decoder, attaches its listener and hands it to the base class as the
 * only decoder. In onViewCreated it stacks a full-size tracking view over the root frame layout.
 * On each decode, the listener maps the x of the first and last result points from camera frame
 * coordinates to view pixels, using the display rotation.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import com.renvinia.android.camera2.ZxingDecoder
import com.google.zxing.Result
import com.google.zxing.ResultPoint

class BarcodeScanFragmentComics : BarcodeScanFragment() {
    private lateinit var zxingTrackingView: ZxingTrackingView
    private lateinit var zxingDecoder: ZxingDecoder

    /**
     * After reporting the scan, the listener draws the overlay only when an activity, a known
     * output frame size and at least one result point are all present.
     */
    private val zxingDecoderListener = object : ZxingDecoder.Listener {
        override fun didScanBarcode(result: Result) {
            // The scan is reported before any of the early returns below, so it reaches didScan
            // even when no overlay is drawn.
            didScan(listOf(ScanResult(result.text, result.extension)))

            val activity = activity ?: return

            val outputFrameSize = outputFrameSize ?: return

            val resultPoints: Array<ResultPoint>? = result.resultPoints
            if (resultPoints.isNullOrEmpty()) {
                return
            }

            // Which frame side matches the view width depends on rotation: rotations 0 and 180
            // scale by the frame height, and 90 and 270 scale by the frame width.
            val rotation = activity.windowManager.defaultDisplay.rotation
            when (rotation) {
                Surface.ROTATION_0 -> { // scale x against view width and mirror against frame height
                    val scaleFactor = autoFitSurfaceView.width.toFloat() / outputFrameSize.height
                    val firstX = resultPoints.first().x
                    val lastX = resultPoints.last().x
                    // Example: with a view width of 1080 and a 1920x1080 frame, the scale is 1.0,
                    // so point x 200 becomes 1080 - 200 = 880.
                    val firstXReversed = outputFrameSize.height - firstX
                    val lastXReversed = outputFrameSize.height - lastX
                    zxingTrackingView.setTrackingPoints(firstXReversed * scaleFactor, lastXReversed * scaleFactor)
                }
                Surface.ROTATION_90 -> { // work with x as is
                    // Example: with a view width of 1920 and a 1920x1080 frame, the scale is 1.0,
                    // so point x 300 stays at 300.
                    val scaleFactor = autoFitSurfaceView.width.toFloat() / outputFrameSize.width
                    val firstX = resultPoints.first().x
                    val lastX = resultPoints.last().x
                    zxingTrackingView.setTrackingPoints(firstX * scaleFactor, lastX * scaleFactor)
                }
                Surface.ROTATION_180 -> { // work with x as is, scaled against frame height
                    val scaleFactor = autoFitSurfaceView.width.toFloat() / outputFrameSize.height
                    val firstX = resultPoints.first().x
                    val lastX = resultPoints.last().x
                    zxingTrackingView.setTrackingPoints(firstX * scaleFactor, lastX * scaleFactor)
                }
                Surface.ROTATION_270 -> { // mirror x against frame width
                    val scaleFactor = autoFitSurfaceView.width.toFloat() / outputFrameSize.width
                    val firstX = resultPoints.first().x
                    val lastX = resultPoints.last().x
                    // Example: with a view width of 1920 and a 1920x1080 frame, point x 300
                    // becomes 1920 - 300 = 1620.
                    val firstXReversed = outputFrameSize.width - firstX
                    val lastXReversed = outputFrameSize.width - lastX
                    zxingTrackingView.setTrackingPoints(firstXReversed * scaleFactor, lastXReversed * scaleFactor)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetSizes = listOf(Size(1920, 1080), Size(1280, 720))
        zxingDecoder = ZxingDecoder(requireActivity())
        zxingDecoder.setListener(zxingDecoderListener)

        setExtensionSupport(true)
        setShowViewFinder(true)
        setDecoders(listOf(zxingDecoder))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is built here, not in onCreate, because it needs the view's context and the
        // root layout. Added last, it draws above the layout's earlier children.
        zxingTrackingView = ZxingTrackingView(view.context)
        val rootFrameLayout = rootFrameLayout
        zxingTrackingView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        rootFrameLayout.addView(zxingTrackingView)
    }

}
