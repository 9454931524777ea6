/*
 * A screen that lists per-field update choices and can report back to its caller that an update
 * should go ahead. Callers launch it through Contract, which puts the settings-mode flag into the
 * intent. onCreate reads that flag to pick a Mode, shows or hides the Update button, then hands
 * the cell container to the subclass's populateSettingsMenu. Each SettingCell binds one Setting to
 * a segmented control whose buttons follow CoreUpdateSetting.ordered, so a button's position and
 * its index in that list must stay aligned. Only tapping Update sets shouldUpdate to true in the
 * result.
 */
package com.renvinia.android.coreupdatesettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat.Type.systemBars
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.database.CoreUpdateSetting
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.util.addButtonWithText
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.getSelectedIndex
import com.renvinia.android.util.setSelectedIndex
import info.hoang8f.android.segmented.SegmentedGroup

abstract class CoreUpdateSettingsActivity : DialogWhenLargeActivity() {
    data class CoreUpdateSettingsActivityInput(
        val coreUpdateSettingsActivityClass: Class<out CoreUpdateSettingsActivity>,
        val inSettingsMode: Boolean,
    )
    data class CoreUpdateSettingsActivityOutput(
        val shouldUpdate: Boolean,
    )

    /**
     * Converts between the typed input and output and the intent extras, so callers never touch
     * the extra keys directly.
     */
    class Contract : ActivityResultContract<CoreUpdateSettingsActivityInput, CoreUpdateSettingsActivityOutput>() {
        override fun createIntent(context: Context, input: CoreUpdateSettingsActivityInput): Intent {
            return Intent(context, input.coreUpdateSettingsActivityClass).also {
                it.putExtra(INTENT_EXTRA_INPUT_SETTINGS_MODE, input.inSettingsMode)
            }
        }

        /**
         * resultCode is ignored and only the extra counts. Leaving without tapping Update gives a
         * null intent or one without the extra, which both parse as shouldUpdate false.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): CoreUpdateSettingsActivityOutput {
            return CoreUpdateSettingsActivityOutput(
                shouldUpdate = intent?.getBooleanExtra(INTENT_EXTRA_OUTPUT_SHOULD_UPDATE, false) ?: false
            )
        }
    }

    /**
     * Subclasses fill the container with cells and dividers here. It is called once, near the end
     * of onCreate, after mode is set, so an implementation can read mode.
     */
    abstract fun populateSettingsMenu(linearLayout: LinearLayout)

    enum class Mode {
        SETTINGS,
        UPDATE
    }

    /**
     * Reads its initial value through setting.getter and writes each user change through
     * setting.setter, so choices apply as soon as they are tapped.
     */
    inner class SettingCell(context: Context, private val setting: Setting) : LinearLayout(context) {
        val titleTextView: TextView
        val segmentedGroup: SegmentedGroup

        init {
            orientation = HORIZONTAL

            LayoutInflater.from(context).inflate(R.layout.core_update_setting_cell, this, true)

            titleTextView = findViewById(R.id.titleTextView)
            segmentedGroup = findViewById(R.id.segmentedGroup)

            // Buttons are added in ordered sequence, so button i stands for ordered[i]. The index
            // lookups below rely on this.
            CoreUpdateSetting.ordered.forEach() {
                segmentedGroup.addButtonWithText(it.title)
            }
            segmentedGroup.updateBackground()

            titleTextView.text = setting.title
            // The current value is selected before the listener is attached, so setting the
            // initial selection does not call the setter.
            segmentedGroup.setSelectedIndex(CoreUpdateSetting.ordered.indexOf(setting.getter()))
            segmentedGroup.setOnCheckedChangeListener { radioGroup, position ->
                val index = segmentedGroup.getSelectedIndex()
                val coreUpdateSetting = CoreUpdateSetting.ordered[index]
                this.setting.setter(coreUpdateSetting)
            }
        }

        /**
         * Moves the control to the given setting using the same ordered index mapping.
         */
        fun setCoreUpdateSetting(setting: CoreUpdateSetting) {
            segmentedGroup.setSelectedIndex(CoreUpdateSetting.ordered.indexOf(setting))
        }
    }

    /**
     * A row with only a title and no segmented control, inflated from a separate layout.
     */
    inner class SettingAlwaysUpdateCell(context: Context, val title: String) : LinearLayout(context) {
        val titleTextView: TextView

        init {
            orientation = HORIZONTAL

            LayoutInflater.from(context).inflate(R.layout.core_update_setting_cell_always_replace, this, true)
            titleTextView  = findViewById(R.id.titleTextView)

            titleTextView.text = title
        }
    }

    class DividerLineView(context: Context) : View(context) {
        init {
            setBackgroundResource(ThemeUtil.getResourceIdFromAttr(context, R.attr.themedListSeparatorDrawable))
        }
    }

    /**
     * Builds a full-width divider with 4dp left and right margins, converted to pixels, ready to
     * add to a LinearLayout.
     */
    fun getNewDividerLine(context: Context): DividerLineView {
        val dividerLineView = DividerLineView(context)
        val dividerLineViewLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dividerLineViewLayoutParams.leftMargin = CLZUtils.convertDpToPixel(4)
        dividerLineViewLayoutParams.rightMargin = CLZUtils.convertDpToPixel(4)
        dividerLineView.layoutParams = dividerLineViewLayoutParams
        return dividerLineView
    }

    /**
     * Starts as UPDATE and switches to SETTINGS only when the launch intent asks for it.
     */
    var mode = Mode.UPDATE

    val toolBarTitle: String
        get() = "Update from Core Settings"

    private lateinit var prefs: Prefs
    private lateinit var toolbar: Toolbar
    private lateinit var loadingFrameLayout: FrameLayout

    private lateinit var cellContainerLinearLayout: LinearLayout
    private lateinit var saveAndUpdateButton: Button
    private lateinit var showSettingsCheckBox: CheckBox

    fun showLoading() {
        loadingFrameLayout.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingFrameLayout.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplication.instance.prefs
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_core_update_settings)

        toolbar = findViewById(R.id.toolbar)
        loadingFrameLayout = findViewById(R.id.loading)

        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.title = toolBarTitle
        }

        // Consuming every touch makes the visible loading overlay block taps on the views beneath
        // it.
        loadingFrameLayout.setOnTouchListener { _, _ -> true }

        loadingFrameLayout.visibility = View.GONE

        val intent = intent
        // A missing extra or null intent counts as false, leaving the screen in UPDATE mode.
        if (intent?.getBooleanExtra(INTENT_EXTRA_INPUT_SETTINGS_MODE, false) == true) {
            mode = Mode.SETTINGS
        }

        cellContainerLinearLayout = findViewById(R.id.cellContainerLinearLayout)

        saveAndUpdateButton = findViewById(R.id.saveAndUpdateButton)
        // Returns RESULT_OK with shouldUpdate true, then closes. This is the one place the screen
        // sets a result.
        saveAndUpdateButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra(INTENT_EXTRA_OUTPUT_SHOULD_UPDATE, true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        showSettingsCheckBox = findViewById(R.id.showSettingsCheckBox)
        showSettingsCheckBox.isChecked = prefs.showCoreUpdateSettings
        // The preference is saved on every toggle, independent of the Update button.
        showSettingsCheckBox.setOnCheckedChangeListener { _, _ ->
            prefs.showCoreUpdateSettings = showSettingsCheckBox.isChecked
        }

        // In SETTINGS mode the button is hidden, so the user leaves by back or up, and the chosen
        // values have already been written by the cells.
        when(mode) {
            Mode.SETTINGS -> {
                saveAndUpdateButton.text = "Save"
                saveAndUpdateButton.visibility = View.GONE
            }
            Mode.UPDATE -> {
                saveAndUpdateButton.text = "Update"
                saveAndUpdateButton.visibility = View.VISIBLE
            }
        }

        populateSettingsMenu(cellContainerLinearLayout)

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // Top padding is the system bar's top inset plus the view's initial top padding. For
        // example, a 24px bar and 8px of initial padding give 32px. The other sides keep their
        // current padding.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
            val paddingTop = insets.getInsets(systemBars()).top + initialPadding.top
            view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, view.paddingBottom)
        }

        val bottomToolbar = findViewById<View>(R.id.bottomToolbar)
        // Does the same for the bottom edge, so the Update button stays above the navigation bar.
        bottomToolbar.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
            val paddingBottom = insets.getInsets(systemBars()).bottom + initialPadding.bottom
            bottomToolbar.setPadding(bottomToolbar.paddingLeft, bottomToolbar.paddingTop, bottomToolbar.paddingRight, paddingBottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled as a back press, which does not set a result, so the
        // caller parses shouldUpdate as false.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val INTENT_EXTRA_INPUT_SETTINGS_MODE = "INTENT_EXTRA_SETTINGS_MODE"

        private const val INTENT_EXTRA_OUTPUT_SHOULD_UPDATE = "INTENT_EXTRA_OUTPUT_SHOULD_UPDATE"

        const val CELL_HEIGHT_DP = 48
    }
}
