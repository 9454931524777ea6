/*
 * Binds the views of one barcode search list row to typed final fields: a LinearLayout root
 * holding four text views, a nested LinearLayout, a checkbox and a thumbnail image. Callers either
 * use inflate, which builds the layout and passes the new root to bind, or call bind directly on a
 * root they already have. bind resolves every child once, so callers can reach the views
 * afterwards through the fields without repeated id lookups. A missing child stops construction
 * with an exception, so a partly filled binding is never returned.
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

import com.renvinia.javamobile.android.comics.R;

public final class SearchBarcodeListviewitemBinding implements ViewBinding {
    public final TextView barcodeline;
    public final TextView firstline;
    public final TextView issueumber;
    public final LinearLayout linearLayout;
    public final TextView releasedate;
    /**
     * Kept private and exposed only through getRoot, whose return type narrows to LinearLayout so
     * callers need no cast.
     */
    private final LinearLayout rootView;
    public final AppCompatCheckBox searchListviewitemCheckbox;
    public final ImageView searchThumb;

    /**
     * Private so that instances come only from bind, which passes in views it has already checked
     * for null.
     */
    private SearchBarcodeListviewitemBinding(LinearLayout rootView, TextView barcodeLine, TextView firstLine, TextView issueNumber, LinearLayout linearLayout, TextView releaseDate, AppCompatCheckBox searchListviewitemCheckBox, ImageView searchThumb) {
        this.rootView = rootView;
        this.barcodeline = barcodeLine;
        this.firstline = firstLine;
        this.issueumber = issueNumber;
        this.linearLayout = linearLayout;
        this.releasedate = releaseDate;
        this.searchListviewitemCheckbox = searchListviewitemCheckBox;
        this.searchThumb = searchThumb;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SearchBarcodeListviewitemBinding inflate(LayoutInflater inflater) {
        // A null parent means the row is inflated detached and without layout params from any
        // container.
        return inflate(inflater, null, false);
    }

    public static SearchBarcodeListviewitemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here, so inflate returns the layout's own root rather than the
        // parent, and that root is what bind needs. Attaching is done separately and only on
        // request. If attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.search_barcode_listviewitem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBarcodeListviewitemBinding bind(View rootView) {
        // id always holds the id currently being looked up, so the exception below names the first
        // missing view. For example, if barcodeline and firstline resolve but issueumber does not,
        // id is R.id.issueumber when the chain stops.
        int id = R.id.barcodeline;
        TextView barcodeline = (TextView) ViewBindings.findChildViewById(rootView, R.id.barcodeline);
        if (barcodeline != null) {
            id = R.id.firstline;
            TextView firstline = (TextView) ViewBindings.findChildViewById(rootView, R.id.firstline);
            if (firstline != null) {
                id = R.id.issueumber;
                TextView issueumber = (TextView) ViewBindings.findChildViewById(rootView, R.id.issueumber);
                if (issueumber != null) {
                    id = R.id.linearLayout;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout);
                    if (linearLayout != null) {
                        id = R.id.releasedate;
                        TextView releasedate = (TextView) ViewBindings.findChildViewById(rootView, R.id.releasedate);
                        if (releasedate != null) {
                            id = R.id.search_listviewitem_checkbox;
                            AppCompatCheckBox searchListviewitemCheckbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, R.id.search_listviewitem_checkbox);
                            if (searchListviewitemCheckbox != null) {
                                id = R.id.search_thumb;
                                ImageView searchThumb = (ImageView) ViewBindings.findChildViewById(rootView, R.id.search_thumb);
                                if (searchThumb != null) {
                                    // The cast assumes the layout root is a LinearLayout; any
                                    // other root type throws ClassCastException here instead.
                                    return new SearchBarcodeListviewitemBinding((LinearLayout) rootView, barcodeline, firstline, issueumber, linearLayout, releasedate, searchListviewitemCheckbox, searchThumb);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
