/*
 * Binds a layout whose root FrameLayout is its only bound view. connectActivityContent and
 * rootView are the same object, so bind needs no lookups by id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class ActivityConnectBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout connectActivityContent;

    private ActivityConnectBinding(@NonNull FrameLayout rootView,
                                   @NonNull FrameLayout connectActivityContent) {
        this.rootView = rootView;
        this.connectActivityContent = connectActivityContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is created detached and without layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the layout's root rather than the parent.
        View view = inflater.inflate(R.layout.activity_connect, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityConnectBinding bind(@NonNull View rootView) {
        // Annotations do not stop a null argument at runtime, so this check makes it fail here
        // with the name rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not a FrameLayout.
        FrameLayout connectActivityContent = (FrameLayout) rootView;

        return new ActivityConnectBinding((FrameLayout) rootView, connectActivityContent);
    }
}
