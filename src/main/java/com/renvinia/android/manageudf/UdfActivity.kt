/*
 * Runs a dialog-style screen that creates one new user-defined field of a type chosen by the
 * caller. A caller launches it through Contract, passing the field type and the concrete subclass
 * to open. onCreate stores the type once in a SavedStateHandle-backed view model and attaches a
 * type-specific UdfFragment, which is reused after recreation. The Add button checks the name,
 * storage type, control type and the fragment's own error in that order. When all pass, a
 * coroutine builds and inserts the definition, notifies the providers, runs the fragment's extra
 * setup and returns the definition as the activity result.
 */
package com.renvinia.android.manageudf

import com.renvinia.android.database.addUdfDefinition
import com.renvinia.android.database.getNewUdfDefinition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.showSafely
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.setUdfIsDirty
import com.renvinia.databinding.ActivityCustomFieldBinding
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Property delegate backed by a SavedStateHandle entry keyed by the property name.
private inline fun <T> SavedStateHandle.delegate(defaultValue: T): ReadWriteProperty<Any, T> =
    object : ReadWriteProperty<Any, T> {
        // Returns the default both when the key is absent and when null was stored under it.
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            return get<T>(property.name) ?: defaultValue
        }

        // The key is the property name, so renaming a view-model property drops any value saved
        // under the old name.
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            set(property.name, value)
        }
    }

/**
 * Abstract; the concrete subclass to start comes from ActivityInput.udfActivityClass.
 */
abstract class UdfActivity : RoboORMSherlockActivity() {

    private lateinit var binding: ActivityCustomFieldBinding
    internal val prefs = CLZApplication.instance.prefs
    internal val database = CLZApplication.instance.database
    internal val folderProvider = CLZApplication.instance.folderProvider
    internal val sortOptionProvider = CLZApplication.instance.sortOptionProvider
    internal val prefillOptionProvider = CLZApplication.instance.prefillOptionProvider
    /**
     * Assigned in onCreate before any listener that uses it can fire; onWindowFocusChanged and the
     * second text watcher read it.
     */
    internal lateinit var mUdfFragment: UdfFragment

    private val myViewModel: MyViewModel by viewModels()

    /**
     * Width is 95% of the screen, capped at 400dp. For example, if 400dp converts to 1050px, a
     * 2000px screen gives 1900, which is capped to 1050, while a 1000px screen gives 950. Height
     * wraps content.
     */
    private fun setWindowSize() {
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels

        val maxWidth = CLZUtils.convertDpToPixel(400)
        var width = (screenWidth * 0.95).toInt()

        if (width > maxWidth) {
            width = maxWidth
        }

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun isDialogActivity(): Boolean {
        return true
    }

    /**
     * Sizing happens on attach and again on every configuration change, because rotation changes
     * widthPixels.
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

        binding = ActivityCustomFieldBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The saved name is set before either TextWatcher is registered. Otherwise setText would
        // call fieldNameDidChange on mUdfFragment before that lateinit is assigned.
        binding.fieldNameEditText.setText(myViewModel.fieldName)

        // The type is read from the intent only on first creation; after recreation the view model
        // already holds it. The cast throws if the extra is missing.
        if (savedInstanceState == null) {
            myViewModel.customFieldType =
                intent.getSerializableExtra(INPUT_CUSTOM_FIELD_TYPE) as CustomFieldType
        }

        supportActionBar?.title = "Add " + myViewModel.customFieldType.displayName

        binding.fieldTypeIconImageView.setImageResource(myViewModel.customFieldType.iconResourceId)
        binding.fieldTypeDisplayNameTextView.text = myViewModel.customFieldType.displayName
        binding.fieldTypeDescriptionTextView.text = myViewModel.customFieldType.description

        updateCurrentFieldUi()

        binding.fieldNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Stores the untrimmed text, unlike the trimmed value sent to the fragment below.
                myViewModel.fieldName = s.toString()
            }
        })

        // setup of additional fields for custom field
        val fragment = this.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_CUSTOM_FIELD)
        // After recreation, the fragment manager restores the tagged fragment. Adding a new one
        // then would stack a second fragment in the container.
        if (fragment == null) {
            mUdfFragment = getNewFragmentForCustomFieldType(myViewModel.customFieldType)
            this.supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, mUdfFragment, FRAGMENT_TAG_CUSTOM_FIELD)
                commit()
            }
        } else {
            mUdfFragment = fragment as UdfFragment
        }

        binding.cancelButton.setOnClickListener { finish() }

        // Only the first failing check shows a dialog; the later checks are skipped.
        binding.addButton.setOnClickListener { view ->
            val fieldName = binding.fieldNameEditText.getText().toString().trim()

            val storageType = mUdfFragment.storageType
            val displayType = mUdfFragment.controlType
            // Evaluated before the checks, so the fragment is asked for errors even when the name
            // is empty.
            val settingsFragmentErrorString = mUdfFragment.getInputErrorMessage()

            if (fieldName.isEmpty()) {
                val dialog = ThreeButtonDialogFragment.newInstance("", "Please enter a field name")
                dialog.showSafely(this@UdfActivity.supportFragmentManager)
            } else if (storageType == null) {
                val dialog =
                    ThreeButtonDialogFragment.newInstance("", "Please select a storage type")
                dialog.showSafely(this@UdfActivity.supportFragmentManager)
            } else if (displayType == null) {
                val dialog =
                    ThreeButtonDialogFragment.newInstance("", "Please select a control type")
                dialog.showSafely(this@UdfActivity.supportFragmentManager)
            } else if (!settingsFragmentErrorString.isNullOrEmpty()) {
                val dialog =
                    ThreeButtonDialogFragment.newInstance("", settingsFragmentErrorString)
                dialog.showSafely(this@UdfActivity.supportFragmentManager)
            } else {
                // Disabling the button blocks a second tap from inserting a duplicate definition
                // while the coroutine runs. It is not re-enabled because the success path finishes
                // the activity.
                view.setEnabled(false)

                lifecycleScope.launch {
                    val udfDefinitions = database.helper.getUdfDefinitions()

                    val namePlural = mUdfFragment.getNamePlural()

                    val udfDefinition = database.helper.getNewUdfDefinition(
                        UUID.randomUUID().toString(),
                        storageType, displayType, mUdfFragment.getDisplayType(),
                        fieldName, namePlural
                    )
                    // The list was read before the insert, so with 3 existing definitions the new
                    // one gets sequence 4.
                    udfDefinition.sequence = udfDefinitions.size + 1

                    database.helper.addUdfDefinition(udfDefinition)
                    prefs.setUdfIsDirty(true)

                    // All three providers are told after the insert, so they rebuild from data
                    // that already includes the new definition.
                    folderProvider.notifyUdfDefinitionsChanged()
                    sortOptionProvider.notifyUdfDefinitionsChanged()
                    prefillOptionProvider.notifyUdfDefinitionsChanged()

                    // Runs after the insert, so the fragment's setup can refer to the stored
                    // definition.
                    mUdfFragment.runAdditionalDatabaseSetup(database, udfDefinition)

                    val resultIntent = Intent()
                    resultIntent.putExtra(RESULT_NEW_UDF_DEFINITION, udfDefinition)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
        }

        binding.fieldNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The fragment receives the trimmed name on every edit.
                mUdfFragment.fieldNameDidChange(s.toString().trim())
            }
        })

        // Adds the system-bar top inset to paddingState.top rather than to the current padding.
        // For example, a base of 16 plus a 24px bar gives 40 each time, so repeated inset passes
        // do not keep growing the padding.
        binding.root.doOnApplyWindowInsetsPadding { v, insets, paddingState ->
            val topPadding =
                paddingState.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top

            v.updatePadding(
                top = topPadding
            )
        }
    }

    private fun updateCurrentFieldUi() {
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // isFirstFocus lives in the SavedStateHandle, so the placeholder name and the keyboard
        // request happen once, not again after rotation.
        if (hasFocus && myViewModel.isFirstFocus) {
            // Seeds the fragment with a placeholder name while the text box is still empty.
            mUdfFragment.fieldNameDidChange("Field Name")

            myViewModel.isFirstFocus = false

            binding.fieldNameEditText.requestFocus()

            val imm: InputMethodManager =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.fieldNameEditText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Every property is stored in the SavedStateHandle under its own name, so values survive both
     * recreation and process restore.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        var customFieldType by handle.delegate(CustomFieldType.TEXT)
        var fieldName by handle.delegate("")
        var isFirstFocus by handle.delegate(true)
    }

    /**
     * Maps ActivityInput to a launch intent and the returned intent to ActivityOutput.
     */
    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, input.udfActivityClass)
                .putExtra(INPUT_CUSTOM_FIELD_TYPE, input.customFieldType)
        }

        /**
         * resultCode is ignored. On cancel or back there is no result intent, so newUdfDefinition
         * is null; callers test that value rather than the code.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput(
                newUdfDefinition = intent?.getSerializableExtra(RESULT_NEW_UDF_DEFINITION) as UdfDefinitionBase?
            )
        }
    }

    /**
     * udfActivityClass selects which UdfActivity subclass is started.
     */
    data class ActivityInput(
        val udfActivityClass: Class<out UdfActivity>,
        val customFieldType: CustomFieldType
    )

    data class ActivityOutput(
        val newUdfDefinition: UdfDefinitionBase?
    )

    companion object {
        private const val INPUT_CUSTOM_FIELD_TYPE = "INPUT_CUSTOM_FIELD_TYPE"
        private const val RESULT_NEW_UDF_DEFINITION = "RESULT_NEW_UDF_DEFINITION"

        const val FRAGMENT_TAG_CUSTOM_FIELD = "FRAGMENT_TAG_CUSTOM_FIELD"

        /**
         * The when is an expression over the enum, so it must cover every CustomFieldType. Adding
         * a constant without a branch fails to compile.
         */
        fun getNewFragmentForCustomFieldType(customFieldType: CustomFieldType): UdfFragment {
            return when (customFieldType) {
                CustomFieldType.TEXT -> TextUdfFragment()
                CustomFieldType.TEXT_AREA -> TextAreaUdfFragment()
                CustomFieldType.TOGGLE -> ToggleUdfFragment()
                CustomFieldType.NUMBER -> NumberUdfFragment()
                CustomFieldType.DECIMAL -> DecimalUdfFragment()
                CustomFieldType.CURRENCY -> CurrencyUdfFragment()
                CustomFieldType.PERCENTAGE -> PercentageUdfFragment()
                CustomFieldType.WEIGHT -> WeightUdfFragment()
                CustomFieldType.SIZE -> SizeUdfFragment()
                CustomFieldType.PICK_LIST -> PickListUdfFragment()
                CustomFieldType.MULTI_VALUE_PICK_LIST -> MultiPickListUdfFragment()
                CustomFieldType.FIXED_BUTTON_BAR -> FixedButtonBarUdfFragment()
                CustomFieldType.FIXED_LIST -> FixedListUdfFragment()
                CustomFieldType.DATE -> DateUdfFragment()
                CustomFieldType.DURATION -> DurationUdfFragment()
            }
        }
    }
}
