/*
 * Shows a read-only sample of a duration field, stored as a NUMBER but shown through a TIME
 * control. The field name is the control's title, a fixed sample value is set, and its hours and
 * minutes boxes are made unfocusable. The binding is valid only while the fragment has a view.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.DurationUdfFragmentBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DurationUdfFragment extends UdfFragment {

    /**
     * Not reassigned anywhere, so getDisplayType yields null.
     */
    private String displayType = null;

    /**
     * The storage and control pair differs here: a number is stored while a time control presents
     * it.
     */
    private final UdfStorageType storageType = UdfStorageType.NUMBER;

    private final UdfControlType controlType = UdfControlType.TIME;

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

    private DurationUdfFragmentBinding _binding;

    /**
     * Fails through checkNotNull outside the view's lifetime, which also covers
     * fieldNameDidChange.
     */
    private DurationUdfFragmentBinding getBinding() {
        DurationUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = DurationUdfFragmentBinding.inflate(inflater, container, false);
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

        // One integer carries the whole sample, consistent with the NUMBER storage type above.
        getBinding().editField.setValue(137);

        // make editfields non-focusable

        EditText editText = getBinding().editField.getHoursEditText();
        // Each box needs all three calls: unfocusable by keyboard, unfocusable by touch, and no
        // visible cursor.
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);

        editText = getBinding().editField.getMinutesEditText();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
    }
}
