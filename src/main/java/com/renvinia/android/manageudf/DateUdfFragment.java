/*
 * Shows a read-only sample of a date field: the date control is titled with the field name, set to
 * today, and its day, month and year boxes are made unfocusable. Storage and control are both
 * DATE, and the view binding is held only while the view exists.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvinia.CLZUtils;
import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.DateUdfFragmentBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DateUdfFragment extends UdfFragment {

    /**
     * Never assigned here, so getDisplayType always returns null for date fields.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.DATE;

    private final UdfControlType controlType = UdfControlType.DATE;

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
        getBinding().editField.setTitle(fieldName);
    }

    private DateUdfFragmentBinding _binding;

    /**
     * Throws via checkNotNull if called before onCreateView or after onDestroyView, since _binding
     * is only set in between; fieldNameDidChange is subject to this too.
     */
    private DateUdfFragmentBinding getBinding() {
        DateUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = DateUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropped after the super call so the destroyed view hierarchy is not kept alive while the
        // fragment itself lives on.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The CLZUtils values are passed straight through, so the sample shows the current day
        // whenever the view is built.
        getBinding().editField.setDate(CLZUtils.todayYear(), CLZUtils.todayMonth(), CLZUtils.todayDayOfMonth());

        // make editfields non-focusable

        EditText editText = getBinding().editField.getDayEditText();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);

        editText = getBinding().editField.getMonthEditText();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);

        editText = getBinding().editField.getYearEditText();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
