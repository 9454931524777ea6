/*
 * Binds the views of the raw_slabbed_pill_view resource: a raw FrameLayout with its TextView, and
 * a slabbed LinearLayout with an ImageView and a TextView. inflate adds the resource's views
 * straight into the given parent and binds against that parent, so the parent becomes the
 * binding's root. bind accepts any View as root and throws with the resource name of the first of
 * its five children it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class RawSlabbedPillViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rawTextView;

  @NonNull
  public final FrameLayout rawView;

  @NonNull
  public final ImageView slabbedImageView;

  @NonNull
  public final TextView slabbedTextView;

  @NonNull
  public final LinearLayout slabbedView;

  private RawSlabbedPillViewBinding(@NonNull View rootView, @NonNull TextView rawTextView,
      @NonNull FrameLayout rawView, @NonNull ImageView slabbedImageView,
      @NonNull TextView slabbedTextView, @NonNull LinearLayout slabbedView) {
    this.rootView = rootView;
    this.rawTextView = rawTextView;
    this.rawView = rawView;
    this.slabbedImageView = slabbedImageView;
    this.slabbedTextView = slabbedTextView;
    this.slabbedView = slabbedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RawSlabbedPillViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail with a NullPointerException whose message is
    // parent, before any inflation runs, despite the non-null annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    // Its return value is not kept, since bind searches from parent itself.
    inflater.inflate(R.layout.raw_slabbed_pill_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RawSlabbedPillViewBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.rawTextView;
      TextView rawTextView = ViewBindings.findChildViewById(rootView, id);
      if (rawTextView == null) {
        break missingId;
      }

      id = R.id.rawView;
      FrameLayout rawView = ViewBindings.findChildViewById(rootView, id);
      if (rawView == null) {
        break missingId;
      }

      id = R.id.slabbedImageView;
      ImageView slabbedImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedImageView == null) {
        break missingId;
      }

      id = R.id.slabbedTextView;
      TextView slabbedTextView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedTextView == null) {
        break missingId;
      }

      id = R.id.slabbedView;
      LinearLayout slabbedView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedView == null) {
        break missingId;
      }

      // rootView is kept as whatever View was passed, with no cast, so getRoot returns a View;
      // when reached through inflate, that is the caller's parent.
      return new RawSlabbedPillViewBinding(rootView, rawTextView, rawView, slabbedImageView,
          slabbedTextView, slabbedView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
