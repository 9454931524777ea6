/*
 * Shows a sample of a boolean field as a switch titled with the field name and made unclickable.
 * Storage and control are both BOOLEAN, and no sample value is set, so the switch keeps its layout
 * default.
 */
package com.renvinia.android.manageudf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;
import com.renvinia.databinding.ToggleUdfFragmentBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleUdfFragment extends UdfFragment {

    /**
     * Always null here, as no code in the class assigns it.
     */
    private String displayType = null;

    private final UdfStorageType storageType = UdfStorageType.BOOLEAN;

    private final UdfControlType controlType = UdfControlType.BOOLEAN;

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

    private ToggleUdfFragmentBinding _binding;

    /**
     * checkNotNull throws when called outside the view lifetime, including through
     * fieldNameDidChange.
     */
    private ToggleUdfFragmentBinding getBinding() {
        ToggleUdfFragmentBinding binding = _binding;
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _binding = ToggleUdfFragmentBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Released so the fragment does not keep the destroyed switch and its layout.
        _binding = null;
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With clicks disabled, taps cannot flip the switch; unlike the text samples, no focus
        // flags are changed.
        getBinding().editField.getSwitch().setClickable(false);
    }
}
