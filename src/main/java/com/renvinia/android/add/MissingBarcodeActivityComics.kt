/*
 * Shows a dialog-style screen for a comic barcode that was not recognised, hosting
 * MissingBarcodeFragmentComics in the single-panel layout. Callers launch it through the nested
 * Contract, which puts the barcode into the intent. onCreate reads the barcode back and hands it
 * to the fragment. didAddBarcode is the exit path: it packs the barcode, a wish-list flag and the
 * collectible id into a result intent and finishes. Contract.parseResult then turns that intent
 * into the output. All extra keys live in the companion object, so both sides use the same names.
 */
package com.renvinia.android.add

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import com.renvinia.R
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

class MissingBarcodeActivityComics : RoboORMSherlockActivity() {

    data class MissingBarcodeActivityComicsInput(val barcode: String)
    data class MissingBarcodeActivityComicsOutput(val submittedBarcode: String, val collectibleId: Int)

    private var missingBarcodeFragment: MissingBarcodeFragmentComics? = null

    class Contract : ActivityResultContract<MissingBarcodeActivityComicsInput, MissingBarcodeActivityComicsOutput?>() {
        override fun createIntent(context: Context, input: MissingBarcodeActivityComicsInput): Intent {
            val intent = Intent(context, MissingBarcodeActivityComics::class.java)
            intent.putExtra(INTENT_EXTRA_STRING_BARCODE, input.barcode)
            return intent
        }

        /**
         * The result code is ignored, so an activity closed without didAddBarcode still yields an
         * output, with an empty barcode and id 0.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): MissingBarcodeActivityComicsOutput? {
            val returnedBarcode = intent?.extras?.getString(RESULT_SUBMITTED_BARCODE) ?: ""
            val collectibleId = intent?.extras?.getInt(RESULT_ADDED_COLLECTIBLE_ID) ?: 0
            return MissingBarcodeActivityComicsOutput(returnedBarcode, collectibleId)
        }
    }

    /**
     * Passes the private request-code constant, 638, to setResult as the result code. This works
     * because parseResult never checks it.
     */
    fun didAddBarcode(barcode: String, status: CollectionStatus, collectibleId: Int) {
        val intent = Intent()
        intent.putExtra(RESULT_SUBMITTED_BARCODE, barcode)
        intent.putExtra(RESULT_ADDED_TO_WISHLIST, status == CollectionStatus.ON_WISH_LIST)
        intent.putExtra(RESULT_ADDED_COLLECTIBLE_ID, collectibleId)
        setResult(REQUEST_CODE_MISSING_BARCODE, intent)
        finish()
    }

    override fun isDialogActivity(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.renvinia.R.layout.activity_single_panel)

        // The toolbar id and container id come from the comics R class, while the layout and
        // coordinator ids come from com.renvinia.R.
        val toolbar = findViewById<Toolbar>(com.renvinia.javamobile.android.comics.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = "Barcode not found"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val barcode = (intent.extras?.getString(INTENT_EXTRA_STRING_BARCODE)) ?: "";
        // After recreation the fragment manager may already hold the fragment under this tag.
        // Reusing it avoids adding a second copy on top of the first.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MISSING_BARCODE) as? MissingBarcodeFragmentComics
        missingBarcodeFragment = fragment
        if (missingBarcodeFragment == null) {
            missingBarcodeFragment = MissingBarcodeFragmentComics()
            missingBarcodeFragment?.barcode = barcode
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(com.renvinia.javamobile.android.comics.R.id.root_framelayout, missingBarcodeFragment!!, FRAGMENT_TAG_MISSING_BARCODE)
            transaction.commit()
        }
        // Sets the barcode again so that a fragment found by tag also gets the barcode from the
        // current intent.
        missingBarcodeFragment?.barcode = barcode

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)

        // Adds the system-bar top inset to the top padding captured before any insets were
        // applied, and keeps the other sides. For example, an initial top of 8 and a bar of 24
        // give 32. Starting from the initial value stops the padding from growing on repeated
        // inset passes.
        coordinatorLayout.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
            val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, initialPadding.top + systemBarInsets.top, v.paddingRight, v.paddingBottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Makes the toolbar's up arrow act the same as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        super.onResume()

        AnalyticsHelper.logScreenViewEvent("unrecognized_barcode", MissingBarcodeActivityComics::class.java)
    }

    /**
     * These constants are private, but the nested Contract can still read them because it sits
     * inside this class.
     */
    companion object {
        private val REQUEST_CODE_MISSING_BARCODE = 638
        private val INTENT_EXTRA_STRING_BARCODE = "INTENT_EXTRA_STRING_BARCODE"
        private val FRAGMENT_TAG_MISSING_BARCODE = "FRAGMENT_TAG_MISSING_BARCODE"
        private val RESULT_SUBMITTED_BARCODE = "RESULT_SUBMITTED_BARCODE"
        private val RESULT_ADDED_TO_WISHLIST = "RESULT_ADDED_TO_WISHLIST"
        private val RESULT_ADDED_COLLECTIBLE_ID = "RESULT_ADDED_COLLECTIBLE_ID"
    }
}
