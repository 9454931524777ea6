/*
 * Binds the add_show_cover layout, a FrameLayout root holding an ImageView with ID coverImageView.
 * inflate builds the hierarchy and hands its root to bind. bind looks up the image view, then
 * either returns a binding holding the root and the image or throws naming the ID it could not
 * find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddShowCoverBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final FrameLayout rootFrameLayout;

  private AddShowCoverBinding(@NonNull FrameLayout rootView, @NonNull ImageView coverImageView,
      @NonNull FrameLayout rootFrameLayout) {
    this.rootView = rootView;
    this.coverImageView = coverImageView;
    this.rootFrameLayout = rootFrameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddShowCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddShowCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_show_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddShowCoverBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return and reaches the throw, with id still set to
    // the lookup that failed.
    missingId: {
      id = R.id.coverImageView;
      // Searches the root's children for the ID and yields null when none matches.
      View coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      // rootFrameLayout is the root itself, so it and getRoot refer to one view.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      return new AddShowCoverBinding((FrameLayout) rootView, (ImageView) coverImageView,
          rootFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
