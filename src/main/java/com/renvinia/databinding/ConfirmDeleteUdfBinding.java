/*
 * Inflates the confirm_delete_udf layout, or wraps a view that is already inflated, and exposes
 * its FrameLayout root and its single check box. Both inflate overloads end in bind, and bind is
 * the only place an instance is built, so every instance holds a check box found under the root.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ConfirmDeleteUdfBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCheckBox checkBox;

    private ConfirmDeleteUdfBinding(@NonNull FrameLayout rootView, @NonNull MaterialCheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmDeleteUdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmDeleteUdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater take layout parameters from
        // parent without adding the view to it. Adding happens below only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.confirm_delete_udf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmDeleteUdfBinding bind(@NonNull View rootView) {
        int id;
        // If the check box lookup returns null, control leaves this block and the throw reports
        // the resource name held in id.
        missingId: {
            id = R.id.checkBox;
            MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox != null) {
                return new ConfirmDeleteUdfBinding((FrameLayout) rootView, checkBox);
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
