/*
 * A fragment for editing a currency-type user-defined field. The selected currency code lives in a
 * view model flow built from the SavedStateHandle. On first creation it is seeded from the
 * definition's displayType, and the picker result updates it. While the view exists, the flow is
 * rendered into the lookup field. Applying changes writes the code back to displayType. The picker
 * launcher is registered in onCreate and only launched later from a field tap.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.CLZApplication
import com.renvinia.android.CurrencyPickerActivity
import com.renvinia.android.edit.EditLookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.util.collectWithLifecycle
import com.renvinia.android.util.mutableStateFlow
import com.renvinia.databinding.EditCurrencyUdfFragmentBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class EditCurrencyUdfFragment : EditUdfFragment() {
    private val currencyManager = CLZApplication.instance.currencyManager


    /**
     * The selection is kept in a flow created from the handle, so a recreated fragment reads it
     * from there instead of seeding it again.
     */
    class CurrencyViewModel(handle: SavedStateHandle) : BaseViewModel(handle) {
        private val _selectedCurrency: MutableStateFlow<String?> by handle.mutableStateFlow(null)
        val selectedCurrency: StateFlow<String?> = _selectedCurrency.asStateFlow()
        fun setSelectedCurrency(currency: String?) {
            _selectedCurrency.value = currency
        }
    }

    override val viewModel by viewModels<CurrencyViewModel>()

    /**
     * Reports true only when displayType actually changes. For example, a definition with "EUR"
     * and a selection of "USD" gets displayType "USD" and returns true. Equal codes leave the
     * definition untouched and return false.
     */
    override fun applyChangesToUdfDefinition(udfDefinitionChangesBase: UdfDefinitionBase): Boolean {
        super.applyChangesToUdfDefinition(udfDefinitionChangesBase)
        var edited = false
        val newValue: String? = viewModel.selectedCurrency.value
        if (udfDefinitionChangesBase.displayType != newValue) {
            edited = true
            udfDefinitionChangesBase.displayType = newValue
        }
        return edited
    }

    /**
     * Holds a value only between onCreateView and onDestroyView; the binding getter throws outside
     * that window.
     */
    private var _binding: EditCurrencyUdfFragmentBinding? = null
    private val binding get() = _binding!!

    private lateinit var currencyPickerActivityLauncher: ActivityResultLauncher<CurrencyPickerActivity.ActivityInput>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result launchers must be registered while the fragment is being created, which
        // is why this is done here rather than on tap. A result with no chosen currency leaves the
        // selection unchanged.
        currencyPickerActivityLauncher = registerForActivityResult(CurrencyPickerActivity.Contract()) { activityOutput ->
            if (activityOutput.chosenCurrency != null)
                viewModel.setSelectedCurrency(activityOutput.chosenCurrency.currencyCode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditCurrencyUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeding happens only on first creation, so a restored selection is not overwritten by
        // the stored definition. A missing definition or displayType throws.
        if (savedInstanceState == null) {
            val udfDefinition = viewModel.udfDefinition ?: error("udfDefinition not set")
            val displayType = udfDefinition.displayType ?: error("udfDefinition not set")
            viewModel.setSelectedCurrency(displayType)
        }

        // Collection is tied to the view lifecycle, so the binding is touched only while the view
        // exists. Each code is resolved through currencyManager before being shown.
        viewModel.selectedCurrency.collectWithLifecycle(viewLifecycleOwner) { currencyCode ->
            binding.editCurrencyField.setValue(currencyManager.getCurrencyForCode(currencyCode).currencyCode)
        }

        // Tapping the field opens the picker with the manager's currency list. The choice comes
        // back through the launcher callback registered in onCreate.
        binding.editCurrencyField.listener = object : EditLookUpItem.LookUpItemFieldListener {
            override fun onLookUpItemFieldClicked(item: EditLookUpItem) {
                currencyPickerActivityLauncher.launch(CurrencyPickerActivity.ActivityInput(currencyManager.currencyList))
            }
        }
    }
}
