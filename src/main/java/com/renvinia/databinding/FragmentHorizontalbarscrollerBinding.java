/*
 * Binds the fragment_horizontalbarscroller layout: a LinearLayout root with one required
 * HorizontalBarScroller child. The inflate overloads create the view tree and hand it to bind.
 * bind either returns a binding holding both views or throws a NullPointerException that names the
 * missing id.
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
import com.renvinia.android.view.HorizontalBarScroller;

public final class FragmentHorizontalbarscrollerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed HorizontalBarScroller but looked up under R.id.horizontalBarGraphic, so the layout
     * must give that id to a view of this class.
     */
    @NonNull
    public final HorizontalBarScroller horizontalBarGraphic;

    private FragmentHorizontalbarscrollerBinding(@NonNull LinearLayout rootView,
            @NonNull HorizontalBarScroller horizontalBarGraphic) {
        this.rootView = rootView;
        this.horizontalBarGraphic = horizontalBarGraphic;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHorizontalbarscrollerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHorizontalbarscrollerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the layout's own root comes back; attaching happens only
        // through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_horizontalbarscroller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHorizontalbarscrollerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before the lookup, so a break leaves the failing id available for the message
        // after the block.
        missingId: {
            id = R.id.horizontalBarGraphic;
            // Assigning the lookup result casts it, so a view with this id of another class throws
            // ClassCastException.
            HorizontalBarScroller horizontalBarGraphic = ViewBindings.findChildViewById(rootView, id);
            if (horizontalBarGraphic == null) {
                break missingId;
            }

            // Reached only after the child was found; the cast fails with ClassCastException if
            // the root is not a LinearLayout.
            return new FragmentHorizontalbarscrollerBinding((LinearLayout) rootView,
                    horizontalBarGraphic);
        }
        // Turns the failing int id into its resource name, for example the horizontalBarGraphic
        // id, for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
