package com.renvinia.android.camera2

import android.media.Image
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

/**
 * Camera decoder for retail barcodes: decodes the luminance plane of one camera frame at a time
 * with ZXing and hands each result, with its UPC/EAN add-on when present, to the listener on the
 * main thread.
 */
class ZxingDecoder(val activity: FragmentActivity) : CameraFragment.Decoder {

    interface Listener {
        fun didScanBarcode(result: Result)
    }

    /**
     * Only retail formats are read, with add-ons of 2 or 5 digits, so Result.extension can be
     * filled.
     */
    private val multiFormatReader = MultiFormatReader().apply {
        setHints(mapOf(
            DecodeHintType.POSSIBLE_FORMATS to listOf(
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8
            ),
            DecodeHintType.ALLOWED_EAN_EXTENSIONS to intArrayOf(2, 5),
        ))
    }
    /**
     * Guarded by this. At most one frame is decoded at a time.
     */
    private var isBusy = false
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Frames that arrive while a decode is running are refused with false and stay with the
     * caller; on true this decoder closes the image.
     */
    override fun onImageAvailable(image: Image, rotationCompensation: Int): Boolean {
        synchronized(this) {
            if (isBusy) {
                return false
            }
            isBusy = true
        }

        activity.lifecycleScope.launch(Dispatchers.IO) {
            val width = image.width
            val height = image.height
            val plane = image.planes[0]
            val rowStride = plane.rowStride
            val buffer = plane.buffer

            // Rows can be padded, so each row is copied from its own offset.
            val data = ByteArray(width * height)
            for (row in 0 until height) {
                buffer.position(row * rowStride)
                buffer.get(data, row * width, width)
            }
            // Closed once copied, so the camera gets its buffer back before the decode runs.
            image.close()

            // Barcodes are read across their bars, so a frame turned sideways is turned back first.
            val sideways = rotationCompensation == 90 || rotationCompensation == 270
            // The rotated data has width and height swapped.
            val source = if (sideways) {
                PlanarYUVLuminanceSource(rotate(data, width, height), height, width, 0, 0, height, width, false)
            } else {
                PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
            }

            val result = decode(BinaryBitmap(HybridBinarizer(source)))
            if (result != null) {
                // The listener is called on the main thread.
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    listener?.didScanBarcode(result)
                }
            }

            // Cleared only after the decode, so every frame arriving meanwhile is refused.
            synchronized(this@ZxingDecoder) {
                isBusy = false
            }
        }
        return true
    }

    /**
     * Decodes one bitmap; null when it holds no readable barcode.
     */
    fun decode(bitmap: BinaryBitmap): Result? {
        return try {
            multiFormatReader.decodeWithState(bitmap)
        } catch (re: ReaderException) {
            null
        } finally {
            // Clears what decodeWithState keeps between calls, whether or not a barcode was found.
            multiFormatReader.reset()
        }
    }

    private fun rotate(data: ByteArray, width: Int, height: Int): ByteArray {
        val rotated = ByteArray(data.size)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Turns the frame 90 degrees clockwise; output rows are height long. Example:
                // width 3 and height 2. Pixel (0, 0) goes to index 0 * 2 + 2 - 0 - 1 = 1, the end
                // of the first output row.
                rotated[x * height + height - y - 1] = data[x + y * width]
            }
        }
        return rotated
    }
}
