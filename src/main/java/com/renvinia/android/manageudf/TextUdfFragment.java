/*
 * Shows a read-only sample of a single-line text field: the field name becomes the hint, a short
 * placeholder sentence is shown, and the input is made unfocusable. Storage and control are both
 * TEXT, and the binding exists only between onCreateView and onDestroyView.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.TextUdfFragmentBinding;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class TextUdfFragment extends UdfFragment {

    /**
     * Left null, and nothing in this class changes it.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.TEXT;

    private final UdfControlType controlType = UdfControlType.TEXT;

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
        getBinding().editTextField.setHint(fieldName);
    }

    private TextUdfFragmentBinding _binding;

    /**
     * Throws through checkNotNull if the view has not been created or was already destroyed.
     */
    private TextUdfFragmentBinding getBinding() {
        TextUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = TextUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared after the super call so that no reference to destroyed views survives.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set value

        getBinding().editTextField.setValue("Lorem ipsum dolor sit amet.");

        // make editfield non-focusable

        TextInputEditText editText = getBinding().editTextField.getTextInputEditText();
        // Stops focus from keyboard and touch and hides the cursor, so the sample text cannot be
        // edited.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
