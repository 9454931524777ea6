/*
 * Wraps the inflated fragment_foundcover layout, whose root must be a LinearLayout, and exposes
 * only that root because it looks up no child views. Both inflate overloads end in bind, which is
 * also the entry point when the view tree already exists.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class FragmentFoundcoverBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so instances come only from bind, after its null check has passed.
     */
    private FragmentFoundcoverBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFoundcoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFoundcoverBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching is wanted, so the parent still
        // supplies layout params but the call returns the layout's own root rather than the
        // parent; attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_foundcover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFoundcoverBinding bind(@NonNull View rootView) {
        // The @NonNull annotation is not enforced at runtime, and a null would pass the cast
        // below, leaving a binding whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a LinearLayout.
        return new FragmentFoundcoverBinding((LinearLayout) rootView);
    }
}
