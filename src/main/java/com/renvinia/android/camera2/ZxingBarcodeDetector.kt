/*
 * Decodes barcodes from camera frames with ZXing by sampling one line of luminance through the
 * middle of each image. onImageAvailable hands the work to an IO coroutine in the activity's
 * lifecycle scope. The isBusy flag drops new frames while a decode is still running. Decoded
 * results reach the listener on the main dispatcher, and frames with no barcode deliver nothing.
 * Hint changes reach the reader only through setDecodeFormats.
 */
package com.renvinia.android.camera2

import android.graphics.Rect
import android.media.Image
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ZxingBarcodeDetector(val activity: FragmentActivity) {

    private val decodeHints: MutableMap<DecodeHintType, Any> = mutableMapOf()
    private val multiFormatReader = MultiFormatReader()
    /**
     * Guarded by the instance monitor. It is set when a frame is accepted and cleared at the end
     * of that frame's coroutine.
     */
    private var isBusy = false
    var listener: Listener? = null

    /**
     * Returns false while a decode is already running, and the image then stays with the caller.
     * On true, the detector takes the image and closes it after copying its line.
     */
    fun onImageAvailable(image: Image, rotationCompensation: Int): Boolean {
        synchronized(this) {
            if (isBusy) {
                return false
            }
            isBusy = true
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Only the Y plane (plane 0) is read. When the frame is turned a quarter, a vertical
            // column is taken instead of a row, so the sample keeps the same direction after
            // rotation.
            val rotationCompensatingSideways = rotationCompensation == 90 || rotationCompensation == 270

            val imageWidth = image.width
            val imageHeight = image.height
            val rowStride = image.planes[0].rowStride

            // a single line through the middle of the image, laid out as one row
            val width: Int
            val height: Int
            val data: ByteArray
            if (!rotationCompensatingSideways) {
                height = 1
                width = imageWidth
                // For the middle row, a height of 480 with rowStride 640 starts at byte 240 * 640
                // = 153600 and copies imageWidth bytes. rowStride rather than the width steps
                // between rows, because rows may be padded.
                val offset = (imageHeight / 2).times(rowStride)
                data = ByteArray(width)
                for (i in 0 until width) {
                    val b = image.planes[0].buffer[offset + i]
                    data[i] = b
                }
            } else {
                height = 1
                width = imageHeight
                data = ByteArray(width)
                // For the middle column, a width of 640 means byte i comes from i * rowStride +
                // 320, one byte per row, giving imageHeight samples.
                val offset = imageWidth / 2
                for (i in 0 until width) {
                    val b = image.planes[0].buffer[i * rowStride + offset]
                    data[i] = b
                }
            }

            // The image is closed as soon as its bytes are copied, before decoding starts, so the
            // camera buffer is returned early.
            image.close()

            val rect = Rect(0, 0, width, height)
            // Builds a luminance source one pixel high, with the crop covering the whole array.
            val source = PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height())

            val bitmap = BinaryBitmap(HybridBinarizer(source))
            var results: List<Result>? = null
            // A ReaderException means no barcode was found on this line, so results stays null and
            // nothing is delivered. The reset in finally clears the reader's state before the next
            // frame.
            try {
                results = listOf(multiFormatReader.decodeWithState(bitmap))
            } catch (re: ReaderException) {
            } finally {
                multiFormatReader.reset()
            }

            if (results != null && results.isNotEmpty()) {
                // The listener is called on the main thread with a one-element list.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    listener?.didScanBarcodes(results)
                    Log.d("results", results.toString())
                }
            }

            // Cleared on the IO thread once decoding ends, so the next frame can be accepted.
            synchronized(this@ZxingBarcodeDetector) {
                isBusy = false
            }
        }

        return true
    }

    fun setDecodeFormats(decodeFormats: Collection<BarcodeFormat>) {
        // Stores the formats in the shared hint map and hands that map to the reader.
        decodeHints[DecodeHintType.POSSIBLE_FORMATS] = decodeFormats
        multiFormatReader.setHints(decodeHints)
    }

    fun setExtensionHintsEnabled(enable: Boolean) {
        if (enable) {
            // Only edits decodeHints; the reader receives the map in setDecodeFormats.
            decodeHints[DecodeHintType.TRY_EXTENSION] = Unit
        } else {
            decodeHints.remove(DecodeHintType.TRY_EXTENSION)
        }
    }

    interface Listener {
        fun didScanBarcodes(results: List<Result>)
    }
}
