package com.renvinia.android.manageudf

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.databinding.MultiPickListUdfFragmentBinding

class MultiPickListUdfFragment : UdfFragment() {
    override val storageType: UdfStorageType = UdfStorageType.MULTIVALUE

    /**
     * This property is only valid between onCreateView and
     * onDestroyView.
     */
    private var _binding: MultiPickListUdfFragmentBinding? = null

    // This property is only valid between onCreateView and onDestroyView.
    private val binding get() = _binding!!

    /**
     * Visibility rules: the display-type picker shows only once a control type is chosen; the
     * preview shows only once a display type is chosen, and then exposes just the list field
     * matching the control type.
     */
    private fun updateUi() {
        val controlType = controlType
        val displayType = getDisplayType()

        if (controlType != null) {
            binding.displayTypeChipGroupEditField.visibility = View.VISIBLE
        } else {
            binding.displayTypeChipGroupEditField.visibility = View.GONE
        }

        if (displayType != null) {
            binding.previewContainer.visibility = View.VISIBLE

            // Both previews are hidden first so switching control type never leaves the previous
            // one visible.
            binding.personListField.visibility = View.GONE
            binding.tagListField.visibility = View.GONE

            when (controlType) {
                UdfControlType.PERSONLIST -> {
                    binding.personListField.visibility = View.VISIBLE
                }
                UdfControlType.TAGLIST -> {
                    binding.tagListField.visibility = View.VISIBLE
                }
                else -> {} // control types other than list shouldn't be possible
            }
        } else {
            binding.previewContainer.visibility = View.GONE
        }
    }

    override fun fieldNameDidChange(s: String) {
        binding.personListField.setTitle(s)
        binding.tagListField.setTitle(s)
    }

    /**
     * Maps the chip label to a control type; these labels must match
     * MultiValueControlOptions.OPTIONS or the result is null.
     */
    override val controlType: UdfControlType?
        get() {
            return when (binding.controlTypeChipGroupEditField.value) {
                "Person List" -> UdfControlType.PERSONLIST
                "Tag List" -> UdfControlType.TAGLIST
                else -> null // shouldn't be possible
            }
        }

    /**
     * Returns the stored display-type key, e.g. "Line Break" gives "newline"; null means nothing
     * valid is selected.
     */
    override fun getDisplayType(): String? {
        return when (binding.displayTypeChipGroupEditField.value) {
            "Line Break" -> "newline"
            "Separator" -> "separator"
            else -> null
        }
    }

    /**
     * Checks run in order and only the first problem is reported; null means the input is
     * acceptable.
     */
    override fun getInputErrorMessage(): String? {
        val namePlural = getNamePlural()

        // The name is trimmed first, so a name of only spaces counts as empty.
        if (namePlural.isEmpty()) {
            return "Please enter a field name (plural)"
        }
        if (getDisplayType() == null) {
            return "Please select a display type"
        }

        return null
    }

    override fun getNamePlural(): String {
        return binding.fieldNamePluralEditText.text.toString().trim()
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MultiPickListUdfFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Preview fields are read-only samples that show how the chosen control type will look.
        binding.personListField.isEditable = false
        binding.tagListField.isEditable = false

        binding.personListField.setValues(listOf("Jane Doe", "John Doe", "John Public"))
        binding.tagListField.setValues(listOf("tag 1", "tag 2", "tag 100"))

        binding.controlTypeChipGroupEditField.setTitle("Control Type")
        binding.controlTypeChipGroupEditField.setOptions(MultiValueControlOptions.OPTIONS)

        binding.displayTypeChipGroupEditField.setTitle("Display Type")
        binding.displayTypeChipGroupEditField.setOptions(MultiValueDisplayOptions.OPTIONS)

        // Both pickers feed the same refresh because each one's visibility depends on the other's
        // value.
        binding.controlTypeChipGroupEditField.setOnValueChangedListener { updateUi() }
        binding.displayTypeChipGroupEditField.setOnValueChangedListener { updateUi() }

        // Sets the initial visibility before the user changes any value.
        updateUi()
    }
}
