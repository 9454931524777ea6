/*
 * Binds the search "no results" cell to typed final fields: a LinearLayout root with top, bottom
 * and help text views, a progress bar and a thumbnail. inflate builds the layout and passes its
 * root to bind, and bind can also be used on an existing root. Five children are looked up by id
 * in a fixed order. cellContentRoot is not looked up; it is filled with the root view itself.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class SearchNoresultsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView bottomTextView;
    /**
     * Always the same object as rootView, because bind passes the root for both parameters.
     */
    public final LinearLayout cellContentRoot;
    public final TextView helpUsTextView;
    public final ProgressBar progressBar;
    public final ImageView thumb;
    public final TextView topTextView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private SearchNoresultsBinding(LinearLayout linearLayout, TextView bottomTextView, LinearLayout cellContentRoot, TextView helpUsTextView, ProgressBar progressBar, ImageView thumbView, TextView topTextView) {
        this.rootView = linearLayout;
        this.bottomTextView = bottomTextView;
        this.cellContentRoot = cellContentRoot;
        this.helpUsTextView = helpUsTextView;
        this.progressBar = progressBar;
        this.thumb = thumbView;
        this.topTextView = topTextView;
    }

    public static SearchNoresultsBinding inflate(LayoutInflater inflater) {
        // A null parent inflates the cell detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchNoresultsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the cell root. The optional addView requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.search_noresults, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchNoresultsBinding bind(View rootView) {
        // id holds the id being searched so the exception names the first missing child, e.g.
        // R.id.progressBar if only that one is absent.
        int id = R.id.bottomTextView;
        TextView bottomTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.bottomTextView);
        if (bottomTextView != null) {
            // The root is cast once here and reused below as both the root and cellContentRoot; a
            // non-LinearLayout root throws ClassCastException here.
            LinearLayout linearLayout = (LinearLayout) rootView;
            id = R.id.helpUsTextView;
            TextView helpUsTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.helpUsTextView);
            if (helpUsTextView != null) {
                id = R.id.progressBar;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.thumb;
                    ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb);
                    if (thumb != null) {
                        id = R.id.topTextView;
                        TextView topTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.topTextView);
                        if (topTextView != null) {
                            // linearLayout is passed twice, filling both rootView and
                            // cellContentRoot with the same view.
                            return new SearchNoresultsBinding(linearLayout, bottomTextView, linearLayout, helpUsTextView, progressBar, thumb, topTextView);
                        }
                    }
                }
            }
        }
        // Thrown only when a lookup returned null, with the missing id given as its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
