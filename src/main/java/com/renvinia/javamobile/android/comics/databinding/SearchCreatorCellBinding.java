/*
 * Binds a creator search cell to typed final fields: a LinearLayout root with a name text view, a
 * flag image and a linear progress indicator. inflate builds the layout and hands its root to
 * bind, and bind can also be used on an existing root. The three children are looked up once, in
 * order. The first one not found aborts construction with its resource name.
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

public final class SearchCreatorCellBinding implements ViewBinding {
    public final TextView creatorNameTextView;
    public final ImageView isCorePersonImageView;
    public final LinearProgressIndicator progressIndicator;
    private final LinearLayout rootView;

    /**
     * Private, so every instance comes from bind after all three children were found.
     */
    private SearchCreatorCellBinding(LinearLayout rootView, TextView creatorNameTextView, ImageView isCorePersonImageView, LinearProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.creatorNameTextView = creatorNameTextView;
        this.isCorePersonImageView = isCorePersonImageView;
        this.progressIndicator = progressIndicator;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SearchCreatorCellBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the cell is detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchCreatorCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the cell root, not the parent, goes to bind. Passing
        // true for attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.search_creator_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchCreatorCellBinding bind(View rootView) {
        // id is set before each lookup so the exception reports the child that was missing, e.g.
        // R.id.progressIndicator if only that one is absent.
        int id = R.id.creatorNameTextView;
        TextView creatorNameTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.creatorNameTextView);
        if (creatorNameTextView != null) {
            id = R.id.isCorePersonImageView;
            ImageView isCorePersonImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.isCorePersonImageView);
            if (isCorePersonImageView != null) {
                id = R.id.progressIndicator;
                LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, R.id.progressIndicator);
                if (progressIndicator != null) {
                    // A root that is not a LinearLayout throws ClassCastException here.
                    return new SearchCreatorCellBinding((LinearLayout) rootView, creatorNameTextView, isCorePersonImageView, progressIndicator);
                }
            }
        }
        // Thrown only after a null lookup, with the missing id shown as its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
