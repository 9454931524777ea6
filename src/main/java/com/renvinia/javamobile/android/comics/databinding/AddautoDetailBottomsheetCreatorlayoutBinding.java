/*
 * Binds a two-TextView creator row whose views are inflated straight into a required parent. The
 * parent itself then serves as the binding root. inflate attaches the layout, then calls bind on
 * the parent, which finds both ids below it or throws naming the first one absent. Unlike the
 * other bindings there is no overload without a parent and no attach flag.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class AddautoDetailBottomsheetCreatorlayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView creatorNamesTextView;

  @NonNull
  public final TextView creatorTitleTextView;

  private AddautoDetailBottomsheetCreatorlayoutBinding(@NonNull View rootView,
      @NonNull TextView creatorNamesTextView, @NonNull TextView creatorTitleTextView) {
    this.rootView = rootView;
    this.creatorNamesTextView = creatorNamesTextView;
    this.creatorTitleTextView = creatorTitleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoDetailBottomsheetCreatorlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so the null parent is rejected explicitly before
    // inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this overload attaches the inflated views to it, so the result need
    // not be kept.
    inflater.inflate(R.layout.addauto_detail_bottomsheet_creatorlayout, parent);
    // Binds against the parent, so getRoot returns the caller's ViewGroup, not a view from this
    // layout.
    return bind(parent);
  }

  @NonNull
  public static AddautoDetailBottomsheetCreatorlayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // Name views come before title views in the lookup order, so if both are absent the error
    // reports creatorNamesTextView.
    missingId: {
      id = R.id.creatorNamesTextView;
      TextView creatorNamesTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorNamesTextView == null) {
        break missingId;
      }

      id = R.id.creatorTitleTextView;
      TextView creatorTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorTitleTextView == null) {
        break missingId;
      }

      // No cast here, so the root may be any View type, unlike the LinearLayout or ScrollView
      // roots elsewhere.
      return new AddautoDetailBottomsheetCreatorlayoutBinding(rootView, creatorNamesTextView,
          creatorTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
