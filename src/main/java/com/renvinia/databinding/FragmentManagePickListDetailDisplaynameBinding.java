/*
 * Binds the fragment_manage_pick_list_detail_displayname layout to a holder with a display-name
 * text field and a warning text view. inflate creates the tree and passes it to bind. bind finds
 * both views under the LinearLayout root and returns the holder, or throws naming the first ID it
 * could not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentManagePickListDetailDisplaynameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextInputEditText. findChildViewById returns a generic result, so a view with this ID
   * of another type fails with ClassCastException when assigned in bind.
   */
  @NonNull
  public final TextInputEditText mplDisplayname;

  @NonNull
  public final TextView warningmsg;

  private FragmentManagePickListDetailDisplaynameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText mplDisplayname, @NonNull TextView warningmsg) {
    this.rootView = rootView;
    this.mplDisplayname = mplDisplayname;
    this.warningmsg = warningmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaynameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaynameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; addView attaches only when attachToParent is true, and it throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail_displayname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaynameBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // The text field is checked before the warning view. If both are missing, the message names
    // only mpl_displayname, because the break happens at the first failure.
    missingId: {
      id = R.id.mpl_displayname;
      TextInputEditText mplDisplayname = ViewBindings.findChildViewById(rootView, id);
      if (mplDisplayname == null) {
        break missingId;
      }

      id = R.id.warningmsg;
      TextView warningmsg = ViewBindings.findChildViewById(rootView, id);
      if (warningmsg == null) {
        break missingId;
      }

      return new FragmentManagePickListDetailDisplaynameBinding((LinearLayout) rootView,
          mplDisplayname, warningmsg);
    }
    // Runs only after a break, when id holds the unresolved ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
