/*
 * Sets up a camera barcode scanner for comics that decodes frames with a ZXing decoder and shows
 * where a found code sits in the preview. onCreate configures the base camera fragment and creates
 * the decoder, which the decoders getter hands to the base class. onViewCreated stacks a full-size
 * tracking overlay over the preview. On every decode, the listener first reports the barcode text
 * and any UPC/EAN extension. It then maps the horizontal ends of the code into view pixels for the
 * overlay.
 */
package com.renvinia.android.add.bybarcode

import android.os.Bundle
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renvinia.android.add.BarcodeScanFragment
import com.renvinia.android.add.ScanResult
import com.renvinia.android.add.ZxingTrackingView
import com.renvinia.android.camera2.CameraFragment
import com.renvinia.android.camera2.ZxingDecoder
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType

class BarcodeScanFragmentComics : BarcodeScanFragment() {

    //region ZXing stuff
    private lateinit var zxingDecoder: ZxingDecoder

    /**
     * Created in onViewCreated and filled only by the decoder listener below, which passes it two
     * horizontal positions in preview-view pixels.
     */
    private lateinit var zxingTrackingView: ZxingTrackingView
    //endregion

    override val decoders: List<CameraFragment.Decoder>
        get() = listOf(zxingDecoder)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Candidate output resolutions for the base camera setup, listed largest first.
        val targetSizes = listOf(
            Size(1920, 1080),
            Size(1280, 720),
        )
        setTargetSizes(targetSizes)

        // The decoders getter reads this lateinit field, so the base class may only ask for
        // decoders after onCreate has run.
        zxingDecoder = ZxingDecoder(requireActivity())
        zxingDecoder.setListener(zxingDecoderListener)

        setExtensionSupport(true)

        setShowViewFinder(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        zxingTrackingView = ZxingTrackingView(view.context)

        val rootView = rootFrameLayout
        zxingTrackingView.setLayoutParams(FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // A FrameLayout draws its children in the order they were added, so adding the overlay
        // last puts it on top of the earlier preview children.
        rootView.addView(zxingTrackingView)
    }

    //region ZXing stuff

    private val zxingDecoderListener: ZxingDecoder.Listener = object : ZxingDecoder.Listener {
        override fun didScanBarcode(result: Result) {
            // The scan is reported before any overlay work, so the early returns below only skip
            // drawing and never drop a result. The extension comes from the UPC_EAN_EXTENSION
            // metadata and is null when it is absent.
            didScan(listOf(ScanResult(result.text, result.resultMetadata?.get(ResultMetadataType.UPC_EAN_EXTENSION) as String?)))

            // A null activity means the fragment is detached, so there is no display rotation to
            // read.
            val activity = activity ?: return
            val outputFrameSize = getOutputFrameSize()
            if (outputFrameSize == null) {
                return
            }

            val resultPoints = result.getResultPoints() ?: return

            if(resultPoints.isEmpty()) {
                return
            }

            // Each rotation maps only the x of the first and last result point. Each x is scaled
            // by the surface view width over the frame side that lies across the screen in that
            // rotation. In ROTATION_0 and ROTATION_270 the axis is also flipped. Other rotation
            // values leave the overlay unchanged.
            when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_0 -> {
                    // Worked example: a frame 1920x1080 and a view 540 px wide give a scale of
                    // 0.5. A point at x=200 then lands at (1080 - 200) * 0.5 = 440.
                    val scaleFactor =
                        getAutoFitSurfaceView().width.toFloat() / outputFrameSize.height

                    val x1 = resultPoints.first().x
                    val x2 = resultPoints.last().x

                    zxingTrackingView.setTrackingPoints(
                        (outputFrameSize.height - x1) * scaleFactor,
                        (outputFrameSize.height - x2) * scaleFactor,
                    )
                }
                Surface.ROTATION_90 -> {
                    val scaleFactor =
                        getAutoFitSurfaceView().width.toFloat() / outputFrameSize.width

                    val x1 = resultPoints.first().x
                    val x2 = resultPoints.last().x

                    zxingTrackingView.setTrackingPoints(
                        x1 * scaleFactor,
                        x2 * scaleFactor,
                    )
                }
                Surface.ROTATION_270 -> {
                    // Worked example: a 1920-wide frame and a 960 px view give a scale of 0.5. A
                    // point at x=400 then lands at (1920 - 400) * 0.5 = 760.
                    val scaleFactor =
                        getAutoFitSurfaceView().width.toFloat() / outputFrameSize.width

                    val x1 = resultPoints.first().x
                    val x2 = resultPoints.last().x

                    zxingTrackingView.setTrackingPoints(
                        (outputFrameSize.width - x1) * scaleFactor,
                        (outputFrameSize.width - x2) * scaleFactor,
                    )
                }
                Surface.ROTATION_180 -> {
                    val scaleFactor =
                        getAutoFitSurfaceView().width.toFloat() / outputFrameSize.height

                    val x1 = resultPoints.first().x
                    val x2 = resultPoints.last().x

                    zxingTrackingView.setTrackingPoints(
                        x1 * scaleFactor,
                        x2 * scaleFactor,
                    )
                }
                else -> {

                }
            }
        }
    }
}

//endregion
