/*
 * Binds the custom_edit_spinnable layout, a spinner and a title text view, inflated directly into
 * a caller-supplied parent. inflate attaches the views and binds against the parent, so the parent
 * serves as the root. bind throws if either view cannot be found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CustomEditSpinnableBinding  {
    @NonNull
    public final Spinner spinner;

    @NonNull
    public final TextView titleTextView;

    private CustomEditSpinnableBinding(@NonNull View rootView, @NonNull Spinner spinner,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.spinner = spinner;
        this.titleTextView = titleTextView;
    }

    @NonNull
    private final View rootView;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomEditSpinnableBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent throws NullPointerException("parent") before inflating, despite the
        // non-null annotation.
        if (parent != null) {
            inflater.inflate(R.layout.custom_edit_spinnable, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static CustomEditSpinnableBinding bind(@NonNull View rootView) {
        // The spinner is searched first; when a lookup returns null, the message names whichever
        // of the two ids was assigned last.
        int id;
        missingId: {
            id = R.id.spinner;
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner != null) {
                id = R.id.titleTextView;
                TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                if (titleTextView != null) {
                    return new CustomEditSpinnableBinding(rootView, spinner, titleTextView);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
