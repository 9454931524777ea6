/*
 * Wraps the inflated activity_import_desktop layout, a CoordinatorLayout root containing a
 * FrameLayout, an app bar and a toolbar. Construction runs inflate, then bind, then the private
 * constructor. bind looks up each child by id in a fixed order and throws on the first absence, so
 * the constructor only ever receives found views. rootView and coordinatorLayout refer to the same
 * root.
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

public final class ActivityImportDesktopBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Looked up by id beneath the root; it is a child frame, not the root.
     */
    @NonNull
    public final FrameLayout activityDesktopimportRoot;

    @NonNull
    public final AppBarLayout appbarlayout;

    /**
     * Filled by casting the root, so it is always the view getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivityImportDesktopBinding(@NonNull CoordinatorLayout rootView,
                                         @NonNull FrameLayout activityDesktopimportRoot,
                                         @NonNull AppBarLayout appbarlayout,
                                         @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.activityDesktopimportRoot = activityDesktopimportRoot;
        this.appbarlayout = appbarlayout;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImportDesktopBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the inflated root carries no parent-derived layout parameters and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImportDesktopBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Inflating against the parent without attaching gives the root proper layout parameters;
        // the explicit addView below then attaches it only when attachToParent is true, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_import_desktop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImportDesktopBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        // The labeled block lets every failed lookup jump to one shared throw. Since id is
        // reassigned before each lookup, the message names the first view that was missing in the
        // order frame, app bar, toolbar.
        missingId: {
            id = R.id.activity_desktopimport_root;
            FrameLayout activityDesktopimportRoot = ViewBindings.findChildViewById(rootView, id);
            if (activityDesktopimportRoot == null) {
                break missingId;
            }

            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // An unchecked cast: if the root is not a CoordinatorLayout, ClassCastException
            // surfaces here instead of the missing-view message.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityImportDesktopBinding((CoordinatorLayout) rootView, activityDesktopimportRoot,
                    appbarlayout, coordinatorLayout, toolbar);
        }
        // getResourceName maps the numeric id back to its package-qualified resource name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
