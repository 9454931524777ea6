/*
 * Wraps the inflated activity_lookupitempicker layout: a CoordinatorLayout root with an app bar,
 * an apply button, a FrameLayout and a toolbar. inflate produces the tree and calls bind. bind
 * finds each child by id, checks each for null in turn, and either builds the binding or throws
 * naming the first missing id. The private constructor is reached only from bind, after every
 * lookup has succeeded. getRoot and coordinatorLayout share one view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLookupitempickerBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    /**
     * Resolved by the id applyButton; the binding holds the Button itself and attaches no
     * listener.
     */
    @NonNull
    public final Button applyButton;

    /**
     * Same view as rootView, filled by casting the root.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout rootFrameLayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivityLookupitempickerBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarlayout,
                                            @NonNull Button applyButton,
                                            @NonNull CoordinatorLayout coordinatorLayout,
                                            @NonNull FrameLayout rootFrameLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.applyButton = applyButton;
        this.coordinatorLayout = coordinatorLayout;
        this.rootFrameLayout = rootFrameLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLookupitempickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root receives no parent layout parameters and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLookupitempickerBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The parent is given to the inflater for layout parameters only; it is attached below
        // when attachToParent is true, so a null parent is allowed only when attachToParent is
        // false.
        View root = inflater.inflate(R.layout.activity_lookupitempicker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLookupitempickerBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        // Checked order is app bar, apply button, root frame, toolbar. A null at any step breaks
        // to the throw with id holding that step's id; if the button and toolbar were both absent,
        // the button's name would be reported.
        missingId: {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            id = R.id.applyButton;
            Button applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root of the wrong type ends in
            // ClassCastException instead of the missing-view message.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.rootFrameLayout;
            FrameLayout rootFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootFrameLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityLookupitempickerBinding((CoordinatorLayout) rootView, appbarlayout, applyButton,
                    coordinatorLayout, rootFrameLayout, toolbar);
        }
        // The numeric id is turned into its package-qualified resource name, so the exception
        // tells which view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
