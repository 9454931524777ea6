/*
 * A dialog-styled activity for editing one custom field definition. A caller starts it through
 * Contract, naming a concrete subclass and passing the definition as a serializable intent extra.
 * On first creation the definition is copied into the SavedStateHandle-backed view model and a
 * fragment matching its field type is added; after recreation the existing fragment is looked up
 * instead. Save checks the name and the fragment's input, lets the fragment apply its edits, and,
 * if anything changed, marks prefs dirty and launches the database write before finishing. The
 * window width is recalculated on attach and on each configuration change.
 */
package com.renvinia.android.manageudf

import com.renvinia.android.database.updateUdfDefinition
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.commit
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.AlertDialogFragment
import com.renvinia.android.showSafely
import com.renvinia.android.util.delegate
import com.renvinia.android.util.setUdfIsDirty
import com.renvinia.databinding.EditUdfActivityBinding
import kotlinx.coroutines.launch

abstract class EditUdfActivity : RoboORMSherlockActivity() {

    /**
     * The class is passed in because this activity is abstract, so the caller picks which concrete
     * subclass the intent starts.
     */
    data class ActivityInput(val editUdfActivityClass:Class<out EditUdfActivity>, val udfDefinition:UdfDefinitionBase)

    data class ActivityOutput(val didChangeFields:Boolean)

    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context:Context, input:ActivityInput):Intent {
            val intent = Intent(context, input.editUdfActivityClass)
            intent.putExtra(INTENT_EXTRA_UDF_DEFINITION, input.udfDefinition)
            return intent
        }

        /**
         * Both the result code and the intent are ignored, so the caller always receives
         * didChangeFields = true, even after cancel or back.
         */
        override fun parseResult(resultCode:Int, intent:Intent?):ActivityOutput {
            return ActivityOutput(true)
        }
    }

    /**
     * The width is 95% of the screen width, capped at the pixel value convertDpToPixel(400)
     * returns. For example, with a 1050 px cap, a 1080 px screen gives 1026, which is kept, while
     * a 1440 px screen gives 1368, which is cut to 1050. The height wraps the content.
     */
    private fun setWindowSize() {
        val width = CLZUtils.convertDpToPixel(400)

        val displayMetrics = resources.displayMetrics

        var windowWidth = (displayMetrics.widthPixels * 0.95).toInt()

        if (windowWidth > width) {
            windowWidth = width
        }

        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        window.setLayout(windowWidth, height)
    }

    override fun isDialogActivity():Boolean {
        return true
    }

    /**
     * The size is applied here because the window is attached by this point, and it runs before
     * super.
     */
    override fun onAttachedToWindow() {
        setWindowSize()

        super.onAttachedToWindow()
    }

    /**
     * Rotation changes displayMetrics.widthPixels, so the width is recalculated against the new
     * screen.
     */
    override fun onConfigurationChanged(newConfig:Configuration) {
        super.onConfigurationChanged(newConfig)
        setWindowSize()
    }

    class MyViewModel(handle:SavedStateHandle) : ViewModel() {
        /**
         * The definition is held through the handle's delegate with a null default, so the restore
         * branch in onCreate reads it from here rather than from the intent.
         */
        var udfDefinition:UdfDefinitionBase? by handle.delegate<UdfDefinitionBase?>(null)
    }

    private val prefs = CLZApplication.instance.prefs
    val database = CLZApplication.instance.database

    private val viewModel by viewModels<MyViewModel>()

    private lateinit var binding:EditUdfActivityBinding

    private lateinit var currentFragment:EditUdfFragment

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)

        setFinishOnTouchOutside(true)

        binding = EditUdfActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The fragment is added only on first creation. After recreation the fragment manager has
        // already restored it, and adding another would put two in the container.
        if(savedInstanceState == null) {
            val udfDefinition = intent.getSerializableExtra(INTENT_EXTRA_UDF_DEFINITION) as? UdfDefinitionBase
            if(udfDefinition == null) {
                error("udfDefinition not set")
            }

            viewModel.udfDefinition = udfDefinition

            val customFieldType = viewModel.udfDefinition?.customFieldType
            if(customFieldType == null) {
                error("udfDefinition not set")
            }

            currentFragment = getNewFragmentForCustomFieldType(customFieldType)

            currentFragment.setArguments(viewModel.udfDefinition!!)

            supportFragmentManager.commit {
                add(R.id.fragmentContainer, currentFragment)
            }
        } else {
            // The cast throws if the container holds anything other than an EditUdfFragment.
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as EditUdfFragment
        }

        if(supportActionBar != null) {
            supportActionBar?.title = viewModel.udfDefinition?.title ?: "Edit Custom Field"
        }

        // Both branches reach this point, so the definition and its type are checked again here.
        // error throws IllegalStateException and stops onCreate.
        val udfDefinition = viewModel.udfDefinition
        if(udfDefinition == null) {
            error("udfDefinition not set")
        }
        val customFieldType = udfDefinition.customFieldType
        if(customFieldType == null) {
            error("udfDefinition not set")
        }

        binding.fieldTypeIconImageView.setImageResource(customFieldType.iconResourceId)
        binding.fieldTypeDisplayNameTextView.text = customFieldType.displayName
        binding.fieldTypeDescriptionTextView.text = customFieldType.description
        binding.fieldNameEditText.setText(udfDefinition.name)

        binding.cancelButton.setOnClickListener {
            finish()
        }

        binding.saveButton.setOnClickListener {
            val newName = binding.fieldNameEditText.text.toString().trim()
            // The fragment's error is read first, but the empty-name check below takes priority,
            // so only one alert is shown per tap.
            val errorMessage = currentFragment.getInputErrorMessage()

            if (newName.isEmpty()) {
                AlertDialogFragment.newInstance("", "Please enter a field name").showSafely(supportFragmentManager)
                return@setOnClickListener
            }
            else if (!errorMessage.isNullOrEmpty()) {
                AlertDialogFragment.newInstance("", errorMessage).showSafely(supportFragmentManager)
                return@setOnClickListener
            }

            var dbNeedsUpdate = false

            val u = viewModel.udfDefinition!!
            if (newName != u.name) {
                u.name = newName
                dbNeedsUpdate = true
            }

            // applyChangesToUdfDefinition comes before the || so it always runs. With the operands
            // reversed, a name change would short-circuit and the fragment's edits would never be
            // applied to u.
            if (currentFragment.applyChangesToUdfDefinition(u) || dbNeedsUpdate) {
                prefs.setUdfIsDirty(true)

                // The write runs in lifecycleScope, and finish() is called right after the launch
                // without waiting for it.
                lifecycleScope.launch {
                    database.helper.updateUdfDefinition(viewModel.udfDefinition!!)  // !! shouldnt be null
                }
            }

            finish()
        }
    }

    override fun onSupportNavigateUp():Boolean {
        finish()
        return true
    }

    companion object {

        private const val INTENT_EXTRA_UDF_DEFINITION = "INTENT_EXTRA_UDF_DEFINITION"

        /**
         * The when is an expression over the enum, so adding a CustomFieldType value fails to
         * compile until a branch mapping it to a fragment is added here.
         */
        fun getNewFragmentForCustomFieldType(customFieldType:CustomFieldType):EditUdfFragment {
            return when (customFieldType) {
                CustomFieldType.TEXT -> return EditTextUdfFragment()
                CustomFieldType.TEXT_AREA -> return EditTextAreaUdfFragment()
                CustomFieldType.TOGGLE -> return EditToggleUdfFragment()
                CustomFieldType.NUMBER -> return EditNumberUdfFragment()
                CustomFieldType.DECIMAL -> return EditDecimalUdfFragment()
                CustomFieldType.CURRENCY -> return EditCurrencyUdfFragment()
                CustomFieldType.PERCENTAGE -> return EditPercentageUdfFragment()
                CustomFieldType.WEIGHT -> return EditWeightUdfFragment()
                CustomFieldType.SIZE -> return EditSizeUdfFragment()
                CustomFieldType.PICK_LIST -> return EditPickListUdfFragment()
                CustomFieldType.MULTI_VALUE_PICK_LIST -> return EditMultiValuePickListUdfFragment()
                CustomFieldType.FIXED_BUTTON_BAR -> return EditFixedButtonBarUdfFragment()
                CustomFieldType.FIXED_LIST -> return EditFixedListUdfFragment()
                CustomFieldType.DATE -> return EditDateUdfFragment()
                CustomFieldType.DURATION -> return EditDurationUdfFragment()
            }
        }
    }
}
