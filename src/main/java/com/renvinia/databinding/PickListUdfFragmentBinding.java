/*
 * Holds the views of the pick_list_udf_fragment layout, two plain views, an EditLookUpItem and a
 * TextInputEditText, all under a LinearLayout root. The inflate overloads create the tree and
 * defer to bind, which resolves the four ids in a fixed order and then constructs the holder. A
 * missing view produces a NullPointerException naming its resource id, instead of a partly filled
 * binding.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.edit.EditLookUpItem;
import com.google.android.material.textfield.TextInputEditText;

@SuppressWarnings("ALL")
public final class PickListUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomAnchor;

  @NonNull
  public final EditLookUpItem editTextField;

  @NonNull
  public final TextInputEditText fieldNamePluralEditText;

  @NonNull
  public final View offsetBackgroundView;

  private PickListUdfFragmentBinding(@NonNull LinearLayout rootView, @NonNull View bottomAnchor,
      @NonNull EditLookUpItem editTextField,
      @NonNull TextInputEditText fieldNamePluralEditText, @NonNull View offsetBackgroundView) {
    this.rootView = rootView;
    this.bottomAnchor = bottomAnchor;
    this.editTextField = editTextField;
    this.fieldNamePluralEditText = fieldNamePluralEditText;
    this.offsetBackgroundView = offsetBackgroundView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater compute the root's layout
    // params from it without adding the view. addView then attaches it when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pick_list_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickListUdfFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookups run bottomAnchor, editTextField, fieldNamePluralEditText, offsetBackgroundView.
    // The first null result breaks out of the block with id naming that view.
    missingId: {
      id = R.id.bottomAnchor;
      View bottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (bottomAnchor == null) {
        break missingId;
      }

      id = R.id.editTextField;
      EditLookUpItem editTextField = ViewBindings.findChildViewById(rootView, id);
      if (editTextField == null) {
        break missingId;
      }

      id = R.id.fieldNamePluralEditText;
      TextInputEditText fieldNamePluralEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNamePluralEditText == null) {
        break missingId;
      }

      id = R.id.offsetBackgroundView;
      View offsetBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (offsetBackgroundView == null) {
        break missingId;
      }

      return new PickListUdfFragmentBinding((LinearLayout) rootView, bottomAnchor, editTextField,
          fieldNamePluralEditText, offsetBackgroundView);
    }
    // Turns the id into its resource name for the message. getResourceName throws its own
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
