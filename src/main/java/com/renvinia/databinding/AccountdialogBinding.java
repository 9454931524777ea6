/*
 * Binds the account dialog layout. It inflates or takes a root view, looks up each required child
 * by id, and holds them in final fields for callers. bind throws a NullPointerException naming the
 * first required id it cannot find, so a layout edit that drops or renames one of these views
 * fails at binding rather than later. The root CoordinatorLayout is bound twice, as the root and
 * as coordinatorLayout.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AccountdialogBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout rootFramelayout;

    @NonNull
    public final ProgressBar simpleProgress;

    @NonNull
    public final Toolbar toolbar;

    private AccountdialogBinding(@NonNull CoordinatorLayout rootView,
                                 @NonNull AppBarLayout appbarlayout,
                                 @NonNull CoordinatorLayout coordinatorLayout,
                                 @NonNull FrameLayout rootFramelayout,
                                 @NonNull ProgressBar simpleProgress,
                                 @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.coordinatorLayout = coordinatorLayout;
        this.rootFramelayout = rootFramelayout;
        this.simpleProgress = simpleProgress;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountdialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AccountdialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which bind needs. A
        // non-null parent still supplies layout params, and the explicit addView below does the
        // attaching.
        View view = inflater.inflate(R.layout.accountdialog, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AccountdialogBinding bind(@NonNull View rootView) {
        // Set before each lookup, so a break leaves the id that failed for the error message
        // below.
        int id;
        missingId:
        {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // The root itself becomes this field without a child lookup; a root of another type
            // throws ClassCastException here.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.root_framelayout;
            FrameLayout rootFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (rootFramelayout == null) {
                break missingId;
            }

            id = R.id.simple_progress;
            ProgressBar simpleProgress = ViewBindings.findChildViewById(rootView, id);
            if (simpleProgress == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new AccountdialogBinding((CoordinatorLayout) rootView, appbarlayout, coordinatorLayout,
                    rootFramelayout, simpleProgress, toolbar);
        }
        // getResourceName turns the numeric id into its package:type/entry name for a readable
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
