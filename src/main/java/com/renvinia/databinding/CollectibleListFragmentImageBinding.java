/*
 * Binds the collectible_list_fragment_image layout, whose root is a RatioFrameLayout holding a
 * highlight view, an ImageView and a selection view. inflate builds the tree and calls bind. bind
 * looks up the three children in order and throws on the first one missing. Instead of searching
 * for ratioFrameLayout, bind reuses the root for that field, so it and getRoot return one object.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.RatioFrameLayout;

public final class CollectibleListFragmentImageBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  /**
   * Declared as plain View, so only absence, not the view's class, can make its lookup fail;
   * selectionView is handled the same way.
   */
  @NonNull
  public final View highlightView;

  @NonNull
  public final ImageView imageView;

  /**
   * Always the same object as rootView; bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final RatioFrameLayout ratioFrameLayout;

  @NonNull
  public final View selectionView;

  private CollectibleListFragmentImageBinding(@NonNull RatioFrameLayout rootView,
      @NonNull View highlightView, @NonNull ImageView imageView,
      @NonNull RatioFrameLayout ratioFrameLayout, @NonNull View selectionView) {
    this.rootView = rootView;
    this.highlightView = highlightView;
    this.imageView = imageView;
    this.ratioFrameLayout = ratioFrameLayout;
    this.selectionView = selectionView;
  }

  @Override
  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectibleListFragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectibleListFragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params. The addView step attaches the root when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.collectible_list_fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectibleListFragmentImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // highlightView is checked first, so when all three children are missing the error reports
      // R.id.highlightView.
      id = R.id.highlightView;
      View highlightView = ViewBindings.findChildViewById(rootView, id);
      if (highlightView == null) {
        break missingId;
      }

      id = R.id.imageView;
      // The cast throws ClassCastException if the view under R.id.imageView is not an ImageView,
      // before any null check runs.
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // No lookup and no change to id here. This cast fails with ClassCastException if the root is
      // not a RatioFrameLayout.
      RatioFrameLayout ratioFrameLayout = (RatioFrameLayout) rootView;

      // After the root step the checks continue; a missing selectionView leaves id as
      // R.id.selectionView for the message.
      id = R.id.selectionView;
      View selectionView = ViewBindings.findChildViewById(rootView, id);
      if (selectionView == null) {
        break missingId;
      }

      return new CollectibleListFragmentImageBinding((RatioFrameLayout) rootView, highlightView,
          imageView, ratioFrameLayout, selectionView);
    }
    // Reached only by a break. id is then the first id whose lookup returned null, and
    // getResourceName turns it into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
