/*
 * A dialog-sized activity that edits two preferences: a custom name for the custom fields and
 * whether their tab shows in the edit screen. Values are copied into the views on first creation
 * and written back in onDestroy only when the activity is finishing, which up navigation and
 * touching outside both lead to. Contract starts whichever subclass the input names.
 */
package com.renvinia.android.manageudf

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import com.renvinia.CLZUtils
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.util.showUdfTabInEditScreen
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.setShowUdfTabInEditScreen
import com.renvinia.android.util.setUdfCustomName
import com.renvinia.android.util.setUdfIsDirty
import com.renvinia.databinding.UdfSettingsActivityBinding

abstract class UdfSettingsActivity : RoboORMSherlockActivity() {

    private val prefs = CLZApplication.instance.prefs

    private lateinit var binding: UdfSettingsActivityBinding

    data class ActivityInput(val udfSettingsActivityClass: Class<out UdfSettingsActivity>)

    data class ActivityOutput(
        val didChangeFields: Boolean
    )

    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, input.udfSettingsActivityClass)
        }

        /**
         * Ignores resultCode and intent, so the caller always receives didChangeFields = true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput(didChangeFields = true)
        }
    }

    /**
     * Width is 95% of the screen width, capped at CLZUtils.convertDpToPixel(400); e.g. a 1000px
     * screen gives 950, and a cap of 800 would cut that to 800. Height wraps the content.
     */
    private fun setWindowSize() {
        val metrics = resources.displayMetrics
        val width = metrics.widthPixels
        val maxWidthPx = CLZUtils.convertDpToPixel(400)
        val desiredWidth = (width * 0.95).toInt()

        val windowWidth = if (desiredWidth > maxWidthPx) maxWidthPx else desiredWidth
        window.setLayout(windowWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun isDialogActivity(): Boolean = true

    /**
     * The size is applied once the window exists and again on configuration changes, since the
     * display width can change, e.g. on rotation.
     */
    override fun onAttachedToWindow() {
        setWindowSize()
        super.onAttachedToWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setWindowSize()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = UdfSettingsActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "Custom Fields Settings"

        setFinishOnTouchOutside(true)

        binding.editSwitchView.setTitle("Show tab in edit screen")

        // Prefs fill the views only on first creation, so a recreated activity does not overwrite
        // what the views hold; a null or empty stored name leaves the text field unset.
        if (savedInstanceState == null) {
            if (prefs.udfCustomName?.isEmpty() == false) {
                binding.fieldNameEditText.setText(prefs.udfCustomName)
            }
            binding.editSwitchView.value = prefs.showUdfTabInEditScreen
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Skips saving when the activity is destroyed only to be recreated.
        if (isFinishing) {
            // Empty text becomes null so it compares equal to an unset name; e.g. a stored null
            // with empty text writes nothing, while any real change saves the name and marks the
            // fields dirty.
            val fieldName = binding.fieldNameEditText.text.toString().ifEmpty { null }
            if (fieldName != prefs.udfCustomName) {
                prefs.setUdfCustomName(fieldName)
                prefs.setUdfIsDirty(true)
            }
            prefs.setShowUdfTabInEditScreen(binding.editSwitchView.value)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
