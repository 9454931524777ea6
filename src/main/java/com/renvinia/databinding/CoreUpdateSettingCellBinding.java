/*
 * Binds the core_update_setting_cell layout, pairing a SegmentedGroup from the info.hoang8f
 * segmented library with a title text view. inflate adds the layout's views directly into the
 * caller's parent and binds against that parent, so getRoot returns the parent. bind requires both
 * views and throws, naming the first one it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class CoreUpdateSettingCellBinding  {
    @NonNull
    public final SegmentedGroup segmentedGroup;

    @NonNull
    public final TextView titleTextView;

    private CoreUpdateSettingCellBinding(@NonNull View rootView,
            @NonNull SegmentedGroup segmentedGroup, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.segmentedGroup = segmentedGroup;
        this.titleTextView = titleTextView;
    }

    @NonNull
    private final View rootView;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreUpdateSettingCellBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent != null) {
            // The two-argument inflate attaches the new views to parent, so they are already
            // inside parent when bind searches it.
            inflater.inflate(R.layout.core_update_setting_cell, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static CoreUpdateSettingCellBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The segmented group is searched first; if it is missing, titleTextView is never
            // looked up and the error names segmentedGroup.
            id = R.id.segmentedGroup;
            SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
            if (segmentedGroup != null) {
                id = R.id.titleTextView;
                TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                if (titleTextView != null) {
                    return new CoreUpdateSettingCellBinding(rootView, segmentedGroup,
                            titleTextView);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
