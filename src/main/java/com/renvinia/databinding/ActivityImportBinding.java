/*
 * Wraps the inflated activity_import layout, a FrameLayout root holding a ViewPager. inflate
 * builds the tree and delegates to bind. bind resolves the pager by id and throws, naming that id,
 * if the pager is absent. getRoot and activityImportRoot hand out the same root view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.renvinia.R;

public final class ActivityImportBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Same object as rootView, obtained by casting the root instead of by an id lookup.
     */
    @NonNull
    public final FrameLayout activityImportRoot;

    @NonNull
    public final ViewPager activityImportViewpager;

    private ActivityImportBinding(@NonNull FrameLayout rootView,
                                  @NonNull FrameLayout activityImportRoot,
                                  @NonNull ViewPager activityImportViewpager) {
        this.rootView = rootView;
        this.activityImportRoot = activityImportRoot;
        this.activityImportViewpager = activityImportViewpager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens below when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_import, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImportBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure path can name the missing view.
        int id;
        missingId: {
            // If the root is not a FrameLayout, the call fails here with ClassCastException before
            // the pager lookup runs.
            FrameLayout activityImportRoot = (FrameLayout) rootView;

            id = R.id.activity_import_viewpager;
            ViewPager activityImportViewpager = ViewBindings.findChildViewById(rootView, id);
            if (activityImportViewpager == null) {
                break missingId;
            }

            return new ActivityImportBinding((FrameLayout) rootView, activityImportRoot, activityImportViewpager);
        }
        // Only reached after the pager lookup breaks out, so id always names
        // activity_import_viewpager in this message.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
