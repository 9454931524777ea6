/*
 * Lets the user pick the unit of a weight user-defined field from a chip group. The current unit
 * is preselected from the definition's control type. applyChangesToUdfDefinition maps the chosen
 * label back to a control type and reports whether it changed. getInputErrorMessage rejects an
 * empty selection.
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
import com.renvinia.databinding.EditWeightUdfFragmentBinding

class EditWeightUdfFragment : EditUdfFragment() {
  class WeightViewModel(handle: SavedStateHandle) : BaseViewModel(handle)

  private var _binding: EditWeightUdfFragmentBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
   */
  private val binding get() = _binding!!

  override val viewModel: WeightViewModel by viewModels()

  override fun onCreateView(
    inflater: LayoutInflater,
    group: ViewGroup?,
    bundle: Bundle?,
  ): View {
    _binding = EditWeightUdfFragmentBinding.inflate(inflater, group, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, bundle: Bundle?) {
    super.onViewCreated(view, bundle)

    binding.weightChipGroupEditField.setTitle("Unit")
    binding.weightChipGroupEditField.setOptions(WeightOptions.OPTIONS)
    // Preselection runs only on first creation, so a recreated view is not reset from the
    // definition.
    if (bundle == null) {
      when (viewModel.udfDefinition?.controlType) {
        UdfControlType.WEIGHT_OZ -> binding.weightChipGroupEditField.setValue("Ounces")
        UdfControlType.WEIGHT_LB -> binding.weightChipGroupEditField.setValue("Pounds")
        UdfControlType.WEIGHT_KG -> binding.weightChipGroupEditField.setValue("Kilograms")
        UdfControlType.WEIGHT_G -> binding.weightChipGroupEditField.setValue("Grams")
        else -> Unit
      }
    }
  }

  override fun applyChangesToUdfDefinition(base: UdfDefinitionBase): Boolean {
    // These labels must match those set in onViewCreated; any other value yields null.
    val selectedControlType = when (binding.weightChipGroupEditField.value) {
      "Ounces" -> UdfControlType.WEIGHT_OZ
      "Pounds" -> UdfControlType.WEIGHT_LB
      "Grams" -> UdfControlType.WEIGHT_G
      "Kilograms" -> UdfControlType.WEIGHT_KG
      else -> null
    }
    // With a WEIGHT_LB definition and "Pounds" selected this returns false and leaves base
    // untouched.
    return if (selectedControlType != null && base.controlType != selectedControlType) {
      base.controlType = selectedControlType
      true
    } else {
      false
    }
  }

  override fun getInputErrorMessage(): String? {
    if (binding.weightChipGroupEditField.value == null) {
      return "Please select a weight unit"
    }
    return null
  }
}
