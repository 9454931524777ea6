/*
 * Binds the series detail form of the pick list screens. Its LinearLayout root is also exposed as
 * rootLinearLayout and contains a content layout, three text inputs, two image buttons, two
 * EditSwitchView toggles and a warning text view. inflate builds the tree and passes it to bind.
 * bind checks nine child ids in field order and takes rootLinearLayout from the root itself. The
 * first absent child ends the search with a NullPointerException naming its resource.
 */
package com.renvinia.javamobile.android.comics.databinding;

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

import com.renvinia.android.edit.EditSwitchView;
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentManagePickListDetailSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child of the root found by id, distinct from rootLinearLayout, which is the root itself.
   */
  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final ImageButton generatedownbutton;

  @NonNull
  public final ImageButton generateupbutton;

  /**
   * EditSwitchView comes from the com.renvinia.android.edit package; a view of another class under
   * this id fails with ClassCastException in bind.
   */
  @NonNull
  public final EditSwitchView ignoreMissingComicsEdit;

  @NonNull
  public final EditSwitchView isCompletedEdit;

  /**
   * Bound to the layout id mpl_clzseriesid, with the underscore dropped and the next letter
   * capitalised in the field name.
   */
  @NonNull
  public final TextInputEditText mplClzseriesid;

  @NonNull
  public final TextInputEditText mplDisplayname;

  @NonNull
  public final TextInputEditText mplSortname;

  /**
   * Holds the same object as rootView; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final TextView warningmsg;

  /**
   * Eleven references in total, with rootView and rootLinearLayout receiving the same object.
   */
  private FragmentManagePickListDetailSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLinearLayout, @NonNull ImageButton generatedownbutton,
      @NonNull ImageButton generateupbutton, @NonNull EditSwitchView ignoreMissingComicsEdit,
      @NonNull EditSwitchView isCompletedEdit, @NonNull TextInputEditText mplClzseriesid,
      @NonNull TextInputEditText mplDisplayname, @NonNull TextInputEditText mplSortname,
      @NonNull LinearLayout rootLinearLayout, @NonNull TextView warningmsg) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.generatedownbutton = generatedownbutton;
    this.generateupbutton = generateupbutton;
    this.ignoreMissingComicsEdit = ignoreMissingComicsEdit;
    this.isCompletedEdit = isCompletedEdit;
    this.mplClzseriesid = mplClzseriesid;
    this.mplDisplayname = mplDisplayname;
    this.mplSortname = mplSortname;
    this.rootLinearLayout = rootLinearLayout;
    this.warningmsg = warningmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListDetailSeriesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailSeriesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attachment is a separate addView call and
    // requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailSeriesBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in this block, each setting id first. If isCompletedEdit is missing, the
    // first four succeed, the fifth breaks, and the message names isCompletedEdit.
    missingId: {
      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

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

      id = R.id.ignoreMissingComicsEdit;
      EditSwitchView ignoreMissingComicsEdit = ViewBindings.findChildViewById(rootView, id);
      if (ignoreMissingComicsEdit == null) {
        break missingId;
      }

      id = R.id.isCompletedEdit;
      EditSwitchView isCompletedEdit = ViewBindings.findChildViewById(rootView, id);
      if (isCompletedEdit == null) {
        break missingId;
      }

      // Searched by the underscored resource id, matching the layout rather than the field name.
      id = R.id.mpl_clzseriesid;
      TextInputEditText mplClzseriesid = ViewBindings.findChildViewById(rootView, id);
      if (mplClzseriesid == null) {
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

      // Falls between the sortname and warningmsg lookups without touching id, so a missing
      // warningmsg is still reported under its own id. The cast fails if the root is not a
      // LinearLayout.
      LinearLayout rootLinearLayout = (LinearLayout) rootView;

      id = R.id.warningmsg;
      TextView warningmsg = ViewBindings.findChildViewById(rootView, id);
      if (warningmsg == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as rootLinearLayout. The two EditSwitchView and
      // three TextInputEditText arguments share types, so their order must match the constructor
      // exactly.
      return new FragmentManagePickListDetailSeriesBinding((LinearLayout) rootView,
          contentLinearLayout, generatedownbutton, generateupbutton, ignoreMissingComicsEdit,
          isCompletedEdit, mplClzseriesid, mplDisplayname, mplSortname, rootLinearLayout,
          warningmsg);
    }
    // Reached only after a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
