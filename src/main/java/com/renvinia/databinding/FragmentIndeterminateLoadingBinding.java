/*
 * Wraps the inflated fragment_indeterminate_loading layout, whose root must be a FrameLayout, and
 * exposes only that root. No child views are looked up. Both inflate overloads end in bind, which
 * also serves an already inflated view.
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

public final class FragmentIndeterminateLoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Private, so instances come only from bind, after the root has been checked for null.
     */
    private FragmentIndeterminateLoadingBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIndeterminateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIndeterminateLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so inflate returns the layout's root; if attachToParent is true,
        // parent must not be null for addView.
        View root = inflater.inflate(R.layout.fragment_indeterminate_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIndeterminateLoadingBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at runtime, and casting null succeeds, so without this check a
        // binding with a null root could be created.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a FrameLayout.
        return new FragmentIndeterminateLoadingBinding((FrameLayout) rootView);
    }
}
