/*
 * Binds the edit_link_cell layout, a LinearLayout row with a description input, a drag icon, a
 * progress bar, an image button and a URL input. inflate builds the row detached, adds it to
 * parent only on request, and passes the row itself to bind. bind resolves the five child ids
 * under the row. It returns a binding with every view set, or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditLinkCellBinding implements ViewBinding {
  @NotNull
  private final LinearLayout rootView;

  /** The text that allows the user to describe the link. */
  @NotNull
  public final TextInputEditText descriptionEditText;

  /**
   * The icon that indicates the cell is able to be dragged
   * into another location in the list.
   */
  @NotNull
  public final AppCompatImageView dragDropIcon;

  /**
   * bind only requires that a ProgressBar with this id exist beneath the row.
   */
  @NotNull
  public final ProgressBar progressBar;

  @NotNull
  public final ImageButton removeImageButton;

  /** The field where the user enters the link URL. */
  @NotNull
  public final TextInputEditText urlEditText;

  private EditLinkCellBinding(@NotNull LinearLayout rootView,
      @NotNull TextInputEditText descriptionEditText,
      @NotNull AppCompatImageView dragDropIcon, @NotNull ProgressBar progressBar,
      @NotNull ImageButton removeImageButton,
      @NotNull TextInputEditText urlEditText) {
    this.rootView = rootView;
    this.descriptionEditText = descriptionEditText;
    this.dragDropIcon = dragDropIcon;
    this.progressBar = progressBar;
    this.removeImageButton = removeImageButton;
    this.urlEditText = urlEditText;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order is description, drag icon, progress bar, remove button, URL. A layout lacking
   * both progressBar and urlEditText reports progressBar.
   */
  @NotNull
  public static EditLinkCellBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      id = R.id.descriptionEditText;
      TextInputEditText descriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.dragDropIcon;
      AppCompatImageView dragDropIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragDropIcon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.removeImageButton;
      ImageButton removeImageButton = ViewBindings.findChildViewById(rootView, id);
      if (removeImageButton == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      TextInputEditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. It throws ClassCastException if the layout's top
      // view is not a LinearLayout.
      return new EditLinkCellBinding((LinearLayout) rootView, descriptionEditText, dragDropIcon,
          progressBar, removeImageButton, urlEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditLinkCellBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the row detached while letting a non-null parent provide layout
    // parameters. It also makes inflate return the row rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.edit_link_cell, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static EditLinkCellBinding inflate(@NotNull LayoutInflater inflater) {
    // Yields a row with no parent and no container-derived layout parameters, for callers that add
    // it themselves.
    return inflate(inflater, null, false);
  }
}
