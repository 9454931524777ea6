/*
 * Binds the clz_simple_list_item_1_with_icon layout, a FrameLayout root with an ImageView and a
 * TextView, both found by platform ids. inflate builds the tree and calls bind. bind checks icon
 * and then text1, and on the first miss leaves the labeled block to throw with that id's name. A
 * returned instance always holds non-null views.
 */
package com.renvinia.databinding;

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

import com.renvinia.R;

public final class ClzSimpleListItem1WithIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text1;

  private ClzSimpleListItem1WithIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.icon = icon;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzSimpleListItem1WithIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzSimpleListItem1WithIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so layout params come from the parent. Attaching is done
    // below only when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.clz_simple_list_item_1_with_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzSimpleListItem1WithIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Icon is resolved before text1, so a layout missing both reports android:id/icon.
      id = android.R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // id is updated here so that if text1 alone is missing the exception names android:id/text1
      // rather than the icon id.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check; any other root type throws
      // ClassCastException.
      return new ClzSimpleListItem1WithIconBinding((FrameLayout) rootView, icon, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
