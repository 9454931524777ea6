/*
 * Inflates or wraps the currency_picker_activity_cell layout, a FrameLayout root with one text
 * view, and returns a binding only when that text view is present.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CurrencyPickerActivityCellBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView textView;

    private CurrencyPickerActivityCellBinding(@NonNull FrameLayout rootView,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrencyPickerActivityCellBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no layout parameters from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CurrencyPickerActivityCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflater can derive layout parameters; attaching waits for
        // the addView step below.
        View root = inflater.inflate(R.layout.currency_picker_activity_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CurrencyPickerActivityCellBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // The FrameLayout cast means bind throws ClassCastException when given a root of
                // another type, even if that root holds textView.
                return new CurrencyPickerActivityCellBinding((FrameLayout) rootView, textView);
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
