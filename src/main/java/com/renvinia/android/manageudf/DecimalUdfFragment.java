/*
 * Shows a read-only sample of a decimal field: the field name becomes the input's hint, a fixed
 * sample amount is filled in, and the text input is made unfocusable. Storage and control are both
 * DECIMAL, and the binding exists only between onCreateView and onDestroyView.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.DecimalUdfFragmentBinding;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class DecimalUdfFragment extends UdfFragment {

    /**
     * Never assigned, so getDisplayType returns null.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.DECIMAL;
    
    private final UdfControlType controlType = UdfControlType.DECIMAL;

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

    private DecimalUdfFragmentBinding _binding;

    /**
     * checkNotNull throws when _binding is null, that is, before the view is created or after it
     * is destroyed.
     */
    private DecimalUdfFragmentBinding getBinding() {
        DecimalUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = DecimalUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment does not keep the destroyed views reachable.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set value

        getBinding().editField.setDecimalValue(BigDecimal.valueOf(1337).movePointLeft(2));

        // make editfield non-focusable

        TextInputEditText editText = getBinding().editField.getTextInputEditText();
        // Without this and the next two calls a tap could focus the sample and bring up the soft
        // keyboard.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
