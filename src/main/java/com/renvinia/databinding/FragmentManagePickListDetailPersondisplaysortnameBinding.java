/*
 * Binds the fragment_manage_pick_list_detail_persondisplaysortname layout to a holder with the
 * same five views and IDs as the display/sort-name binding: two image buttons, two text fields and
 * a warning text view. inflate creates the tree and passes it to bind. bind resolves the views in
 * order and either returns the holder or throws naming the first ID it could not find.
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

public final class FragmentManagePickListDetailPersondisplaysortnameBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton generatedownbutton;

  @NonNull
  public final ImageButton generateupbutton;

  /**
   * A TextInputEditText found by the shared mpl_displayname ID. If the view with that ID is of
   * another type, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextInputEditText mplDisplayname;

  @NonNull
  public final TextInputEditText mplSortname;

  @NonNull
  public final TextView warningmsg;

  private FragmentManagePickListDetailPersondisplaysortnameBinding(@NonNull LinearLayout rootView,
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
  public static FragmentManagePickListDetailPersondisplaysortnameBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attaching off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailPersondisplaysortnameBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. addView attaches the view only when requested, and it throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail_persondisplaysortname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailPersondisplaysortnameBinding bind(
      @NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so the break leaves id on the first missing view. If
    // only warningmsg is absent, the four earlier lookups succeed and the message names
    // warningmsg.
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

      return new FragmentManagePickListDetailPersondisplaysortnameBinding((LinearLayout) rootView,
          generatedownbutton, generateupbutton, mplDisplayname, mplSortname, warningmsg);
    }
    // Runs only after a break; getResourceName turns the remembered ID into text for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
