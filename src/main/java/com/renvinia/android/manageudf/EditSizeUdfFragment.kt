/*
 * Edits the unit of a size-type UDF definition through a chip-group field titled "Unit". On first
 * creation the chip matching the stored control type is preselected. On apply, the chosen label is
 * mapped back to a UdfControlType and written into the given definition. The definition reaches
 * this fragment through the base class's saved-state view model.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.udf.UdfControlType
import com.renvinia.databinding.EditSizeUdfFragmentBinding

class EditSizeUdfFragment : EditUdfFragment() {

    private var _binding: EditSizeUdfFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Overrides the base property, so the base onCreate stores the definition into this view
     * model.
     */
    override val viewModel: WeightViewModel by viewModels()

    /**
     * Returns true only when a recognised unit differs from the current type: with base at SIZE_CM
     * and "Inches" chosen, it sets SIZE_IN and returns true; the same unit or an unknown label
     * returns false and leaves base unchanged.
     */
    override fun applyChangesToUdfDefinition(base: UdfDefinitionBase): Boolean {
        val unitValue = binding.sizeChipGroupEditField.value
        if (unitValue == null) {
            return false
        }

        // These labels must match the ones used for preselection in onViewCreated; any other
        // string maps to null.
        val controlType = when (unitValue) {
            "Millimeters" -> UdfControlType.SIZE_MM
            "Centimeters" -> UdfControlType.SIZE_CM
            "Inches" -> UdfControlType.SIZE_IN
            else -> null
        }

        if (controlType != null && base.controlType != controlType) {
            base.controlType = controlType
            return true
        }

        return false
    }

    /**
     * A non-null result means the input is invalid; a missing selection is the only error checked.
     */
    override fun getInputErrorMessage(): String? {
        return if (binding.sizeChipGroupEditField.value == null) {
            "Please select a size unit"
        } else {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = EditSizeUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so binding cannot reach a destroyed view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.sizeChipGroupEditField.setTitle("Unit")
        binding.sizeChipGroupEditField.setOptions(SizeOptions.OPTIONS)

        // Preselection runs only on first creation, not when state is being restored.
        if (savedInstanceState == null) {
            val udfDefinition = viewModel.udfDefinition

            // A null definition or a non-size control type leaves no chip selected.
            when (udfDefinition?.controlType) {
                UdfControlType.SIZE_IN -> binding.sizeChipGroupEditField.setValue("Inches")
                UdfControlType.SIZE_CM -> binding.sizeChipGroupEditField.setValue("Centimeters")
                UdfControlType.SIZE_MM -> binding.sizeChipGroupEditField.setValue("Millimeters")
                else -> {}
            }
        }
    }

    /**
     * Adds nothing to BaseViewModel.
     */
    class WeightViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel(savedStateHandle)
}
