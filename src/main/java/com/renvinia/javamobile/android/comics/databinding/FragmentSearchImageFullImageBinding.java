/*
 * Gives typed access to the views of the fragment_search_image_full_image layout, whose root is a
 * LinearLayout. The inflate overloads feed the inflated root into bind. bind returns a binding
 * only when all four required children are found by id, and otherwise throws a
 * NullPointerException naming the first one missing. Unlike the other bindings, there is no public
 * field for the root; it is reachable only through getRoot.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentSearchImageFullImageBinding implements ViewBinding {
  /**
   * This field is set from the root passed to bind and is returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button findComicButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView instructionsTextView;

  @NonNull
  public final Button tryAgainButton;

  private FragmentSearchImageFullImageBinding(@NonNull LinearLayout rootView,
      @NonNull Button findComicButton, @NonNull ImageView imageView,
      @NonNull TextView instructionsTextView, @NonNull Button tryAgainButton) {
    this.rootView = rootView;
    this.findComicButton = findComicButton;
    this.imageView = imageView;
    this.instructionsTextView = instructionsTextView;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchImageFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchImageFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root itself is returned. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_search_image_full_image, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchImageFullImageBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in this order, so if imageView and tryAgainButton are both absent, imageView is
    // the one reported.
    missingId: {
      id = R.id.findComicButton;
      Button findComicButton = ViewBindings.findChildViewById(rootView, id);
      if (findComicButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      TextView instructionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (instructionsTextView == null) {
        break missingId;
      }

      id = R.id.tryAgainButton;
      Button tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a LinearLayout fails with
      // ClassCastException after all four views are found.
      return new FragmentSearchImageFullImageBinding((LinearLayout) rootView, findComicButton,
          imageView, instructionsTextView, tryAgainButton);
    }
    // This line is reached only through a break, and id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
