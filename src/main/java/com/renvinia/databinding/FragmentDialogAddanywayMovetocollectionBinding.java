/*
 * Binds R.layout.fragment_dialog_addanyway_movetocollection: a root LinearLayout holding a
 * CheckBox and a TextView, both found under framework IDs from android.R. inflate creates the tree
 * and hands its root to bind. bind checks the checkbox first, then the text, and throws on the
 * first one that is absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentDialogAddanywayMovetocollectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView text1;

  private FragmentDialogAddanywayMovetocollectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView text1) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogAddanywayMovetocollectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogAddanywayMovetocollectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, because attachToRoot is fixed at false.
    View root = inflater.inflate(R.layout.fragment_dialog_addanyway_movetocollection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogAddanywayMovetocollectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the framework ID android.R.id.checkbox, so the layout's CheckBox must carry that ID
      // rather than an app-defined one.
      id = android.R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Reached only when the checkbox was found, so if both views are missing the exception names
      // the checkbox ID.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups; a root of another class throws
      // ClassCastException only once both views exist.
      return new FragmentDialogAddanywayMovetocollectionBinding((LinearLayout) rootView, checkbox,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
