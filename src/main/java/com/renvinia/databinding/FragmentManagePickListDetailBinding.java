/*
 * Binds the fragment_manage_pick_list_detail layout, which has two required text fields, to a
 * typed holder. inflate creates the tree and passes it to bind. bind finds both EditTexts under
 * the LinearLayout root, or throws naming whichever ID it could not find first.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentManagePickListDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * These two fields are plain EditText here; other bindings use the same IDs with
   * TextInputEditText fields.
   */
  @NonNull
  public final EditText mplDisplayname;

  @NonNull
  public final EditText mplSortname;

  private FragmentManagePickListDetailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText mplDisplayname, @NonNull EditText mplSortname) {
    this.rootView = rootView;
    this.mplDisplayname = mplDisplayname;
    this.mplSortname = mplSortname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does it on request, and it needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // id is set before each search, so the break leaves it on the missing view. If mpl_displayname
    // is found but mpl_sortname is not, the message names mpl_sortname.
    missingId: {
      id = R.id.mpl_displayname;
      EditText mplDisplayname = ViewBindings.findChildViewById(rootView, id);
      if (mplDisplayname == null) {
        break missingId;
      }

      id = R.id.mpl_sortname;
      EditText mplSortname = ViewBindings.findChildViewById(rootView, id);
      if (mplSortname == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new FragmentManagePickListDetailBinding((LinearLayout) rootView, mplDisplayname,
          mplSortname);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
