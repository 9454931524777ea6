/*
 * Binds the children of a layout whose content is placed into a caller-supplied container: two
 * text views, two image views, a FrameLayout, a LinearLayout and two plain views. inflate puts the
 * layout's content into the given parent and then binds that same parent, so getRoot returns the
 * caller's container. bind looks up all eight children by ID in field order and throws on the
 * first one not found. A binding therefore exists only when every field is non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import java.util.Objects;

public final class CovrpriceRibbonViewBinding {
  /**
   * Holds the view passed to bind; when created through inflate, that is the caller's parent, not
   * an inflated view of its own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView comicGradeTextView;

  @NonNull
  public final TextView covrPriceGradeAndValueTextView;

  @NonNull
  public final ImageView myValueImageView;

  @NonNull
  public final FrameLayout roundedBackgroundView;

  @NonNull
  public final View secondPartSpacingView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final LinearLayout slabGradeContainer;

  @NonNull
  public final ImageView slabbedImageView;

  private CovrpriceRibbonViewBinding(@NonNull View rootView, @NonNull TextView comicGradeTextView,
      @NonNull TextView covrPriceGradeAndValueTextView, @NonNull ImageView myValueImageView,
      @NonNull FrameLayout roundedBackgroundView, @NonNull View secondPartSpacingView,
      @NonNull View separatorView, @NonNull LinearLayout slabGradeContainer,
      @NonNull ImageView slabbedImageView) {
    this.rootView = rootView;
    this.comicGradeTextView = comicGradeTextView;
    this.covrPriceGradeAndValueTextView = covrPriceGradeAndValueTextView;
    this.myValueImageView = myValueImageView;
    this.roundedBackgroundView = roundedBackgroundView;
    this.secondPartSpacingView = secondPartSpacingView;
    this.separatorView = separatorView;
    this.slabGradeContainer = slabGradeContainer;
    this.slabbedImageView = slabbedImageView;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The root is taken as any View, with no cast, since only its descendants are searched; the
   * root's own ID is never checked.
   */
  @NonNull
  public static CovrpriceRibbonViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id at the first absent view. For example,
    // with the first three found and roundedBackgroundView absent, the remaining four lookups are
    // skipped and the error names roundedBackgroundView's ID.
    missingId: {
      id = R.id.comicGradeTextView;
      TextView comicGradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (comicGradeTextView == null) {
        break missingId;
      }

      id = R.id.covrPriceGradeAndValueTextView;
      TextView covrPriceGradeAndValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceGradeAndValueTextView == null) {
        break missingId;
      }

      id = R.id.myValueImageView;
      ImageView myValueImageView = ViewBindings.findChildViewById(rootView, id);
      if (myValueImageView == null) {
        break missingId;
      }

      id = R.id.roundedBackgroundView;
      FrameLayout roundedBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (roundedBackgroundView == null) {
        break missingId;
      }

      id = R.id.secondPartSpacingView;
      View secondPartSpacingView = ViewBindings.findChildViewById(rootView, id);
      if (secondPartSpacingView == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.slabGradeContainer;
      LinearLayout slabGradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (slabGradeContainer == null) {
        break missingId;
      }

      id = R.id.slabbedImageView;
      ImageView slabbedImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedImageView == null) {
        break missingId;
      }

      return new CovrpriceRibbonViewBinding(rootView, comicGradeTextView,
          covrPriceGradeAndValueTextView, myValueImageView, roundedBackgroundView,
          secondPartSpacingView, separatorView, slabGradeContainer, slabbedImageView);
    }
    // Reached only via a break; the String local may share the label's name because Java keeps
    // labels apart from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * This overload takes a required parent and has no attach flag, so the content is always
   * attached to that parent.
   */
  @NonNull
  public static CovrpriceRibbonViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Because a non-null root is passed, inflate attaches the new content to parent. Its return
    // value is ignored, and bind searches parent instead.
    inflater.inflate(R.layout.covrprice_ribbon_view, parent);
    return CovrpriceRibbonViewBinding.bind(parent);
  }
}
