/*
 * Binds the fragment_manage_pick_list_detail_displaysortname layout to a holder with two image
 * buttons, display-name and sort-name text fields, and a warning text view. inflate builds the
 * tree and passes it to bind. bind resolves the five views in a fixed order and either returns a
 * holder whose fields are all non-null or throws naming the first missing view. The LinearLayout
 * root is private and is returned by getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentManagePickListDetailDisplaysortnameBinding implements ViewBinding {
  /**
   * bind casts the supplied root to this type, so a layout whose root is not a LinearLayout fails
   * there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton generatedownbutton;

  @NonNull
  public final ImageButton generateupbutton;

  /**
   * The text fields are typed TextInputEditText. A view with the same ID but another type makes
   * the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText mplDisplayname;

  @NonNull
  public final TextInputEditText mplSortname;

  @NonNull
  public final TextView warningmsg;

  private FragmentManagePickListDetailDisplaysortnameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton generatedownbutton, @NonNull ImageButton generateupbutton,
      @NonNull TextInputEditText mplDisplayname, @NonNull TextInputEditText mplSortname,
      @NonNull TextView warningmsg) {
    this.rootView = rootView;
    this.generatedownbutton = generatedownbutton;
    this.generateupbutton = generateupbutton;
    this.mplDisplayname = mplDisplayname;
    this.mplSortname = mplSortname;
    this.warningmsg = warningmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaysortnameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaysortnameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The addView call below attaches it when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail_displaysortname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailDisplaysortnameBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // The lookups run in order: both buttons, both text fields, then the warning view, and each
    // sets id first. If the up button is absent, the message names generateupbutton and the three
    // later views are never looked up.
    missingId: {
      id = R.id.generatedownbutton;
      ImageButton generatedownbutton = ViewBindings.findChildViewById(rootView, id);
      if (generatedownbutton == null) {
        break missingId;
      }

      id = R.id.generateupbutton;
      ImageButton generateupbutton = ViewBindings.findChildViewById(rootView, id);
      if (generateupbutton == null) {
        break missingId;
      }

      id = R.id.mpl_displayname;
      TextInputEditText mplDisplayname = ViewBindings.findChildViewById(rootView, id);
      if (mplDisplayname == null) {
        break missingId;
      }

      id = R.id.mpl_sortname;
      TextInputEditText mplSortname = ViewBindings.findChildViewById(rootView, id);
      if (mplSortname == null) {
        break missingId;
      }

      id = R.id.warningmsg;
      TextView warningmsg = ViewBindings.findChildViewById(rootView, id);
      if (warningmsg == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new FragmentManagePickListDetailDisplaysortnameBinding((LinearLayout) rootView,
          generatedownbutton, generateupbutton, mplDisplayname, mplSortname, warningmsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
