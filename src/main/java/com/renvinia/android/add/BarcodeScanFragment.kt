package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.renvinia.android.camera2.CameraFragment
import com.renvinia.databinding.BarcodeScanFragmentBinding

/**
 * Camera tab of the barcode add screen: shows the camera preview under a view finder with the
 * queue and manual-input buttons, and reports each barcode its decoders read to the capture
 * listener, with the add-on digits appended when extension support is on.
 */
abstract class BarcodeScanFragment : CameraFragment() {

    interface BarcodeCaptureListener {
        fun onBarcodeRead(fragment: BarcodeScanFragment, psStringBarcode: String)
        fun didPushToggleQueueButton()
        fun didPushManualInputButton(fragment: BarcodeScanFragment)
    }

    private var barcodeCaptureListener: BarcodeCaptureListener? = null
    private var decoderList: List<CameraFragment.Decoder> = emptyList()
    private var extensionSupport = false
    private var showViewFinder = false
    private var queueMode = false
    private var binding: BarcodeScanFragmentBinding? = null

    fun setBarcodeCaptureListener(listener: BarcodeCaptureListener?) {
        barcodeCaptureListener = listener
    }

    /**
     * Takes effect when the view is created, as the camera attaches its decoders then.
     */
    fun setDecoders(decoders: List<CameraFragment.Decoder>) {
        decoderList = decoders
    }

    override fun getDecoders(): List<CameraFragment.Decoder> {
        return decoderList
    }

    fun setExtensionSupport(extensionSupport: Boolean) {
        this.extensionSupport = extensionSupport
        updateViews()
    }

    fun setShowViewFinder(showViewFinder: Boolean) {
        this.showViewFinder = showViewFinder
        updateViews()
    }

    /**
     * The queue button shows as selected while scanned barcodes wait in the queue.
     */
    fun setQueueMode(queueMode: Boolean) {
        this.queueMode = queueMode
        updateViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The scan controls lie over the camera preview, in the camera layout's root.
        val binding = BarcodeScanFragmentBinding.inflate(LayoutInflater.from(view.context), rootFrameLayout, true)
        this.binding = binding

        binding.toggleQueueButton.setOnClickListener {
            barcodeCaptureListener?.didPushToggleQueueButton()
        }
        binding.manualInputImageButton.setOnClickListener {
            barcodeCaptureListener?.didPushManualInputButton(this)
        }
        binding.alreadyScannedTextView.visibility = View.GONE
        binding.lowQualityCameraTextView.visibility = View.GONE
        updateViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The camera runs only while the fragment is resumed. Hiding it does not pause it, so the
     * parent stops scanning itself when it switches tabs.
     */
    override fun onResume() {
        super.onResume()
        startScanning()
    }

    override fun onPause() {
        super.onPause()
        stopScanning()
    }

    private fun updateViews() {
        // Before the view exists, setters only store state, and onViewCreated applies it.
        val binding = binding ?: return
        // INVISIBLE keeps the view finder's space, so the controls do not move when it is hidden.
        binding.viewFinderFrameLayout.visibility = if (showViewFinder) View.VISIBLE else View.INVISIBLE
        binding.searchExtensionTextView.visibility = if (extensionSupport) View.VISIBLE else View.GONE
        binding.toggleQueueButton.isSelected = queueMode
    }

    /**
     * Called by the decoders with what they read; only the first result is used.
     */
    fun didScan(results: List<ScanResult>) {
        val result = results.firstOrNull() ?: return

        // The main code and the extension are joined without a separator.
        val extension = result.extension
        // The extension is used only when support is on. For example, "012345678905" with
        // extension "01" gives "01234567890501".
        val barcode = if (extensionSupport && !extension.isNullOrEmpty()) result.text + extension else result.text
        // An empty reading is never reported.
        if (barcode.isEmpty()) {
            return
        }

        barcodeCaptureListener?.onBarcodeRead(this, barcode)
    }
}
