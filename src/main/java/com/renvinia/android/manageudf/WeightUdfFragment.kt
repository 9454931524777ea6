/*
 * Configures a weight-type custom field: one chip group picks whole-number or decimal storage, the
 * other picks ounces, pounds, grams or kilograms, and a preview field shows a sample value with
 * the matching unit suffix. The storageType and controlType getters translate the selected chip
 * labels into enums. Each selection change calls updateCurrentFieldUi to recompute visibility and
 * suffixes from those getters. Everything goes through the view binding, which is set in
 * onCreateView and cleared in onDestroyView, so these members must not run outside that span.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.databinding.WeightUdfFragmentBinding
import java.math.BigDecimal

class WeightUdfFragment : UdfFragment() {

    private var _binding: WeightUdfFragmentBinding? = null
    /**
     * Non-null view of _binding; reading it after onDestroyView throws, and so does reading
     * controlType or storageType at that point.
     */
    private val binding get() = _binding!!

    private val displayType: String? = null

    /**
     * Only these four exact labels map to a unit; null or any other label gives null, which keeps
     * the preview hidden.
     */
    override val controlType: UdfControlType? get() = when(binding.controlTypeChipGroupEditField.value) {
        null -> null
        "Ounces" -> UdfControlType.WEIGHT_OZ
        "Pounds" -> UdfControlType.WEIGHT_LB
        "Grams" -> UdfControlType.WEIGHT_G
        "Kilograms" -> UdfControlType.WEIGHT_KG
        else -> null
    }

    /**
     * Only "Number" and "Decimal" are recognised; anything else counts as no storage type, which
     * also hides the unit picker.
     */
    override val storageType: UdfStorageType? get() {
        return when(binding.storageTypeChipGroupEditField.value) {
            null -> null
            "Number" -> UdfStorageType.NUMBER
            "Decimal" -> UdfStorageType.DECIMAL
            else -> null
        }
    }

    override fun getDisplayType(): String? = displayType

    /**
     * Titles go to both preview fields, visible or not, so the name is already current if the
     * storage type switches.
     */
    override fun fieldNameDidChange(title: String) {
        binding.editDecimalField.setTitle(title)
        binding.editNumberField.setTitle(title)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = WeightUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.storageTypeChipGroupEditField.setTitle("Storage Type")
        binding.storageTypeChipGroupEditField.setOptions(NumberDecimalOptions.OPTIONS)
        binding.controlTypeChipGroupEditField.setTitle("Unit")
        binding.controlTypeChipGroupEditField.setOptions(WeightOptions.OPTIONS)

        // The preview starts hidden; updateCurrentFieldUi at the end of this method then decides
        // from the chip selections.
        binding.previewContainer.isVisible = false

        binding.storageTypeChipGroupEditField.setOnValueChangedListener { updateCurrentFieldUi() }
        binding.controlTypeChipGroupEditField.setOnValueChangedListener { updateCurrentFieldUi() }

        binding.editNumberField.setValue(13)
        // Samples are 13 for whole numbers and 13.37 (1337 with the point moved two places left)
        // for decimals.
        binding.editDecimalField.setValue(BigDecimal.valueOf(1337).movePointLeft(2))
        // The preview fields only display sample values, so keep their edit texts from taking focus or showing a cursor
        binding.editNumberField.binding.editText.isFocusable = false
        binding.editNumberField.binding.editText.isFocusableInTouchMode = false
        binding.editNumberField.binding.editText.isCursorVisible = false
        binding.editDecimalField.binding.editText.isFocusable = false
        binding.editDecimalField.binding.editText.isFocusableInTouchMode = false
        binding.editDecimalField.binding.editText.isCursorVisible = false

        updateCurrentFieldUi()
    }

    /**
     * The unit picker appears only once a storage type is chosen, and the preview only once both
     * are chosen; e.g. "Number" with "Kilograms" shows the number field, hides the decimal field
     * and sets suffix "kg" on both.
     */
    private fun updateCurrentFieldUi() {
        val storageType = this.storageType
        val controlType = this.controlType
        if (storageType != null) {
            binding.controlTypeChipGroupEditField.isVisible = true
            if (controlType != null) {
                binding.previewContainer.isVisible = true
                // The storage getter yields only NUMBER, DECIMAL or null, and null never reaches
                // here, so one of these two branches always runs.
                if (storageType == UdfStorageType.NUMBER) {
                    binding.editNumberField.isVisible = true
                    binding.editDecimalField.isVisible = false
                } else if (storageType == UdfStorageType.DECIMAL) {
                    binding.editNumberField.isVisible = false
                    binding.editDecimalField.isVisible = true
                }
                // Control types other than the four weight units leave the suffixes as they were.
                when(controlType) {
                    UdfControlType.WEIGHT_OZ -> {
                        binding.editDecimalField.setSuffixString("oz")
                        binding.editNumberField.setSuffixString("oz")
                    }
                    UdfControlType.WEIGHT_LB -> {
                        binding.editDecimalField.setSuffixString("lb")
                        binding.editNumberField.setSuffixString("lb")
                    }
                    UdfControlType.WEIGHT_G -> {
                        binding.editDecimalField.setSuffixString("g")
                        binding.editNumberField.setSuffixString("g")
                    }
                    UdfControlType.WEIGHT_KG -> {
                        binding.editDecimalField.setSuffixString("kg")
                        binding.editNumberField.setSuffixString("kg")
                    }
                    else -> {}
                }
            } else {
                binding.previewContainer.isVisible = false
            }
        } else {
            binding.controlTypeChipGroupEditField.isVisible = false
            binding.previewContainer.isVisible = false
        }
    }
}
