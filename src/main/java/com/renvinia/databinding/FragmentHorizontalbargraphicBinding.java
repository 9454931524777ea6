/*
 * Binds the fragment_horizontalbargraphic layout: a FrameLayout root holding a
 * HorizontalBarGraphic and a ScrollView, both required. The inflate overloads build the view tree
 * and pass it to bind, which looks up each child by id in a fixed order. It either returns a
 * binding holding all three views or throws, naming the first id it could not find. The fields are
 * final, so a binding keeps the views found at bind time.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.HorizontalBarGraphic;

public final class FragmentHorizontalbargraphicBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final HorizontalBarGraphic horizontalBarGraphic;

    @NonNull
    public final ScrollView scrollView;

    private FragmentHorizontalbargraphicBinding(@NonNull FrameLayout rootView,
            @NonNull HorizontalBarGraphic horizontalBarGraphic, @NonNull ScrollView scrollView) {
        this.rootView = rootView;
        this.horizontalBarGraphic = horizontalBarGraphic;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHorizontalbargraphicBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHorizontalbargraphicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the layout's own root is returned; when attachToParent is
        // true, addView below attaches it and parent must not be null.
        View root = inflater.inflate(R.layout.fragment_horizontalbargraphic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHorizontalbargraphicBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a lookup returns null and break leaves the block,
        // id still holds the id that failed. Example: the graphic is found but the ScrollView is
        // not, so id is R.id.scrollView and the message names scrollView.
        missingId: {
            id = R.id.horizontalBarGraphic;
            // The result is cast to the declared type on assignment, so a view with this id but of
            // another class throws ClassCastException.
            HorizontalBarGraphic horizontalBarGraphic = ViewBindings.findChildViewById(rootView, id);
            if (horizontalBarGraphic == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded; the cast throws ClassCastException if the
            // root is not a FrameLayout.
            return new FragmentHorizontalbargraphicBinding((FrameLayout) rootView,
                    horizontalBarGraphic, scrollView);
        }
        // getResourceName turns the int id into its resource name, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
