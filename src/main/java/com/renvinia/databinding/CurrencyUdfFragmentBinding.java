/*
 * Binds the currency_udf_fragment layout, whose LinearLayout root holds a ChipGroupEditField, an
 * EditCurrencyField, decimal and numerical suffix edit fields, and a preview container. inflate
 * creates the root, optionally adds it to parent and calls bind. bind resolves the five children
 * in the order the fields are declared and only then calls the private constructor, so no binding
 * exists with a missing field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditUdfDecimalWithSuffixField;
import com.renvinia.android.edit.EditUdfNumericalWithSuffixField;
import com.renvinia.android.manageudf.ChipGroupEditField;
import com.renvinia.android.manageudf.EditCurrencyField;

public final class CurrencyUdfFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ChipGroupEditField chipGroup;

    @NonNull
    public final EditCurrencyField editCurrencyField;

    @NonNull
    public final EditUdfDecimalWithSuffixField editDecimalField;

    @NonNull
    public final EditUdfNumericalWithSuffixField editNumericalFieldField;

    @NonNull
    public final LinearLayout previewContainer;

    private CurrencyUdfFragmentBinding(@NonNull LinearLayout rootView,
            @NonNull ChipGroupEditField chipGroup, @NonNull EditCurrencyField editCurrencyField,
            @NonNull EditUdfDecimalWithSuffixField editDecimalField,
            @NonNull EditUdfNumericalWithSuffixField editNumericalFieldField,
            @NonNull LinearLayout previewContainer) {
        this.rootView = rootView;
        this.chipGroup = chipGroup;
        this.editCurrencyField = editCurrencyField;
        this.editDecimalField = editDecimalField;
        this.editNumericalFieldField = editNumericalFieldField;
        this.previewContainer = previewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrencyUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CurrencyUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout parameters come from parent when one is given, but the view joins parent only
        // through the explicit addView below.
        View root = inflater.inflate(R.layout.currency_udf_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CurrencyUdfFragmentBinding bind(@NonNull View rootView) {
        // Each id assignment comes before its lookup, so the thrown message matches the first
        // absent view. If editDecimalField is missing, the message gives the resource name of
        // R.id.editDecimalField, and the last two ids are never searched.
        int id;
        missingId: {
            id = R.id.chipGroup;
            ChipGroupEditField chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup != null) {
                id = R.id.editCurrencyField;
                EditCurrencyField editCurrencyField = ViewBindings.findChildViewById(rootView, id);
                if (editCurrencyField != null) {
                    id = R.id.editDecimalField;
                    EditUdfDecimalWithSuffixField editDecimalField = ViewBindings.findChildViewById(rootView, id);
                    if (editDecimalField != null) {
                        id = R.id.editNumericalFieldField;
                        // findChildViewById is generic, so the result is cast to the declared
                        // variable type; a view with this id but a different class fails with
                        // ClassCastException rather than the missing-view error.
                        EditUdfNumericalWithSuffixField editNumericalFieldField = ViewBindings.findChildViewById(rootView, id);
                        if (editNumericalFieldField != null) {
                            id = R.id.previewContainer;
                            LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
                            if (previewContainer != null) {
                                // All five children are found before the root is cast, so a root
                                // that is not a LinearLayout is detected only after every lookup
                                // succeeds.
                                return new CurrencyUdfFragmentBinding((LinearLayout) rootView,
                                        chipGroup, editCurrencyField, editDecimalField,
                                        editNumericalFieldField, previewContainer);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
