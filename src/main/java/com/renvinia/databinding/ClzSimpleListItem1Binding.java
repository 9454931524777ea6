/*
 * Gives typed access to the clz_simple_list_item_1 layout: a FrameLayout root holding one TextView
 * under the platform text1 id. inflate creates the tree and always ends in bind. bind either
 * returns a binding holding both views or throws naming the missing id. The instance keeps no
 * other state, and its fields are fixed once built.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ClzSimpleListItem1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text1;

  private ClzSimpleListItem1Binding(@NonNull FrameLayout rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflater only borrows the parent's layout params. The
    // explicit addView below then attaches the root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.clz_simple_list_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzSimpleListItem1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is set before the lookup so that a failed lookup leaves the right name for the
      // error message after the block.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      // Reached only when text1 was found. The FrameLayout cast assumes the layout's root type and
      // throws ClassCastException otherwise.
      return new ClzSimpleListItem1Binding((FrameLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
