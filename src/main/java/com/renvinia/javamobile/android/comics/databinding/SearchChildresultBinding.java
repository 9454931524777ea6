/*
 * Binds a child search result row to typed final fields: a LinearLayout root with a checkbox, a
 * key image, an IssueNumberTextView, two plain text views, a thumbnail and a value-range text
 * view. inflate builds the layout and passes its root to bind, and bind can also be called on an
 * existing root. bind checks each child in a fixed order and builds the binding only when all
 * seven are present. Otherwise it throws, naming the first child it could not find.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchChildresultBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout; it is the inflated layout root, not one of the
     * looked-up children.
     */
    private final LinearLayout rootView;
    public final AppCompatCheckBox checkBox;
    public final ImageView isKeyImageView;
    public final IssueNumberTextView text1;
    public final TextView text2;
    public final TextView text3;
    public final ImageView thumb;
    public final TextView valueRangeTextView;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Argument order must match the call in bind. Several parameters share the TextView type, so
     * swapping two would still compile but would wire the fields to the wrong views.
     */
    private SearchChildresultBinding(LinearLayout linearLayout, AppCompatCheckBox checkbox, ImageView isKeyImage, IssueNumberTextView text1View, TextView text2View, TextView text3View, ImageView thumbView, TextView valueRange) {
        this.rootView = linearLayout;
        this.checkBox = checkbox;
        this.isKeyImageView = isKeyImage;
        this.text1 = text1View;
        this.text2 = text2View;
        this.text3 = text3View;
        this.thumb = thumbView;
        this.valueRangeTextView = valueRange;
    }

    public static SearchChildresultBinding inflate(LayoutInflater inflater) {
        // A null parent inflates the row detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchChildresultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the row root. The optional addView afterwards
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.search_childresult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchChildresultBinding bind(View rootView) {
        // id tracks the lookup in progress so the failure message names the first missing child.
        // For example, if only thumb is absent, id is R.id.thumb when the chain ends.
        int id = R.id.checkBox;
        AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkbox != null) {
            id = R.id.isKeyImageView;
            ImageView isKeyImageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.isKeyImageView);
            if (isKeyImageView != null) {
                id = R.id.text1;
                // The view under text1 must be an IssueNumberTextView; a plain TextView there
                // throws ClassCastException at this cast.
                IssueNumberTextView text1 = (IssueNumberTextView) ViewBindings.findChildViewById(rootView, R.id.text1);
                if (text1 != null) {
                    id = R.id.text2;
                    TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text2);
                    if (text2 != null) {
                        id = R.id.text3;
                        TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text3);
                        if (text3 != null) {
                            id = R.id.thumb;
                            ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb);
                            if (thumb != null) {
                                id = R.id.valueRangeTextView;
                                TextView valueRangeTextView = (TextView) ViewBindings.findChildViewById(rootView, R.id.valueRangeTextView);
                                if (valueRangeTextView != null) {
                                    // The root cast requires the layout root to be a LinearLayout.
                                    return new SearchChildresultBinding((LinearLayout) rootView, checkbox, isKeyImageView, text1, text2, text3, thumb, valueRangeTextView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a child lookup returned null; the id is turned into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
