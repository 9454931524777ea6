/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so its root is that
 * parent rather than a view of its own. inflate adds the layout's views into parent and then runs
 * bind on parent, which must find both alwaysReplaceTextView and titleTextView under it. The class
 * does not implement ViewBinding, so getRoot is not an override.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

/**
 * This version of the CoreUpdateSettingCell has both the title and "Always replace" mode indicator.
 */
public final class CoreUpdateSettingCellAlwaysReplaceBinding  {
    @NonNull
    public final TextView alwaysReplaceTextView;

    @NonNull
    public final TextView titleTextView;

    private CoreUpdateSettingCellAlwaysReplaceBinding(@NonNull View rootView,
            @NonNull TextView alwaysReplaceTextView, @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.alwaysReplaceTextView = alwaysReplaceTextView;
        this.titleTextView = titleTextView;
    }

    @NonNull
    private final View rootView;

    /**
     * Returns whatever view bind received; after inflate that is the parent container, not a view
     * built from the layout.
     */
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoreUpdateSettingCellAlwaysReplaceBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The parameter is annotated non-null, yet a null parent is still checked here and
        // reported as NullPointerException("parent") before any inflation.
        if (parent != null) {
            inflater.inflate(R.layout.core_update_setting_cell_always_replace, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static CoreUpdateSettingCellAlwaysReplaceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.alwaysReplaceTextView;
            TextView alwaysReplaceTextView = ViewBindings.findChildViewById(rootView, id);
            if (alwaysReplaceTextView != null) {
                id = R.id.titleTextView;
                TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
                if (titleTextView != null) {
                    // The root is stored as a plain View with no cast, so any view that contains
                    // both ids is accepted.
                    return new CoreUpdateSettingCellAlwaysReplaceBinding(rootView,
                            alwaysReplaceTextView, titleTextView);
                }
            }
            break missingId;
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
