/*
 * Shows a barcode scanner inside a dimmed pop-up dialog and passes each scanned code on to a
 * listener. onCreate reads prefs and the vibrator, onAttach computes the scanner size, and
 * onViewCreated reuses or adds the scanner child fragment, wires it up, applies the size and loads
 * the beep. Reads go from barcodeCaptureListener to didScanBarcode, which vibrates or beeps as
 * prefs allow and then calls listener. onResume and onPause switch the scanner on and off. A
 * configuration change re-sizes it. Subclasses supply the scanner via getNewBarcodeScanFragment.
 */
package com.renvinia.android.main

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.add.BarcodeScanFragment
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.util.Prefs

abstract class BarcodeScanPopUpFragment : PopUpDialogFragment() {
    /**
     * Holds up to 10 streams on the music stream and lives as long as the fragment; onDismiss
     * releases it.
     */
    private val soundPool = SoundPool(10, AudioManager.STREAM_MUSIC, 0)
    /**
     * Set by load in onViewCreated; it stays 0 until then.
     */
    private var beepSoundId = 0

    private lateinit var rootFrameLayout: FrameLayout
    private lateinit var captureFragmentHolder: FrameLayout
    var captureFragment: BarcodeScanFragment? = null

    private lateinit var prefs: Prefs
    private lateinit var vibrator: Vibrator

    private var scanWidth = 0
    private var scanHeight = 0

    /**
     * Passed to the scanner only in onViewCreated, so it must be set before the view is created.
     */
    var extensionSupport = false

    var listener: Listener? = null

    interface Listener {
        fun didScanBarcode(fragment:BarcodeScanPopUpFragment, barcode: String)
    }

    // Fits the scanner into 90% of the window, at most MAX_WIDTH_DP wide
    private fun computeSize() {
        // If there is no activity, both sizes keep their old values, which start at 0. Example: on
        // a 1000x2000 px window, the limits are 900 wide and 1800 tall. If 600 dp is more than 900
        // px, the scanner is 900x675.
        val activity = activity
        if(activity != null) {
            val activityView = activity.window.decorView
            val height = (activityView.height * 0.90).toInt()
            var width = (activityView.width * 0.90).toInt()

            if(width > CLZUtils.convertDpToPixel(MAX_WIDTH_DP)) {
                width = CLZUtils.convertDpToPixel(MAX_WIDTH_DP)
            }

            this.scanWidth = width
            this.scanHeight = (width * 0.75).toInt()

            // Example: on a 2000x1000 px window where 600 dp is 1500 px, the width is capped at
            // 1500. 1500 * 0.75 = 1125 exceeds the 900 limit, so the size becomes 1350x900.
            if(this.scanHeight > height) {
                this.scanHeight = height
                this.scanWidth = (height * 1.5).toInt()
            }
        }
    }

    /**
     * Uses captureFragmentHolder, so it may only run after onViewCreated has bound it.
     */
    private fun updateSize() {
        val layoutParams = captureFragmentHolder.layoutParams
        layoutParams.width = scanWidth
        layoutParams.height = scanHeight
        captureFragmentHolder.layoutParams = layoutParams
    }

    /**
     * Only barcode reads are acted on; the queue and manual-input buttons do nothing in this
     * pop-up.
     */
    val barcodeCaptureListener: BarcodeScanFragment.BarcodeCaptureListener = object: BarcodeScanFragment.BarcodeCaptureListener {
        override fun onBarcodeRead(fragment: BarcodeScanFragment, psStringBarcode: String) {
            didScanBarcode(psStringBarcode)
        }

        override fun didPushToggleQueueButton() { }
        override fun didPushManualInputButton(fragment: BarcodeScanFragment) { }
    }

    /**
     * Called only when the child fragment manager holds no scanner under
     * FRAGMENT_TAG_CAPTURE_FRAGMENT.
     */
    abstract fun getNewBarcodeScanFragment(): BarcodeScanFragment

    /**
     * Feedback comes first, then the listener. The == true checks treat a null pref as off.
     */
    fun didScanBarcode(barcode: String) {
        if(prefs.scanVibrateEnabled == true) {
            vibrator.vibrate(500)
        }

        if(prefs.scanSoundEnabled == true) {
            soundPool.play(beepSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
        }

        listener?.didScanBarcode(this, barcode)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        computeSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Waits 50 ms, then recomputes from the decor view and cycles the scanner off and on so it
        // restarts at the new size.
        Handler().postDelayed({
            computeSize()
            updateSize()
            captureFragment?.willBecomeInactive()
            captureFragment?.willBecomeActive()
        }, 50)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both values are set before super.onCreate, so they are ready for any later scan.
        prefs = CLZApplication.instance.prefs

        // Needs an attached context; if context is null, the cast throws.
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        super.onCreate(savedInstanceState)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dims the screen behind the pop-up to 40%.
        setDimAmount(0.4f)

        val view = inflater.inflate(R.layout.fragment_barcode_scan_popup, container, false)

        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // After release the pool cannot play again, so the beep stops working for this instance.
        soundPool.release()
    }

    override fun onPause() {
        super.onPause()

        captureFragment?.willBecomeInactive()
    }

    override fun onResume() {
        super.onResume()

        captureFragment?.willBecomeActive()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootFrameLayout = view.findViewById<FrameLayout>(R.id.rootFrameLayout)!!
        captureFragmentHolder = view.findViewById<FrameLayout>(R.id.captureFragmentHolder)!!

        // After recreation, the scanner restored under the tag is reused so that a second one is
        // not added.
        val tempCaptureFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_CAPTURE_FRAGMENT)
        captureFragment = if(tempCaptureFragment is BarcodeScanFragment) tempCaptureFragment else null
        if(captureFragment == null) {
            captureFragment = getNewBarcodeScanFragment()
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.captureFragmentHolder, captureFragment!!, FRAGMENT_TAG_CAPTURE_FRAGMENT)
            transaction.commit()
        }

        // Set every time because a restored scanner does not carry the listener or the extension
        // flag.
        captureFragment?.setBarcodeCaptureListener(barcodeCaptureListener)
        captureFragment?.setExtensionSupport(extensionSupport)

        // Applies the size that onAttach computed.
        updateSize()
        captureFragmentHolder.invalidate()

        beepSoundId = soundPool.load(activity, R.raw.beep, 1)
    }

    companion object {
        const val FRAGMENT_TAG_CAPTURE_FRAGMENT = "FRAGMENT_TAG_CAPTURE_FRAGMENT"
        /**
         * Width cap in dp, converted to pixels by CLZUtils.convertDpToPixel in computeSize.
         */
        const val MAX_WIDTH_DP = 600
    }
}
