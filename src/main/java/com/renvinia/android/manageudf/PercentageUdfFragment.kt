/*
 * Edits a percentage custom field. A chip group picks whether values are stored as whole numbers
 * or decimals. A read-only preview shows a sample value, with a percent suffix, in the field that
 * matches the choice. The selected chip drives both storageType and which preview field is
 * visible. With neither known chip selected, storageType is null and the preview is hidden. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.databinding.PercentageUdfFragmentBinding
import java.math.BigDecimal

class PercentageUdfFragment : UdfFragment() {

    private var _binding: PercentageUdfFragmentBinding? = null

    /**
     * Throws if read outside the view's lifetime, for example from storageType after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    override val controlType: UdfControlType = UdfControlType.PERCENTAGE

    private fun updatePreviewVisibility() {
        // The same chip strings are matched in storageType, so renaming one place without the
        // other splits preview and storage.
        when (binding.chipGroup.value) {
            "Number" -> {
                binding.previewContainer.visibility = View.VISIBLE
                binding.editNumberField.visibility = View.VISIBLE
                binding.editDecimalField.visibility = View.GONE
            }
            "Decimal" -> {
                binding.previewContainer.visibility = View.VISIBLE
                binding.editNumberField.visibility = View.GONE
                binding.editDecimalField.visibility = View.VISIBLE
            }
            else -> {
                // Only the container is hidden. The inner fields keep their last visibility until
                // a known chip is chosen again.
                binding.previewContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps both preview titles showing the current field name, whichever one is visible.
     */
    override fun fieldNameDidChange(fieldName: String) {
        this.binding.editNumberField.setTitle(fieldName)
        this.binding.editDecimalField.setTitle(fieldName)
    }

    override val storageType: UdfStorageType? get() {
        return when (binding.chipGroup.value) {
            "Number" -> UdfStorageType.NUMBER
            "Decimal" -> UdfStorageType.DECIMAL
            else -> null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PercentageUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding the destroyed view while it
        // sits on the back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editNumberField.setSuffixString("%")
        binding.editDecimalField.setSuffixString("%")

        binding.chipGroup.setTitle("Storage Type")
        binding.chipGroup.setOptions(NumberDecimalOptions.OPTIONS)

        // Sample values: the number preview shows 13. The decimal preview shows 1337 moved two
        // places left, which is 13.37.
        binding.editNumberField.setValue(13)
        binding.editDecimalField.setValue(BigDecimal.valueOf(1337).movePointLeft(2))

        // The preview fields only show sample values and can't be edited
        binding.editNumberField.binding.editText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isCursorVisible = false
        }

        binding.editDecimalField.binding.editText.apply {
            isFocusable = false
            isFocusableInTouchMode = false
            isCursorVisible = false
        }

        binding.chipGroup.setOnValueChangedListener {
            updatePreviewVisibility()
        }

        // Runs once right away so the preview matches the initial chip selection before any change
        // fires the listener.
        updatePreviewVisibility()
    }

    override fun getDisplayType(): String? = null
}
