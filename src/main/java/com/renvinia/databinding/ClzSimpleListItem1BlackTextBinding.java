/*
 * Binds the clz_simple_list_item_1_black_text layout, whose FrameLayout root carries a single
 * TextView found by the platform text1 id. Each inflate path creates the views and delegates to
 * bind. bind validates that the TextView exists before constructing the binding. The result
 * exposes the root through getRoot and the label through the public text1 field.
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

public final class ClzSimpleListItem1BlackTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text1;

  private ClzSimpleListItem1BlackTextBinding(@NonNull FrameLayout rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzSimpleListItem1BlackTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzSimpleListItem1BlackTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView separately means the root gets the
    // parent's layout params either way. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.clz_simple_list_item_1_black_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzSimpleListItem1BlackTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Leaving the block via break with id still set lets the code after it report which view was
      // absent, here always text1.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      // rootView is cast unchecked; a root that is not a FrameLayout throws ClassCastException
      // here.
      return new ClzSimpleListItem1BlackTextBinding((FrameLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
