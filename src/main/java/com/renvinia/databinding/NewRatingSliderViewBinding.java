/*
 * Collects the ten star ImageButton views of the new_rating_slider_view layout, which is inflated
 * straight into an existing parent rather than as a standalone tree. The only inflate overload
 * requires a parent, inflates the layout into it with attachment, and binds that parent, so the
 * parent itself becomes the root reported by getRoot. bind can also be called on a parent whose
 * children were added earlier, and it fails on the first star it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

@SuppressWarnings("ALL")
public final class NewRatingSliderViewBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever container was passed in, not a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton star10ImageButton;

  @NonNull
  public final ImageButton star1ImageButton;

  @NonNull
  public final ImageButton star2ImageButton;

  @NonNull
  public final ImageButton star3ImageButton;

  @NonNull
  public final ImageButton star4ImageButton;

  @NonNull
  public final ImageButton star5ImageButton;

  @NonNull
  public final ImageButton star6ImageButton;

  @NonNull
  public final ImageButton star7ImageButton;

  @NonNull
  public final ImageButton star8ImageButton;

  @NonNull
  public final ImageButton star9ImageButton;

  private NewRatingSliderViewBinding(@NonNull View rootView,
      @NonNull ImageButton star10ImageButton, @NonNull ImageButton star1ImageButton,
      @NonNull ImageButton star2ImageButton, @NonNull ImageButton star3ImageButton,
      @NonNull ImageButton star4ImageButton, @NonNull ImageButton star5ImageButton,
      @NonNull ImageButton star6ImageButton, @NonNull ImageButton star7ImageButton,
      @NonNull ImageButton star8ImageButton, @NonNull ImageButton star9ImageButton) {
    this.rootView = rootView;
    this.star10ImageButton = star10ImageButton;
    this.star1ImageButton = star1ImageButton;
    this.star2ImageButton = star2ImageButton;
    this.star3ImageButton = star3ImageButton;
    this.star4ImageButton = star4ImageButton;
    this.star5ImageButton = star5ImageButton;
    this.star6ImageButton = star6ImageButton;
    this.star7ImageButton = star7ImageButton;
    this.star8ImageButton = star8ImageButton;
    this.star9ImageButton = star9ImageButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the container passed to inflate or bind, not a view created by this class.
    return rootView;
  }

  /**
   * There is no overload without a parent and no attachToParent flag, so the layout's views always
   * go into the given parent.
   */
  @NonNull
  public static NewRatingSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parameter is marked Nullable, but a null parent is rejected at once with a
    // NullPointerException naming it, before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the stars become
    // descendants of parent and the lookups below search it.
    inflater.inflate(R.layout.new_rating_slider_view, parent);
    // Binding the parent, rather than a freshly created view, makes the parent the root of this
    // binding.
    return bind(parent);
  }

  @NonNull
  public static NewRatingSliderViewBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The lookups start with star10 and then go 1 through 9. A layout missing both
    // star10ImageButton and star1ImageButton therefore reports star10ImageButton.
    missingId: {
      id = R.id.star10ImageButton;
      ImageButton star10ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star10ImageButton == null) {
        break missingId;
      }

      id = R.id.star1ImageButton;
      ImageButton star1ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star1ImageButton == null) {
        break missingId;
      }

      id = R.id.star2ImageButton;
      ImageButton star2ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star2ImageButton == null) {
        break missingId;
      }

      id = R.id.star3ImageButton;
      ImageButton star3ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star3ImageButton == null) {
        break missingId;
      }

      id = R.id.star4ImageButton;
      ImageButton star4ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star4ImageButton == null) {
        break missingId;
      }

      id = R.id.star5ImageButton;
      ImageButton star5ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star5ImageButton == null) {
        break missingId;
      }

      id = R.id.star6ImageButton;
      ImageButton star6ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star6ImageButton == null) {
        break missingId;
      }

      id = R.id.star7ImageButton;
      ImageButton star7ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star7ImageButton == null) {
        break missingId;
      }

      id = R.id.star8ImageButton;
      ImageButton star8ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star8ImageButton == null) {
        break missingId;
      }

      id = R.id.star9ImageButton;
      ImageButton star9ImageButton = ViewBindings.findChildViewById(rootView, id);
      if (star9ImageButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, star10 first. No cast is applied to
      // rootView, so a root of any View type is accepted.
      return new NewRatingSliderViewBinding(rootView, star10ImageButton, star1ImageButton,
          star2ImageButton, star3ImageButton, star4ImageButton, star5ImageButton, star6ImageButton,
          star7ImageButton, star8ImageButton, star9ImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
