/*
 * Wraps the inflated activity_iap layout and holds direct references to its app bar, main panel
 * frame and toolbar, plus a nested binding for the included progress layout. Callers either go
 * through inflate, which builds the view tree and passes it to bind, or call bind on a tree they
 * already have. The private constructor only stores what bind found. bind resolves each child by
 * id in a fixed order and throws on the first one that is absent, so a returned instance has every
 * field set.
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

public final class ActivityIapBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appbarlayout;

    /**
     * This is the same object as rootView, reached by casting the root rather than by an id
     * lookup, so getRoot and this field return one view.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final FrameLayout layoutMainpanel;

    /**
     * Holds a binding rather than a raw view; SimpleProgresslayoutBinding.bind builds it from the
     * view found under simple_progress.
     */
    @NonNull
    public final SimpleProgresslayoutBinding simpleProgress;

    @NonNull
    public final Toolbar toolbar;

    private ActivityIapBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbarlayout,
                               @NonNull CoordinatorLayout coordinatorLayout,
                               @NonNull FrameLayout layoutMainpanel,
                               @NonNull SimpleProgresslayoutBinding simpleProgress,
                               @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appbarlayout = appbarlayout;
        this.coordinatorLayout = coordinatorLayout;
        this.layoutMainpanel = layoutMainpanel;
        this.simpleProgress = simpleProgress;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root gets no parent layout parameters and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent is passed only so the inflater can give the root its layout parameters;
        // attachToRoot stays false and attaching happens below only on request, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIapBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        // A failed lookup breaks out of this block to the throw below. The lookup order decides
        // which name is reported: if layout_mainpanel and toolbar are both absent, id still holds
        // layout_mainpanel when the break happens.
        missingId: {
            id = R.id.appbarlayout;
            AppBarLayout appbarlayout = ViewBindings.findChildViewById(rootView, id);
            if (appbarlayout == null) {
                break missingId;
            }

            // The root is cast, not searched for, so a root that is not a CoordinatorLayout fails
            // here with ClassCastException rather than the missing-view message.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

            id = R.id.layout_mainpanel;
            FrameLayout layoutMainpanel = ViewBindings.findChildViewById(rootView, id);
            if (layoutMainpanel == null) {
                break missingId;
            }

            id = R.id.simple_progress;
            View simpleProgress = ViewBindings.findChildViewById(rootView, id);
            if (simpleProgress == null) {
                break missingId;
            }
            SimpleProgresslayoutBinding binding_simpleProgress = SimpleProgresslayoutBinding.bind(simpleProgress);

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new ActivityIapBinding((CoordinatorLayout) rootView, appbarlayout, coordinatorLayout,
                    layoutMainpanel, binding_simpleProgress, toolbar);
        }
        // getResourceName turns the failing id into its package-qualified resource name, so the
        // message shows a readable name rather than the raw integer.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
