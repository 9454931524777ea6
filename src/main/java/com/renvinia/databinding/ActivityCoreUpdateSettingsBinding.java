/*
 * Binds the core update settings layout, whose root is a CoordinatorLayout. bind resolves eight
 * required children by id in a fixed order and treats the root itself as coordinatorLayout. An
 * instance is built only when every lookup succeeds; otherwise a NullPointerException names the
 * first missing id. inflate is the usual entry point and hands its newly inflated root to bind,
 * while bind alone serves a view inflated elsewhere.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityCoreUpdateSettingsBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    @NonNull
    public final LinearLayout bottomToolbar;

    @NonNull
    public final LinearLayout cellContainerLinearLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout loading;

    @NonNull
    public final Button saveAndUpdateButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CheckBox showSettingsCheckBox;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so a binding exists only after bind has found all of its views.
     */
    private ActivityCoreUpdateSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarlayout,
                                              @NonNull LinearLayout bottomToolbar, @NonNull LinearLayout cellContainerLinearLayout,
                                              @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout loading,
                                              @NonNull Button saveAndUpdateButton, @NonNull ScrollView scrollView,
                                              @NonNull CheckBox showSettingsCheckBox, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.bottomToolbar = bottomToolbar;
        this.cellContainerLinearLayout = cellContainerLinearLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.loading = loading;
        this.saveAndUpdateButton = saveAndUpdateButton;
        this.scrollView = scrollView;
        this.showSettingsCheckBox = showSettingsCheckBox;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCoreUpdateSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCoreUpdateSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, inflate keeps returning the layout's own root for bind. A given
        // parent still supplies layout params.
        View view = inflater.inflate(R.layout.activity_core_update_settings, parent, false);
        if (attachToParent) {
            // Attaches only when asked; a true attachToParent expects a non-null parent.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityCoreUpdateSettingsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the code after the labelled block knows which id failed.
        int id;
        missingId:
        {
            // The order matters only for reporting: when several ids are missing, the first one in
            // this sequence is named.
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            id = R.id.bottomToolbar;
            LinearLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
            if (bottomToolbar == null) {
                break missingId;
            }

            id = R.id.cellContainerLinearLayout;
            LinearLayout cellContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (cellContainerLinearLayout == null) {
                break missingId;
            }

            // No lookup for the root; the cast throws ClassCastException if the layout root
            // changes type.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.loading;
            FrameLayout loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.saveAndUpdateButton;
            Button saveAndUpdateButton = ViewBindings.findChildViewById(rootView, id);
            if (saveAndUpdateButton == null) {
                break missingId;
            }

            id = R.id.scrollView;
            // Each found view is cast to its declared type. A view of a different class under this
            // id throws ClassCastException instead of the missing-id error.
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.showSettingsCheckBox;
            CheckBox showSettingsCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (showSettingsCheckBox == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when all eight lookups have found a view; rootView and
            // coordinatorLayout receive the same root.
            return new ActivityCoreUpdateSettingsBinding((CoordinatorLayout) rootView, appbarlayout,
                    bottomToolbar, cellContainerLinearLayout, coordinatorLayout, loading, saveAndUpdateButton,
                    scrollView, showSettingsCheckBox, toolbar);
        }
        // getResourceName gives the package:type/entry name of the id recorded at the failed
        // lookup, which makes the exception message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
