/*
 * Binds the custom_edit_clickable layout, inflated straight into a caller's parent: a LinearLayout
 * border, a content text view, an image view and a title text view. inflate adds the layout's
 * views to parent and binds against parent, so getRoot later returns that parent rather than a
 * view from the layout. bind finds the four views in order and throws, naming the first one it
 * cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CustomEditClickableBinding  {
    @NonNull
    public final LinearLayout borderView;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView titleTextView;

    private CustomEditClickableBinding(@NonNull View rootView, @NonNull LinearLayout borderView,
            @NonNull TextView contentTextView, @NonNull ImageView imageView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.borderView = borderView;
        this.contentTextView = contentTextView;
        this.imageView = imageView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    private final View rootView;

    @NonNull
    public View getRoot() {
        // Returns the view bind was called with, which need not be a LinearLayout and is not
        // borderView.
        return rootView;
    }

    @NonNull
    public static CustomEditClickableBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent != null) {
            // The two-argument inflate adds the views to parent immediately, and bind then
            // searches parent itself.
            inflater.inflate(R.layout.custom_edit_clickable, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static CustomEditClickableBinding bind(@NonNull View rootView) {
        // If imageView is absent, id ends as R.id.imageView, titleTextView is never looked up, and
        // the throw names imageView's resource.
        int id;
        missingId: {
            id = R.id.borderView;
            LinearLayout borderView = ViewBindings.findChildViewById(rootView, id);
            if (borderView != null) {
                id = R.id.contentTextView;
                TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
                if (contentTextView != null) {
                    id = R.id.imageView;
                    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                    if (imageView != null) {
                        id = R.id.titleTextView;
                        TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                        if (titleTextView != null) {
                            return new CustomEditClickableBinding(rootView, borderView,
                                    contentTextView, imageView, titleTextView);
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
