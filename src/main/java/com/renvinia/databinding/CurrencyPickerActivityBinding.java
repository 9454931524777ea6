/*
 * Binds the currency_picker_activity layout: a CoordinatorLayout root holding an app bar, a
 * toolbar and a recycler view. inflate creates the root, optionally attaches it and passes it to
 * bind, which finds three children by id and builds the binding. The coordinatorLayout field and
 * rootView point to the same object, because bind takes it from the root instead of searching for
 * it.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CurrencyPickerActivityBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * This is the same object that getRoot returns, so the two are interchangeable.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    private CurrencyPickerActivityBinding(@NonNull CoordinatorLayout rootView,
            @NonNull AppBarLayout appBarLayout, @NonNull CoordinatorLayout coordinatorLayout,
            @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CurrencyPickerActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CurrencyPickerActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attachToRoot false; with attachToParent true, parent must be
        // non-null because addView is called on it directly.
        View root = inflater.inflate(R.layout.currency_picker_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CurrencyPickerActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.appBarLayout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                // The cast comes before the remaining lookups, so a root that is not a
                // CoordinatorLayout throws ClassCastException as soon as the app bar is found,
                // before recyclerView or toolbar is searched.
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                id = R.id.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        return new CurrencyPickerActivityBinding((CoordinatorLayout) rootView,
                                appBarLayout, coordinatorLayout, recyclerView, toolbar);
                    }
                }
            }
            break missingId;
        }
        // This line is reached only by falling out of the labeled block, and id then holds the
        // last id tried, for example R.id.toolbar when only the toolbar is absent.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
