/*
 * Wraps a screen layout whose root is a CoordinatorLayout, exposing its two MaterialButtons, a
 * TextInputEditText, an ImageView, two TextViews and a FrameLayout as typed fields. Callers either
 * inflate the layout, which builds a fresh root and passes it to bind, or call bind on a root they
 * already have. bind checks each required child in turn and throws a NullPointerException naming
 * the first missing id, so any binding it returns has every public field set.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class EditUdfActivityBinding implements ViewBinding {
  /**
   * Same object as coordinatorLayout, since bind casts one root view into both; this field backs
   * getRoot for the ViewBinding interface.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextInputEditText fieldNameEditText;

  @NonNull
  public final TextView fieldTypeDescriptionTextView;

  @NonNull
  public final TextView fieldTypeDisplayNameTextView;

  @NonNull
  public final ImageView fieldTypeIconImageView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MaterialButton saveButton;

  private EditUdfActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull TextInputEditText fieldNameEditText,
      @NonNull TextView fieldTypeDescriptionTextView,
      @NonNull TextView fieldTypeDisplayNameTextView, @NonNull ImageView fieldTypeIconImageView,
      @NonNull FrameLayout fragmentContainer, @NonNull MaterialButton saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.coordinatorLayout = coordinatorLayout;
    this.fieldNameEditText = fieldNameEditText;
    this.fieldTypeDescriptionTextView = fieldTypeDescriptionTextView;
    this.fieldTypeDisplayNameTextView = fieldTypeDisplayNameTextView;
    this.fieldTypeIconImageView = fieldTypeIconImageView;
    this.fragmentContainer = fragmentContainer;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static EditUdfActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attach set to false and adding the root by hand keeps the returned view the
   * layout root in both cases; when attachToParent is true, parent must be non-null or addView
   * throws.
   */
  @NonNull
  public static EditUdfActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_udf_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUdfActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The root itself serves as coordinatorLayout rather than a looked-up child, so bind needs a
      // CoordinatorLayout root; any other view type fails this cast with ClassCastException before
      // the remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.fieldNameEditText;
      TextInputEditText fieldNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameEditText == null) {
        break missingId;
      }

      id = R.id.fieldTypeDescriptionTextView;
      TextView fieldTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTypeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.fieldTypeDisplayNameTextView;
      TextView fieldTypeDisplayNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTypeDisplayNameTextView == null) {
        break missingId;
      }

      id = R.id.fieldTypeIconImageView;
      ImageView fieldTypeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new EditUdfActivityBinding((CoordinatorLayout) rootView, cancelButton,
          coordinatorLayout, fieldNameEditText, fieldTypeDescriptionTextView,
          fieldTypeDisplayNameTextView, fieldTypeIconImageView, fragmentContainer, saveButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException instead if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
