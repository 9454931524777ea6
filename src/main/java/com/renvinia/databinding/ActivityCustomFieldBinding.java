/*
 * Binds the custom field layout: a CoordinatorLayout holding two MaterialButtons, a text input,
 * field type labels and icon, and a fragment container. inflate builds the view tree, and bind
 * looks up seven required children by id and keeps them in public final fields next to the root.
 * Any missing id stops binding with a NullPointerException that names it, so a layout change is
 * caught when the binding is built rather than on first use of a field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class ActivityCustomFieldBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final MaterialButton addButton;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final TextInputEditText fieldNameEditText;

    @NonNull
    public final TextView fieldTypeDescriptionTextView;

    @NonNull
    public final TextView fieldTypeDisplayNameTextView;

    @NonNull
    public final ImageView fieldTypeIconImageView;

    @NonNull
    public final FrameLayout fragmentContainer;

    /**
     * Reached only from bind, once all seven lookups succeed.
     */
    private ActivityCustomFieldBinding(@NonNull CoordinatorLayout rootView, @NonNull MaterialButton addButton,
                                       @NonNull MaterialButton cancelButton, @NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull TextInputEditText fieldNameEditText,
                                       @NonNull TextView fieldTypeDescriptionTextView,
                                       @NonNull TextView fieldTypeDisplayNameTextView,
                                       @NonNull ImageView fieldTypeIconImageView,
                                       @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.cancelButton = cancelButton;
        this.coordinatorLayout = coordinatorLayout;
        this.fieldNameEditText = fieldNameEditText;
        this.fieldTypeDescriptionTextView = fieldTypeDescriptionTextView;
        this.fieldTypeDisplayNameTextView = fieldTypeDisplayNameTextView;
        this.fieldTypeIconImageView = fieldTypeIconImageView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCustomFieldBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is neither attached nor given container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCustomFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // With attachToRoot false, inflate returns the inflated root itself, which bind needs. A
        // non-null parent still provides layout params.
        View view = inflater.inflate(R.layout.activity_custom_field, parent, false);
        if (attachToParent) {
            // The caller opts in to attaching; a true flag needs a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityCustomFieldBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so that a break can report it.
        int id;
        missingId:
        {
            // Lookups run in a fixed order; when several ids are missing, only the first is
            // reported.
            id = R.id.addButton;
            MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            // The root is used directly rather than looked up; a root of another type throws
            // ClassCastException.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.fieldNameEditText;
            // Assigning to TextInputEditText casts the found view, so a plain view under this id
            // throws ClassCastException instead of the missing-id error.
            TextInputEditText fieldNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (fieldNameEditText == null) {
                break missingId;
            }

            id = R.id.fieldTypeDescriptionTextView;
            TextView fieldTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTypeDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.fieldTypeDisplayNameTextView;
            TextView fieldTypeDisplayNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTypeDisplayNameTextView == null) {
                break missingId;
            }

            id = R.id.fieldTypeIconImageView;
            ImageView fieldTypeIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (fieldTypeIconImageView == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            return new ActivityCustomFieldBinding((CoordinatorLayout) rootView, addButton, cancelButton,
                    coordinatorLayout, fieldNameEditText, fieldTypeDescriptionTextView,
                    fieldTypeDisplayNameTextView, fieldTypeIconImageView, fragmentContainer);
        }
        // Reached only through a break. getResourceName converts the numeric id into a
        // package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
