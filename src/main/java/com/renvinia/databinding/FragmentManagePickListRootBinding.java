/*
 * Binds the fragment_manage_pick_list_root layout, a MaxWidthLinearLayout root holding one
 * recycler view, to a typed holder. inflate creates the tree and passes it to bind. bind finds the
 * recycler view and wraps both, or throws naming the missing ID.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.MaxWidthLinearLayout;

public final class FragmentManagePickListRootBinding implements ViewBinding {
  /**
   * Stored with the root's own type, so getRoot returns a MaxWidthLinearLayout and callers need no
   * cast.
   */
  @NonNull
  private final MaxWidthLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  private FragmentManagePickListRootBinding(@NonNull MaxWidthLinearLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  @Override
  @NonNull
  public MaxWidthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView call attaches on request and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListRootBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaxWidthLinearLayout; any other root type
      // throws ClassCastException here.
      return new FragmentManagePickListRootBinding((MaxWidthLinearLayout) rootView, recyclerview);
    }
    // Reached only when the recycler view lookup returned null, so the message always names
    // recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
