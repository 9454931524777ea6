/*
 * Wraps the inflated activity_link layout, a CoordinatorLayout root holding an app bar, a toolbar
 * and two FrameLayouts named loading and root_framelayout. inflate builds the tree and hands it to
 * bind. bind resolves the four children by id in a set order and throws with the name of the first
 * one missing, so the constructor only stores found views. The root is exposed through both
 * getRoot and coordinatorLayout.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityLinkBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    /**
     * The root view itself, taken by cast, not a separate child.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * Both this and rootFramelayout are FrameLayouts and are told apart only by their ids, loading
     * and root_framelayout.
     */
    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final FrameLayout rootFramelayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivityLinkBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarlayout,
                                @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout loading,
                                @NonNull FrameLayout rootFramelayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.coordinatorLayout = coordinatorLayout;
        this.loading = loading;
        this.rootFramelayout = rootFramelayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent only informs layout parameters during inflation; attachment is a separate
        // step below, taken when attachToParent is true and requiring a non-null parent then.
        View root = inflater.inflate(R.layout.activity_link, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLinkBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        // Lookups run in the order app bar, loading, root_framelayout, toolbar, and any null
        // breaks out to the throw. For example, with only the toolbar absent, the first three
        // succeed and the message names toolbar.
        missingId: {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // Casting rather than looking up the root means a root of another type throws
            // ClassCastException here.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.root_framelayout;
            FrameLayout rootFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (rootFramelayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityLinkBinding((CoordinatorLayout) rootView, appbarlayout, coordinatorLayout, loading,
                    rootFramelayout, toolbar);
        }
        // The message carries the resource name of the last id assigned, which is the lookup that
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
