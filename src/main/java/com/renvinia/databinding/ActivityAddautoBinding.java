/*
 * Binds the add screen layout. inflate produces the root view, and bind resolves eleven required
 * children by id plus the root CoordinatorLayout, storing them in public final fields. Callers use
 * getRoot as the content view and reach children through the fields. Binding is all-or-nothing:
 * the first id not found ends the lookups and raises a NullPointerException naming it, so no
 * partly filled binding is returned.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.DeactivatableViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ActivityAddautoBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final TextView addByTextView;

    @NonNull
    public final AppBarLayout appbarlayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final LinearLayout customBackButtonLayout;

    @NonNull
    public final TextView customBackButtonTextView;

    @NonNull
    public final FrameLayout secondaryToolbar;

    @NonNull
    public final FrameLayout secondaryToolbarContainer;

    @NonNull
    public final LinearLayout tabAddByContainer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final LinearLayout toolbar;

    @NonNull
    public final FrameLayout topToolbarContainer;

    @NonNull
    public final DeactivatableViewPager viewPager;

    /**
     * Private: instances come only from bind, after every view has been found.
     */
    private ActivityAddautoBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView addByTextView,
                                   @NonNull AppBarLayout appbarlayout, @NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull LinearLayout customBackButtonLayout, @NonNull TextView customBackButtonTextView,
                                   @NonNull FrameLayout secondaryToolbar, @NonNull FrameLayout secondaryToolbarContainer,
                                   @NonNull LinearLayout tabAddByContainer, @NonNull TabLayout tabLayout,
                                   @NonNull LinearLayout toolbar, @NonNull FrameLayout topToolbarContainer,
                                   @NonNull DeactivatableViewPager viewPager) {
        this.rootView = rootView;
        this.addByTextView = addByTextView;
        this.appbarlayout = appbarlayout;
        this.coordinatorLayout = coordinatorLayout;
        this.customBackButtonLayout = customBackButtonLayout;
        this.customBackButtonTextView = customBackButtonTextView;
        this.secondaryToolbar = secondaryToolbar;
        this.secondaryToolbarContainer = secondaryToolbarContainer;
        this.tabAddByContainer = tabAddByContainer;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.topToolbarContainer = topToolbarContainer;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAddautoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is created without container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAddautoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout's own root, which bind needs; with
        // true it would return the parent. The parent still supplies layout params, and the
        // addView below does the attaching when asked.
        View view = inflater.inflate(R.layout.activity_addauto, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityAddautoBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so a break leaves the failing id for the message below.
        int id;
        missingId:
        {
            // Lookups run in this fixed order, so when several ids are missing only the first is
            // reported.
            id = R.id.addByTextView;
            TextView addByTextView = ViewBindings.findChildViewById(rootView, id);
            if (addByTextView == null) {
                break missingId;
            }

            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // The root doubles as coordinatorLayout without a lookup; a root that is not a
            // CoordinatorLayout fails with ClassCastException.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.customBackButtonLayout;
            LinearLayout customBackButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (customBackButtonLayout == null) {
                break missingId;
            }

            id = R.id.customBackButtonTextView;
            TextView customBackButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (customBackButtonTextView == null) {
                break missingId;
            }

            id = R.id.secondaryToolbar;
            FrameLayout secondaryToolbar = ViewBindings.findChildViewById(rootView, id);
            if (secondaryToolbar == null) {
                break missingId;
            }

            id = R.id.secondaryToolbarContainer;
            FrameLayout secondaryToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondaryToolbarContainer == null) {
                break missingId;
            }

            id = R.id.tabAddByContainer;
            LinearLayout tabAddByContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabAddByContainer == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.topToolbarContainer;
            FrameLayout topToolbarContainer = ViewBindings.findChildViewById(rootView, id);
            if (topToolbarContainer == null) {
                break missingId;
            }

            id = R.id.viewPager;
            // Assigning to the declared type casts the found view. A view of another class under
            // this id throws ClassCastException rather than being reported as missing.
            DeactivatableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // All eleven lookups succeeded; the root is cast again to fill the private rootView.
            return new ActivityAddautoBinding((CoordinatorLayout) rootView, addByTextView, appbarlayout,
                    coordinatorLayout, customBackButtonLayout, customBackButtonTextView, secondaryToolbar,
                    secondaryToolbarContainer, tabAddByContainer, tabLayout, toolbar, topToolbarContainer, viewPager);
        }
        // Reached only through a break. getResourceName converts the numeric id into its
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
