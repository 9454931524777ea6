/*
 * Binds the collectible_list_fragment_slabbed_image layout, whose root is a RatioFrameLayout, to
 * typed fields: an image, highlight and selection overlays, and a set of slab label views. The
 * inflate overloads inflate the layout and delegate to bind. bind looks up each child id in turn
 * and is the only caller of the private constructor, so every field is non-null once an instance
 * exists. The root is held twice, as the private rootView and as the public ratioFrameLayout, and
 * both refer to the same object.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.BottomAlignImageView;
import com.renvinia.android.view.RatioFrameLayout;
import com.renvinia.javamobile.android.comics.R;

public final class CollectibleListFragmentSlabbedImageBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final View highlightView;

  @NonNull
  public final BottomAlignImageView imageView;

  /**
   * Same object as rootView, made public so callers can reach the root as a field as well as
   * through getRoot.
   */
  @NonNull
  public final RatioFrameLayout ratioFrameLayout;

  @NonNull
  public final View selectionView;

  @NonNull
  public final FrameLayout slabBarLayout;

  @NonNull
  public final ImageView slabLabelCustomLabelImageView;

  @NonNull
  public final View slabLabelGradeBackgroundViewColored;

  @NonNull
  public final View slabLabelGradeBackgroundViewWhite;

  @NonNull
  public final FrameLayout slabLabelGradeContainer;

  @NonNull
  public final TextView slabLabelGradeTextView;

  @NonNull
  public final FrameLayout slabLabelGradientView;

  @NonNull
  public final TextView slabLabelGradingCompanyNameTextView;

  @NonNull
  public final View slabLabelTopBorderView;

  /**
   * Private; bind is its only caller and passes the root for both rootView and ratioFrameLayout.
   */
  private CollectibleListFragmentSlabbedImageBinding(@NonNull RatioFrameLayout rootView,
      @NonNull View highlightView, @NonNull BottomAlignImageView imageView,
      @NonNull RatioFrameLayout ratioFrameLayout, @NonNull View selectionView,
      @NonNull FrameLayout slabBarLayout, @NonNull ImageView slabLabelCustomLabelImageView,
      @NonNull View slabLabelGradeBackgroundViewColored,
      @NonNull View slabLabelGradeBackgroundViewWhite,
      @NonNull FrameLayout slabLabelGradeContainer, @NonNull TextView slabLabelGradeTextView,
      @NonNull FrameLayout slabLabelGradientView,
      @NonNull TextView slabLabelGradingCompanyNameTextView, @NonNull View slabLabelTopBorderView) {
    this.rootView = rootView;
    this.highlightView = highlightView;
    this.imageView = imageView;
    this.ratioFrameLayout = ratioFrameLayout;
    this.selectionView = selectionView;
    this.slabBarLayout = slabBarLayout;
    this.slabLabelCustomLabelImageView = slabLabelCustomLabelImageView;
    this.slabLabelGradeBackgroundViewColored = slabLabelGradeBackgroundViewColored;
    this.slabLabelGradeBackgroundViewWhite = slabLabelGradeBackgroundViewWhite;
    this.slabLabelGradeContainer = slabLabelGradeContainer;
    this.slabLabelGradeTextView = slabLabelGradeTextView;
    this.slabLabelGradientView = slabLabelGradientView;
    this.slabLabelGradingCompanyNameTextView = slabLabelGradingCompanyNameTextView;
    this.slabLabelTopBorderView = slabLabelTopBorderView;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectibleListFragmentSlabbedImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout params from the XML are not applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectibleListFragmentSlabbedImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated root and parent only
    // provides layout params. Attaching is done explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.collectible_list_fragment_slabbed_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectibleListFragmentSlabbedImageBinding bind(@NonNull View rootView) {
    // Outlives the labeled block, so the failing id is still known after a break.
    int id;
    missingId: {
      id = R.id.highlightView;
      View highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.imageView;
      BottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Taken from rootView by a cast instead of a lookup, because findChildViewById looks only
      // below the root. This step cannot break out, but a root that is not a RatioFrameLayout
      // throws ClassCastException here, before the remaining ids are checked.
      RatioFrameLayout ratioFrameLayout = (RatioFrameLayout) rootView;

      id = R.id.selectionView;
      View selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      id = R.id.slabBarLayout;
      FrameLayout slabBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (slabBarLayout == null) {
        break missingId;
      }

      id = R.id.slabLabelCustomLabelImageView;
      ImageView slabLabelCustomLabelImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelCustomLabelImageView == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeBackgroundViewColored;
      View slabLabelGradeBackgroundViewColored = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeBackgroundViewColored == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeBackgroundViewWhite;
      View slabLabelGradeBackgroundViewWhite = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeBackgroundViewWhite == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeContainer;
      FrameLayout slabLabelGradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeContainer == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeTextView;
      TextView slabLabelGradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeTextView == null) {
        break missingId;
      }

      id = R.id.slabLabelGradientView;
      FrameLayout slabLabelGradientView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradientView == null) {
        break missingId;
      }

      id = R.id.slabLabelGradingCompanyNameTextView;
      TextView slabLabelGradingCompanyNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradingCompanyNameTextView == null) {
        break missingId;
      }

      id = R.id.slabLabelTopBorderView;
      View slabLabelTopBorderView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelTopBorderView == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups have succeeded. rootView is cast a second time
      // for the rootView parameter, giving the same object as ratioFrameLayout.
      return new CollectibleListFragmentSlabbedImageBinding((RatioFrameLayout) rootView,
          highlightView, imageView, ratioFrameLayout, selectionView, slabBarLayout,
          slabLabelCustomLabelImageView, slabLabelGradeBackgroundViewColored,
          slabLabelGradeBackgroundViewWhite, slabLabelGradeContainer, slabLabelGradeTextView,
          slabLabelGradientView, slabLabelGradingCompanyNameTextView, slabLabelTopBorderView);
    }
    // For example, if slabLabelGradeTextView is missing, id still holds
    // R.id.slabLabelGradeTextView and the message carries its resource name rather than its
    // integer value; the lookups after it are never run.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown to the caller of bind or inflate; nothing here catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
