/*
 * Edits two settings of a multi-value pick-list field, its plural name and its display type,
 * through a view binding. onCreateView inflates the binding, onViewCreated fills the inputs from
 * the view model's udfDefinition, and onDestroyView clears the binding again. getInputErrorMessage
 * checks the inputs, and applyChangesToUdfDefinition copies changed values onto a given definition
 * and reports whether anything changed.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.databinding.EditMultiValueUdfFragmentBinding

class EditMultiValuePickListUdfFragment : EditUdfFragment() {
    private val weightViewModel: WeightViewModel by viewModels()
    private var _binding: EditMultiValueUdfFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    class WeightViewModel(handle: SavedStateHandle) : BaseViewModel(handle)

    override val viewModel: WeightViewModel
        get() = weightViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditMultiValueUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the old view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.fieldNamePluralEditText.setText(viewModel.udfDefinition?.namePlural)

        // display type group
        binding.displayTypeChipGroupEditField.setTitle("Display Type")
        binding.displayTypeChipGroupEditField.setOptions(MultiValueDisplayOptions.OPTIONS)
        // The chip is preselected from the stored definition only on first creation, so a
        // recreated view is not reset from the definition.
        if (savedInstanceState == null) {
            // Stored codes map to chip labels: "separator" becomes "Separator" and "newline"
            // becomes "Line Break"; a null or unknown type sets no value.
            viewModel.udfDefinition?.displayType.let { displayType ->
                if (displayType == "separator") {
                    binding.displayTypeChipGroupEditField.setValue("Separator")
                } else if (displayType == "newline") {
                    binding.displayTypeChipGroupEditField.setValue("Line Break")
                }
            }
        }
    }

    override fun getInputErrorMessage(): String? {
        if (binding.fieldNamePluralEditText.text.isNullOrEmpty()) {
            return "Please enter a plural field name"
        }

        // A null value means no display type chip is chosen.
        if (binding.displayTypeChipGroupEditField.value == null) {
            return "Please select a display type"
        }

        return null
    }

    override fun applyChangesToUdfDefinition(udfDefinition: UdfDefinitionBase): Boolean {
        var isModified = false

        // Trimming turns " Tags " into "Tags"; whitespace-only text passes the emptiness check
        // above but trims to empty and is not applied.
        val updatedPluralName = binding.fieldNamePluralEditText.text.toString().trim()
        if (updatedPluralName.isNotEmpty() && udfDefinition.namePlural != updatedPluralName) {
            udfDefinition.namePlural = updatedPluralName
            isModified = true
        }

        // Reverses the mapping in onViewCreated; an unrecognized label yields null, which leaves
        // the definition's display type unchanged.
        val displayType = when (binding.displayTypeChipGroupEditField.value) {
            "Separator" -> {
               "separator"
            }
            "Line Break" -> {
               "newline"
            }
            else -> {
               null
            }
        }

        if (displayType != null && udfDefinition.displayType != displayType) {
            udfDefinition.displayType = displayType
            isModified = true
        }

        // True when the plural name, the display type or both were changed.
        return isModified
    }
}
