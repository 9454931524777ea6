/*
 * Shows a read-only sample of a whole-number field: the field name is set as the input's hint, the
 * value 13 is filled in, and the text input is made unfocusable. Storage and control are both
 * NUMBER, and the binding is held only while the view exists.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.NumberUdfFragmentBinding;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class NumberUdfFragment extends UdfFragment {

    /**
     * Stays null, as nothing here assigns it.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.NUMBER;

    private final UdfControlType controlType = UdfControlType.NUMBER;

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
        getBinding().editField.setHint(fieldName);
    }

    private NumberUdfFragmentBinding _binding;

    /**
     * checkNotNull turns a missing binding into an exception, so calls before onCreateView or
     * after onDestroyView fail at once.
     */
    private NumberUdfFragmentBinding getBinding() {
        NumberUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = NumberUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling after super.onDestroyView releases the old views while the fragment instance may
        // be kept.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set value

        getBinding().editField.setValue(13);

        // make editfield non-focusable

        TextInputEditText editText = getBinding().editField.getTextInputEditText();
        // Keeps the sample from taking focus by keyboard or touch; the cursor is also hidden.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
