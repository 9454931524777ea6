/*
 * Binds a layout whose content goes straight into a given container. It exposes an inner
 * LinearLayout, three text views, a progress bar, an image button, an image view and a plain view.
 * inflate attaches the layout's content to the parent and binds that parent, so callers reach the
 * children through the fields and the root through getRoot. bind requires all eight children to
 * exist and reports the first absent one by resource name.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import java.util.Objects;

public final class EditCovrpriceBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLinearLayout;

  @NonNull
  public final TextView gradeTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton refreshImageButton;

  @NonNull
  public final View separatorView;

  @NonNull
  public final ImageView slabbedImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  private EditCovrpriceBinding(@NonNull View rootView,
      @NonNull LinearLayout contentLinearLayout, @NonNull TextView gradeTextView,
      @NonNull ProgressBar progressBar, @NonNull ImageButton refreshImageButton,
      @NonNull View separatorView, @NonNull ImageView slabbedImageView,
      @NonNull TextView titleTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.contentLinearLayout = contentLinearLayout;
    this.gradeTextView = gradeTextView;
    this.progressBar = progressBar;
    this.refreshImageButton = refreshImageButton;
    this.separatorView = separatorView;
    this.slabbedImageView = slabbedImageView;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Checks children in field order: contentLinearLayout, gradeTextView, progressBar,
   * refreshImageButton, separatorView, slabbedImageView, titleTextView, valueTextView. The first
   * missing one ends the search.
   */
  @NonNull
  public static EditCovrpriceBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor call and lands on the error path,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.contentLinearLayout;
      LinearLayout contentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLinearLayout == null) {
        break missingId;
      }

      id = R.id.gradeTextView;
      TextView gradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradeTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refreshImageButton;
      ImageButton refreshImageButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshImageButton == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.slabbedImageView;
      ImageView slabbedImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what backs the @NonNull on
      // every field.
      return new EditCovrpriceBinding(rootView, contentLinearLayout, gradeTextView, progressBar,
          refreshImageButton, separatorView, slabbedImageView, titleTextView, valueTextView);
    }
    // getResourceName can itself throw Resources.NotFoundException if id has no resource entry,
    // which would take the place of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * parent must not be null; requireNonNull fails fast with message "parent" before the inflater
   * is touched.
   */
  @NonNull
  public static EditCovrpriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches the new content to parent; the returned view is discarded because bind works on
    // parent directly.
    inflater.inflate(R.layout.edit_covrprice, parent);
    return EditCovrpriceBinding.bind(parent);
  }
}
