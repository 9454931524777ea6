/*
 * Binds a background ImageView, a Material TextInputLayout and its TextInputEditText, all found by
 * id under a parent view. inflate adds the edit_customlabel views into the caller's parent and
 * then calls bind on that parent, so getRoot returns the parent. bind requires all three views and
 * reports the first one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class EditCustomlabelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final TextInputEditText textInputEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private EditCustomlabelBinding(@NonNull View rootView,
      @NonNull ImageView backgroundImageView, @NonNull TextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The lookups check the background image first, then the edit text, then the layout. If the edit
   * text and the layout are both absent, id stays at R.id.textInputEditText and the message names
   * it.
   */
  @NonNull
  public static EditCustomlabelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.textInputEditText;
      TextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // The edit text is found directly by its own id, not through the TextInputLayout. Both must
      // therefore carry the expected ids.
      return new EditCustomlabelBinding((View) rootView, backgroundImageView, textInputEditText,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditCustomlabelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent, the inflated views would have nowhere to go and bind would have no view to
    // search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views are attached to parent right away. Any existing child of parent with one of these
    // three ids can be matched by bind in place of the new view.
    inflater.inflate(R.layout.edit_customlabel, parent);
    return bind(parent);
  }
}
