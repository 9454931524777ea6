/*
 * Sets up a currency custom field: the user picks a currency in a picker activity and chooses
 * whether values are stored as whole numbers or decimals, with a sample preview. The chosen
 * currency is kept in a view model backed by SavedStateHandle, while the view binding lives only
 * between onCreateView and onDestroyView. The picker result writes the currency to the view model,
 * the currency field and both preview suffixes. onViewCreated rebuilds the views from the view
 * model. The storage chip group drives both storageType and which preview is visible.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.renvinia.android.CLZApplication
import com.renvinia.android.CurrencyPickerActivity
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.util.CLZCurrency
import com.renvinia.databinding.CurrencyUdfFragmentBinding
import java.math.BigDecimal

class CurrencyUdfFragment : UdfFragment() {
    private val currencyManager = CLZApplication.instance.currencyManager

    private lateinit var currencyPickerActivityLauncher: ActivityResultLauncher<CurrencyPickerActivity.ActivityInput>

    /**
     * The currency is stored in the SavedStateHandle under the "currency" key, so it is restored
     * after the fragment is recreated.
     */
    class MyViewModel(private val handle: SavedStateHandle) : ViewModel() {
        var currency: CLZCurrency?
            get() = handle["currency"]
            set(currency) { handle["currency"] = currency }
    }

    private val viewModel: MyViewModel by viewModels()

    override val controlType = UdfControlType.CURRENCY

    /**
     * Yields the currency code, for example "EUR", and null until a currency has been chosen.
     */
    override fun getDisplayType(): String? = viewModel.currency?.currencyCode

    /**
     * Null means the input is valid, so the only error this screen reports is a missing currency.
     */
    override fun getInputErrorMessage(): String? = if (viewModel.currency == null) "Please choose a currency" else null

    /**
     * Maps the chip label to a storage type, and any other value, including no selection, yields
     * null. It reads the binding, so it is only usable while the view exists.
     */
    override val storageType: UdfStorageType? get() = when (binding.chipGroup.value) {
        "Number" -> UdfStorageType.NUMBER
        "Decimal" -> UdfStorageType.DECIMAL
        else -> null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The launcher is registered in onCreate because result launchers must be registered
        // before the fragment is started. If the picker returns no currency, the earlier selection
        // and field values stay as they were.
        currencyPickerActivityLauncher = registerForActivityResult(CurrencyPickerActivity.Contract()) { output ->
            if (output.chosenCurrency != null) {
                viewModel.currency = output.chosenCurrency
                binding.editCurrencyField.value = output.chosenCurrency?.currencyCode ?: ""
                binding.editDecimalField.setSuffixString(output.chosenCurrency?.symbol ?: "")
                binding.editNumericalFieldField.setSuffixString(output.chosenCurrency?.symbol ?: "")
            }
        }
    }

    private var _binding: CurrencyUdfFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        _binding = CurrencyUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree so it is not held while the fragment outlives its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the fields from the view model, so a pick made before recreation reappears.
        // With no currency, the code and suffixes are empty.
        val currency: CLZCurrency? = viewModel.currency
        binding.editNumericalFieldField.setSuffixString(currency?.symbol ?: "")
        binding.editDecimalField.setSuffixString(currency?.symbol ?: "")

        binding.editCurrencyField.value = currency?.currencyCode ?: ""
        binding.editCurrencyField.setTitle("Currency")
        binding.editCurrencyField.listener = object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
                // Passes the full currency list to the picker.
                currencyPickerActivityLauncher.launch(CurrencyPickerActivity.ActivityInput(currencyManager.currencyList))
            }

        }
        // Clearing the field resets the currency, which makes getInputErrorMessage report it
        // again. Non-empty values are ignored here because only the picker result sets a currency.
        binding.editCurrencyField.onValueChangedListener = OnValueChangedListener {
            val value = binding.editCurrencyField.value
            if (value.isNullOrEmpty()) {
                viewModel.currency = null
            }
        }

        // The preview fields only display sample values and are not editable
        binding.editNumericalFieldField.binding.editText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isCursorVisible = false
        }

        binding.editDecimalField.binding.editText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isCursorVisible = false
        }

        binding.chipGroup.setTitle("Storage Type")
        binding.chipGroup.setOptions(NumberDecimalOptions.OPTIONS)

        // Sample values: 13 for whole numbers, and 1337 with the point moved two places left,
        // giving 13.37, matching two-decimal storage.
        binding.editNumericalFieldField.setValue(13)
        binding.editDecimalField.setValue(BigDecimal.valueOf(1337).movePointLeft(2))

        binding.chipGroup.setOnValueChangedListener { updatePreviewVisibility() }
        // Applies the initial chip selection at once, since the listener only reacts to later
        // changes.
        updatePreviewVisibility()
    }

    private fun updatePreviewVisibility() {
        // In the else case only the container is hidden, so the children keep their last
        // visibility.
        when (binding.chipGroup.value) {
            "Number" -> {
                binding.previewContainer.visibility = View.VISIBLE
                binding.editNumericalFieldField.visibility = View.VISIBLE
                binding.editDecimalField.visibility = View.GONE
            }
            "Decimal" -> {
                binding.previewContainer.visibility = View.VISIBLE
                binding.editNumericalFieldField.visibility = View.GONE
                binding.editDecimalField.visibility = View.VISIBLE
            }
            else -> {
                binding.previewContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Both preview fields carry the field name as their title.
     */
    override fun fieldNameDidChange(newName: String) {
        binding.editDecimalField.setTitle(newName)
        binding.editNumericalFieldField.setTitle(newName)
    }
}
