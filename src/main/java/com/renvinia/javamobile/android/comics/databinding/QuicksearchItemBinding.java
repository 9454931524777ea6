/*
 * Binds the quicksearch_item resource: a LinearLayout root with a TopCropImageView and three
 * TextViews. The image and the first two text views use framework IDs from android.R, while text3
 * uses an app ID. bind looks them up in that order and returns only when all four are found;
 * inflate always ends in bind.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class QuicksearchItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopCropImageView icon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  private QuicksearchItemBinding(@NonNull LinearLayout rootView, @NonNull TopCropImageView icon,
      @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicksearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicksearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters; attaching happens in the addView below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.quicksearch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuicksearchItemBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first missing view.
    int id;
    missingId: {
      // Because this is a framework ID, a missing icon is reported by getResourceName in the form
      // android:id/icon rather than with the app's package.
      id = android.R.id.icon;
      // The found view is cast to TopCropImageView on assignment, so a view of any other class
      // under this ID throws ClassCastException instead of the missing-ID error.
      TopCropImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // text3 is the only child with an app-defined ID, so its absence is reported with the app's
      // package prefix instead of android.
      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      return new QuicksearchItemBinding((LinearLayout) rootView, icon, text1, text2, text3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
