/*
 * Wraps the inflated activity_import_cloud layout: a CoordinatorLayout root with an app bar, a
 * toolbar and an inner FrameLayout located by id. inflate creates the tree and passes it to bind.
 * bind checks the three children in the order frame, app bar, toolbar and throws on the first one
 * missing. The private constructor only stores the results, and the root is kept twice, as
 * rootView and as coordinatorLayout.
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

public final class ActivityImportCloudBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Found by id under the root, unlike coordinatorLayout, which is the root itself.
     */
    @NonNull
    public final FrameLayout activityImportCloudRoot;

    @NonNull
    public final AppBarLayout appbarlayout;

    /**
     * Same object that getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final Toolbar toolbar;

    private ActivityImportCloudBinding(@NonNull CoordinatorLayout rootView,
                                       @NonNull FrameLayout activityImportCloudRoot,
                                       @NonNull AppBarLayout appbarlayout,
                                       @NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.activityImportCloudRoot = activityImportCloudRoot;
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
    public static ActivityImportCloudBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImportCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot is false so the inflater uses the parent only for layout parameters. The
        // view is added to the parent by hand below, which is why attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_import_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImportCloudBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        // Each null result breaks to the throw after this block with id still set to the failed
        // lookup. For example, if the app bar and toolbar are both missing, the message names
        // appbarlayout, because it is checked first.
        missingId: {
            id = R.id.activity_import_cloud_root;
            FrameLayout activityImportCloudRoot = ViewBindings.findChildViewById(rootView, id);
            if (activityImportCloudRoot == null) {
                break missingId;
            }

            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // The cast happens between lookups and is not guarded, so a root of another type
            // throws ClassCastException instead of the missing-view error.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityImportCloudBinding((CoordinatorLayout) rootView, activityImportCloudRoot, appbarlayout,
                    coordinatorLayout, toolbar);
        }
        // The resource name, not the integer id, is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
