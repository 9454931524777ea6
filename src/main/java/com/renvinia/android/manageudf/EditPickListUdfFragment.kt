/*
 * Edits the plural name of a pick-list field. The binding exists from onCreateView until
 * onDestroyView, and onViewCreated fills the name from the view model's udfDefinition.
 * getInputErrorMessage checks that a name was typed, and applyChangesToUdfDefinition writes it
 * onto a given definition and reports whether it changed.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.databinding.EditPluralUdfFragmentBinding

class EditPickListUdfFragment : EditUdfFragment() {
    private val weightViewModel: WeightViewModel by viewModels()
    private var _binding: EditPluralUdfFragmentBinding? = null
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
        _binding = EditPluralUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The name is filled only on first creation, so a recreated view is not reset from the
        // definition.
        if (savedInstanceState == null) {
            binding.fieldNamePluralEditText.setText(viewModel.udfDefinition?.namePlural)
        }
    }

    override fun getInputErrorMessage(): String? {
        // Only empty text is rejected; whitespace-only text passes.
        if (binding.fieldNamePluralEditText.text.isNullOrEmpty()) {
            return "Please enter a plural field name"
        } else {
            return null
        }
    }

    override fun applyChangesToUdfDefinition(udfDefinition: UdfDefinitionBase): Boolean {
        // Trimming makes a typed " Colors " equal a stored "Colors", which returns false; blank
        // input also returns false and leaves the name as it was.
        val updatedPluralName = binding.fieldNamePluralEditText.text.toString().trim()
        if (updatedPluralName.isNotEmpty() && udfDefinition.namePlural != updatedPluralName) {
            udfDefinition.namePlural = updatedPluralName
            return true
        } else {
            return false
        }
    }
}
