/*
 * Binds one child row of a multiple-series search result to typed final fields: a LinearLayout
 * root with a checkbox, four text views (the second an IssueNumberTextView) and a thumbnail.
 * inflate builds the layout and passes its root to bind, and bind also works on an existing root.
 * Children are resolved once, in a fixed order. Construction stops with the resource name of the
 * first missing child.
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

public final class SearchMultipleSeriesChildresultBinding implements ViewBinding {
    public final AppCompatCheckBox checkBox;
    private final LinearLayout rootView;
    public final TextView text1;
    public final IssueNumberTextView text2;
    public final TextView text3;
    public final TextView text4;
    public final ImageView thumb;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Argument order must match bind's call exactly. text1, text3 and text4 share the TextView
     * type, so a swap would compile but bind the wrong views.
     */
    private SearchMultipleSeriesChildresultBinding(LinearLayout linearLayout, AppCompatCheckBox checkbox, TextView text1View, IssueNumberTextView text2View, TextView text3View, TextView text4View, ImageView thumbView) {
        this.rootView = linearLayout;
        this.checkBox = checkbox;
        this.text1 = text1View;
        this.text2 = text2View;
        this.text3 = text3View;
        this.text4 = text4View;
        this.thumb = thumbView;
    }

    public static SearchMultipleSeriesChildresultBinding inflate(LayoutInflater inflater) {
        // A null parent inflates the row detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchMultipleSeriesChildresultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind gets the row root. The optional addView needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.search_multiple_series_childresult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchMultipleSeriesChildresultBinding bind(View rootView) {
        // id follows the lookup in progress, so the failure message names the first missing child;
        // with text3 absent, id is R.id.text3.
        int id = R.id.checkBox;
        AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBox);
        if (checkbox != null) {
            id = R.id.text1;
            TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
            if (text1 != null) {
                id = R.id.text2;
                // Here text2, not text1, is cast to IssueNumberTextView; any other view type under
                // this id throws ClassCastException.
                IssueNumberTextView text2 = (IssueNumberTextView) ViewBindings.findChildViewById(rootView, R.id.text2);
                if (text2 != null) {
                    id = R.id.text3;
                    TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text3);
                    if (text3 != null) {
                        id = R.id.text4;
                        TextView text4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text4);
                        if (text4 != null) {
                            id = R.id.thumb;
                            ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb);
                            if (thumb != null) {
                                // Requires the layout root to be a LinearLayout; any other root
                                // type throws ClassCastException here.
                                return new SearchMultipleSeriesChildresultBinding((LinearLayout) rootView, checkbox, text1, text2, text3, text4, thumb);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the readable id for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
