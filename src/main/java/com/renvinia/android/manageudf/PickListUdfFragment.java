/*
 * Shows a read-only sample of a pick-list field stored as a single value with a combo box: the
 * field name becomes the hint and a fixed item text is shown. Unlike the other samples it also
 * reads a plural-name input, which getInputErrorMessage requires to be non-blank. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.PickListUdfFragmentBinding;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PickListUdfFragment extends UdfFragment {

    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.SINGLEVALUE;

    private final UdfControlType controlType = UdfControlType.COMBOBOX;

    /**
     * Trims leading and trailing whitespace, so "  Items " gives "Items" and an all-space entry
     * gives an empty string.
     */
    @NotNull
    @Override
    public String getNamePlural() {
        Editable text = getBinding().fieldNamePluralEditText.getText();
        return StringsKt.trim(String.valueOf(text)).toString();
    }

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

    private PickListUdfFragmentBinding _binding;

    /**
     * Reading the plural name also goes through here, so getNamePlural throws once the view is
     * gone.
     */
    private PickListUdfFragmentBinding getBinding() {
        PickListUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = PickListUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Released so the fragment does not hold views from a destroyed hierarchy.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set value

        getBinding().editTextField.setValue("Pick list item");

        // make editfield non-focusable

        TextInputEditText editText = getBinding().editTextField.getTextInputEditText();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }

    /**
     * Returns null when the input is acceptable and otherwise the message text; a plural name of "
     * " trims to length 0 and produces the message.
     */
    @Nullable
    @Override
    public String getInputErrorMessage() {
        if (this.getNamePlural().length() == 0) {
            return "Please enter a field name (plural)";
        }
        return null;
    }
}
