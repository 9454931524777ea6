/*
 * Binds the parent row of a multiple-series search result to typed final fields: a FrameLayout
 * root with an expand image button, three text views, a RoundedTextView and a thumbnail. inflate
 * builds the layout and passes its root to bind, and bind also accepts an existing root. Each
 * child is found once, in a fixed order. Construction fails with the resource name of the first
 * missing child.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.RoundedTextView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchMultipleSeriesParentresultBinding implements ViewBinding {
    public final AppCompatImageButton expandButton;
    /**
     * Unlike the other rows, this root is a FrameLayout, and getRoot returns that narrower type.
     */
    private final FrameLayout rootView;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final RoundedTextView text4;
    public final ImageView thumb;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Argument order must match bind's call. The three TextView parameters are interchangeable at
     * compile time, so a swap would wire the wrong views.
     */
    private SearchMultipleSeriesParentresultBinding(FrameLayout frameLayout, AppCompatImageButton expandbutton, TextView text1View, TextView text2View, TextView text3View, RoundedTextView text4View, ImageView thumbView) {
        this.rootView = frameLayout;
        this.expandButton = expandbutton;
        this.text1 = text1View;
        this.text2 = text2View;
        this.text3 = text3View;
        this.text4 = text4View;
        this.thumb = thumbView;
    }

    public static SearchMultipleSeriesParentresultBinding inflate(LayoutInflater inflater) {
        // A null parent inflates the row detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static SearchMultipleSeriesParentresultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so bind receives the row root itself. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.search_multiple_series_parentresult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchMultipleSeriesParentresultBinding bind(View rootView) {
        // id tracks the child being looked up so the exception names the first missing one. For
        // example, if expandButton resolves but text1 does not, id is R.id.text1.
        int id = R.id.expandButton;
        AppCompatImageButton expandbutton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, R.id.expandButton);
        if (expandbutton != null) {
            id = R.id.text1;
            TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text1);
            if (text1 != null) {
                id = R.id.text2;
                TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text2);
                if (text2 != null) {
                    id = R.id.text3;
                    TextView text3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.text3);
                    if (text3 != null) {
                        id = R.id.text4;
                        // The view under text4 must be a RoundedTextView; another type throws
                        // ClassCastException at this cast.
                        RoundedTextView text4 = (RoundedTextView) ViewBindings.findChildViewById(rootView, R.id.text4);
                        if (text4 != null) {
                            id = R.id.thumb;
                            ImageView thumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.thumb);
                            if (thumb != null) {
                                // The root must be a FrameLayout; a LinearLayout root here throws
                                // ClassCastException.
                                return new SearchMultipleSeriesParentresultBinding((FrameLayout) rootView, expandbutton, text1, text2, text3, text4, thumb);
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; the numeric id becomes its resource name in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
