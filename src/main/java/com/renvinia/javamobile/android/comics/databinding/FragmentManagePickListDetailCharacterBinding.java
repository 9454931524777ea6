/*
 * Binds the character detail form of the pick list screens: a LinearLayout root with three text
 * input fields, two image buttons and a warning text view. inflate creates the tree and calls
 * bind. bind looks up the six children in field order and builds the instance only when all are
 * present. Otherwise it throws with the name of the first missing one.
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

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentManagePickListDetailCharacterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Layout ids without separators, such as generatedownbutton, keep their spelling as field names.
   */
  @NonNull
  public final ImageButton generatedownbutton;

  @NonNull
  public final ImageButton generateupbutton;

  /**
   * The field name drops the underscore of the layout id mpl_displayname and capitalises the next
   * letter; bind still searches by R.id.mpl_displayname.
   */
  @NonNull
  public final TextInputEditText mplDisplayname;

  @NonNull
  public final TextInputEditText mplName;

  @NonNull
  public final TextInputEditText mplSortname;

  @NonNull
  public final TextView warningmsg;

  /**
   * Private, so instances exist only through bind, which guarantees every argument is non-null.
   */
  private FragmentManagePickListDetailCharacterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton generatedownbutton, @NonNull ImageButton generateupbutton,
      @NonNull TextInputEditText mplDisplayname, @NonNull TextInputEditText mplName,
      @NonNull TextInputEditText mplSortname, @NonNull TextView warningmsg) {
    this.rootView = rootView;
    this.generatedownbutton = generatedownbutton;
    this.generateupbutton = generateupbutton;
    this.mplDisplayname = mplDisplayname;
    this.mplName = mplName;
    this.mplSortname = mplSortname;
    this.warningmsg = warningmsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagePickListDetailCharacterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false; the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePickListDetailCharacterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_pick_list_detail_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagePickListDetailCharacterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the identifier of the lookup in progress, so breaking out carries the
    // failing id to the error code below the block.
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

      // Searched by the underscored resource id, not by the field name.
      id = R.id.mpl_displayname;
      TextInputEditText mplDisplayname = ViewBindings.findChildViewById(rootView, id);
      if (mplDisplayname == null) {
        break missingId;
      }

      id = R.id.mpl_name;
      TextInputEditText mplName = ViewBindings.findChildViewById(rootView, id);
      if (mplName == null) {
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

      // Arguments follow the constructor's order; the three TextInputEditText arguments share a
      // type, so a swap would compile but bind the wrong fields.
      return new FragmentManagePickListDetailCharacterBinding((LinearLayout) rootView,
          generatedownbutton, generateupbutton, mplDisplayname, mplName, mplSortname, warningmsg);
    }
    // Messages use resource names: a missing mpl_sortname is reported with an id/mpl_sortname
    // suffix, not as mplSortname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
