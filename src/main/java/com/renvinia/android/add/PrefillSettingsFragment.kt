/*
 * Pop-up dialog for choosing whether prefill is always shown. When its view is created it marks
 * the current choice read from the shared Prefs. Tapping either row writes the matching boolean
 * back to Prefs and dismisses the dialog.
 */
package com.renvinia.android.add

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvinia.android.CLZApplication
import com.renvinia.android.fragment.PopUpDialogFragment
import com.renvinia.android.util.Prefs
import com.renvinia.databinding.SearchResultBottomSheetOptionsFragmentBinding

class PrefillSettingsFragment : PopUpDialogFragment() {

    private val prefs: Prefs = CLZApplication.instance.prefs

    private var _binding: SearchResultBottomSheetOptionsFragmentBinding? = null
    /**
     * Throws if read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SearchResultBottomSheetOptionsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Exactly one check icon is visible at a time. INVISIBLE rather than GONE keeps the hidden
        // icon's space, so the rows keep their layout.
        if (prefs.alwaysShowPreFill) {
            binding.dontShowPrefillImageView.visibility = View.INVISIBLE
            binding.showPrefillImageView.visibility = View.VISIBLE
        } else {
            binding.showPrefillImageView.visibility = View.INVISIBLE
            binding.dontShowPrefillImageView.visibility = View.VISIBLE
        }
        // The preference is stored before dismiss(), so anything reading prefs after the dialog
        // closes sees the new choice.
        binding.showPrefillLayout.setOnClickListener {
            prefs.alwaysShowPreFill = true
            dismiss()
        }
        binding.dontShowPrefillLayout.setOnClickListener {
            prefs.alwaysShowPreFill = false
            dismiss()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "SettingsFragment"
    }
}
