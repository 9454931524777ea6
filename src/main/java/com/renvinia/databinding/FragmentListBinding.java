/*
 * Binds the fragment_list layout: a FrameLayout root holding two RecyclerViews, a ListView, a
 * PinnedHeaderListView, an inner FrameLayout, a ListTopBar and three untyped views. All nine
 * children are required. The inflate overloads create the view tree and pass it to bind. bind
 * looks up the children in a fixed order and either returns a binding holding all of them or
 * throws a NullPointerException naming the first id it did not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.main.ListTopBar;
import com.renvinia.android.util.PinnedHeaderListView;

public final class FragmentListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * One of two RecyclerView fields; this one uses R.id.cardViewRecyclerView, the other uses the
     * gridview id.
     */
    @NonNull
    public final RecyclerView cardViewRecyclerView;

    /**
     * Found beneath the root, so it is a separate FrameLayout from rootView.
     */
    @NonNull
    public final FrameLayout collectiblelistfragmentFramelayout;

    /**
     * Typed RecyclerView although its id ends in gridview, so the layout must give this id to a
     * RecyclerView or a subclass.
     */
    @NonNull
    public final RecyclerView collectiblelistfragmentGridview;

    @NonNull
    public final ListView collectiblelistfragmentListview;

    /**
     * Typed PinnedHeaderListView, so a plain ListView under this id fails the cast in bind.
     */
    @NonNull
    public final PinnedHeaderListView collectiblelistfragmentSectionedlistview;

    /**
     * Typed only as View, so any view class under this id satisfies bind; the same holds for
     * tabletSyncAnchor and topBarSeparator.
     */
    @NonNull
    public final View tabletAddAnchor;

    @NonNull
    public final View tabletSyncAnchor;

    /**
     * Must be a ListTopBar view in the layout, since bind casts the lookup result to that class.
     */
    @NonNull
    public final ListTopBar topBarFragment;

    @NonNull
    public final View topBarSeparator;

    /**
     * Parameter order must match the call at the end of bind; several parameters share a type, so
     * a swap would compile but bind the wrong views.
     */
    private FragmentListBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView cardViewRecyclerView,
            @NonNull FrameLayout collectiblelistfragmentFramelayout,
            @NonNull RecyclerView collectiblelistfragmentGridview,
            @NonNull ListView collectiblelistfragmentListview,
            @NonNull PinnedHeaderListView collectiblelistfragmentSectionedlistview,
            @NonNull View tabletAddAnchor, @NonNull View tabletSyncAnchor,
            @NonNull ListTopBar topBarFragment, @NonNull View topBarSeparator) {
        this.rootView = rootView;
        this.cardViewRecyclerView = cardViewRecyclerView;
        this.collectiblelistfragmentFramelayout = collectiblelistfragmentFramelayout;
        this.collectiblelistfragmentGridview = collectiblelistfragmentGridview;
        this.collectiblelistfragmentListview = collectiblelistfragmentListview;
        this.collectiblelistfragmentSectionedlistview = collectiblelistfragmentSectionedlistview;
        this.tabletAddAnchor = tabletAddAnchor;
        this.tabletSyncAnchor = tabletSyncAnchor;
        this.topBarFragment = topBarFragment;
        this.topBarSeparator = topBarSeparator;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the layout's root is returned; when attachToParent is true,
        // addView needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves the failing id for the message. Example:
        // the first four lookups succeed but the sectioned list view is not found, so id is
        // R.id.collectiblelistfragment_sectionedlistview and the remaining four lookups never run.
        missingId: {
            id = R.id.cardViewRecyclerView;
            // The generic lookup casts on assignment, so a view of the wrong class under this id
            // throws ClassCastException instead of returning null.
            RecyclerView cardViewRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (cardViewRecyclerView == null) {
                break missingId;
            }

            id = R.id.collectiblelistfragment_framelayout;
            FrameLayout collectiblelistfragmentFramelayout = ViewBindings.findChildViewById(rootView, id);
            if (collectiblelistfragmentFramelayout == null) {
                break missingId;
            }

            id = R.id.collectiblelistfragment_gridview;
            RecyclerView collectiblelistfragmentGridview = ViewBindings.findChildViewById(rootView, id);
            if (collectiblelistfragmentGridview == null) {
                break missingId;
            }

            id = R.id.collectiblelistfragment_listview;
            ListView collectiblelistfragmentListview = ViewBindings.findChildViewById(rootView, id);
            if (collectiblelistfragmentListview == null) {
                break missingId;
            }

            id = R.id.collectiblelistfragment_sectionedlistview;
            PinnedHeaderListView collectiblelistfragmentSectionedlistview = ViewBindings.findChildViewById(rootView, id);
            if (collectiblelistfragmentSectionedlistview == null) {
                break missingId;
            }

            id = R.id.tablet_add_anchor;
            // Declared as View, so this lookup fails only when no view has the id, never because
            // of the view's class.
            View tabletAddAnchor = ViewBindings.findChildViewById(rootView, id);
            if (tabletAddAnchor == null) {
                break missingId;
            }

            id = R.id.tablet_sync_anchor;
            View tabletSyncAnchor = ViewBindings.findChildViewById(rootView, id);
            if (tabletSyncAnchor == null) {
                break missingId;
            }

            id = R.id.topBarFragment;
            ListTopBar topBarFragment = ViewBindings.findChildViewById(rootView, id);
            if (topBarFragment == null) {
                break missingId;
            }

            id = R.id.topBarSeparator;
            View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
            if (topBarSeparator == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeeded; the cast throws ClassCastException if
            // the root is not a FrameLayout.
            return new FragmentListBinding((FrameLayout) rootView, cardViewRecyclerView,
                    collectiblelistfragmentFramelayout, collectiblelistfragmentGridview,
                    collectiblelistfragmentListview, collectiblelistfragmentSectionedlistview,
                    tabletAddAnchor, tabletSyncAnchor, topBarFragment, topBarSeparator);
        }
        // getResourceName turns the int id into its resource name, for example
        // collectiblelistfragment_gridview, so the message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
