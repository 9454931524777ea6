/*
 * Gives typed access to the views of the image search fragment layout. That layout's root is a
 * FrameLayout, which also serves as rootLayout. Both inflate overloads pass the new tree to bind,
 * and callers may also call bind directly on a tree they already inflated. bind looks up
 * debugImageView and throws if it is absent, so every instance it returns has all fields set.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentImageSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up by id among the views under the root; bind throws rather than leave it null.
   */
  @NonNull
  public final ImageView debugImageView;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private FragmentImageSearchBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView debugImageView, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.debugImageView = debugImageView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the parent supply only layout parameters; attaching happens by hand
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageSearchBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the identifier that
    // was not found.
    missingId: {
      id = R.id.debugImageView;
      ImageView debugImageView = ViewBindings.findChildViewById(rootView, id);
      if (debugImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a FrameLayout.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new FragmentImageSearchBinding((FrameLayout) rootView, debugImageView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
