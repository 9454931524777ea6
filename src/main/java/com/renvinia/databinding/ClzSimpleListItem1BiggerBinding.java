/*
 * Connects the clz_simple_list_item_1_bigger layout to typed fields. Both inflate overloads build
 * the view tree and hand its root to bind. bind looks up the one required TextView and wraps the
 * root and that view in an instance. Callers then reach the tree only through getRoot and text1.
 * bind throws instead of returning a partial binding when text1 is absent.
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

public final class ClzSimpleListItem1BiggerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text1;

  private ClzSimpleListItem1BiggerBinding(@NonNull FrameLayout rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzSimpleListItem1BiggerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzSimpleListItem1BiggerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching happens in the step below. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.clz_simple_list_item_1_bigger, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzSimpleListItem1BiggerBinding bind(@NonNull View rootView) {
    // id keeps the resource being looked up when the labeled block is left. The exception can then
    // name it, for example android:id/text1.
    int id;
    missingId: {
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, android.R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a FrameLayout fails here
      // with ClassCastException.
      return new ClzSimpleListItem1BiggerBinding((FrameLayout) rootView, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
