/*
 * Binds the clz_simple_list_item_1_with_background layout, a FrameLayout root holding an ImageView
 * and a TextView. The inflate overloads create the tree and pass its root to bind. bind finds the
 * two children in a fixed order and stops at the first one absent. It then throws with that view's
 * resource name rather than building an instance with a null field.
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

public final class ClzSimpleListItem1WithBackgroundBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  @NonNull
  public final TextView text1;

  private ClzSimpleListItem1WithBackgroundBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClzSimpleListItem1WithBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClzSimpleListItem1WithBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens separately, so
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.clz_simple_list_item_1_with_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClzSimpleListItem1WithBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // backgroundImageView is looked up first, so when both views are missing the error names
      // backgroundImageView, not text1.
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      // Reassigning id before each lookup is what makes the error precise. If the image is found
      // but text1 is not, id is android.R.id.text1 and the message ends with android:id/text1.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new ClzSimpleListItem1WithBackgroundBinding((FrameLayout) rootView,
          backgroundImageView, text1);
    }
    // Only reached through a break, so id always holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
