/*
 * Binds a layout whose only bound view is its root FrameLayout, so both fields hold the same
 * object and bind performs no child lookups.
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

public final class ActivityCloudloginBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same instance as rootView.
     */
    @NonNull
    public final FrameLayout activityCloudloginRoot;

    private ActivityCloudloginBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout activityCloudloginRoot) {
        this.rootView = rootView;
        this.activityCloudloginRoot = activityCloudloginRoot;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCloudloginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCloudloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root for bind. A non-null
        // parent still supplies layout params.
        View view = inflater.inflate(R.layout.activity_cloudlogin, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityCloudloginBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, so a null root is rejected here with
        // the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a FrameLayout throws ClassCastException here.
        FrameLayout activityCloudloginRoot = (FrameLayout) rootView;

        return new ActivityCloudloginBinding((FrameLayout) rootView, activityCloudloginRoot);
    }
}
