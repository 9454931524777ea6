/*
 * Binds a character search cell to typed final fields: a LinearLayout root with a flag image, name
 * and real-name text views, and a linear progress indicator. inflate builds the layout and
 * delegates to bind, and bind can also be called on an existing root. Each child is looked up
 * once, in a fixed order. Construction fails with the resource name of the first child that is not
 * found.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class SearchCharacterCellBinding implements ViewBinding {
    public final ImageView isCorePersonImageView;
    public final TextView nameTextView;
    public final LinearProgressIndicator progressIndicator;
    public final TextView realNameTextView;
    private final LinearLayout rootView;

    private SearchCharacterCellBinding(LinearLayout rootView, ImageView isCorePersonImageView, TextView nameTextView, LinearProgressIndicator progressIndicator, TextView realNameTextView) {
        this.rootView = rootView;
        this.isCorePersonImageView = isCorePersonImageView;
        this.nameTextView = nameTextView;
        this.progressIndicator = progressIndicator;
        this.realNameTextView = realNameTextView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SearchCharacterCellBinding inflate(LayoutInflater inflater) {
        // With no parent, the cell is inflated detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchCharacterCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the cell root itself. It is
        // attached only when attachToParent is true, and in that case a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.search_character_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchCharacterCellBinding bind(View rootView) {
        // id is updated before each lookup so the exception below reports the missing view. With
        // nameTextView absent, id equals R.id.nameTextView when the chain stops.
        int id = R.id.isCorePersonImageView;
        ImageView isCorePersonImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.isCorePersonImageView);
        if (isCorePersonImageView != null) {
            id = R.id.nameTextView;
            TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.nameTextView);
            if (nameTextView != null) {
                id = R.id.progressIndicator;
                // The cast is not checked at compile time; a view of another type under this id
                // throws ClassCastException rather than the missing-view exception.
                LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
                if (progressIndicator != null) {
                    id = R.id.realNameTextView;
                    TextView realNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.realNameTextView);
                    if (realNameTextView != null) {
                        return new SearchCharacterCellBinding((LinearLayout) rootView, isCorePersonImageView, nameTextView, progressIndicator, realNameTextView);
                    }
                }
            }
        }
        // Thrown as a NullPointerException only when some required child lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
