/*
 * Shows a read-only sample of a multi-line text field: the field name becomes the hint, a long
 * placeholder paragraph is filled in, and the input is made unfocusable. Storage and control are
 * both TEXTAREA, and the binding lives only while the view does.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.TextareaUdfFragmentBinding;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class TextAreaUdfFragment extends UdfFragment {

    /**
     * Never set, so getDisplayType returns null for text areas.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.TEXTAREA;

    private final UdfControlType controlType = UdfControlType.TEXTAREA;

    @Override
    public UdfControlType getControlType() {
        return this.controlType;
    }

    @Override
    public UdfStorageType getStorageType() {
        return this.storageType;
    }

    @Override
    public String getDisplayType() {
        return this.displayType;
    }

    @Override
    public void fieldNameDidChange(@NotNull String fieldName) {
        // Goes through getBinding, so calling this when no view exists throws.
        getBinding().editTextField.setHint(fieldName);
    }

    private TextareaUdfFragmentBinding _binding;

    /**
     * checkNotNull enforces the view lifetime: valid after onCreateView and until onDestroyView
     * clears _binding.
     */
    private TextareaUdfFragmentBinding getBinding() {
        TextareaUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes false for attachToParent, since the fragment framework attaches the returned
        // root.
        _binding = TextareaUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set value

        getBinding().editTextField.setValue("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non proident, sunt in culpa qui officia deserunt mollit anim id est laborum.");

        // make editfield non-focusable

        TextInputEditText editText = getBinding().editTextField.getTextInputEditText();
        // Both focus flags are cleared so neither keyboard navigation nor a touch can focus the
        // field, and the cursor is hidden too.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
