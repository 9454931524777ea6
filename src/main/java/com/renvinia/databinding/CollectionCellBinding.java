/*
 * Binds the collection_cell layout, a LinearLayout root with two ImageButtons, two TextViews and
 * an ImageView. Some are found under platform ids and some under app ids. inflate creates the tree
 * and passes it to bind. bind resolves the five children in a fixed order and stops at the first
 * one missing, then throws naming that id. Each returned instance therefore has all fields
 * non-null, and they never change after construction.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CollectionCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton button1;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView dragIndicatorImageView;

  @NonNull
  public final TextView text1;

  private CollectionCellBinding(@NonNull LinearLayout rootView, @NonNull ImageButton button1,
      @NonNull ImageButton button2, @NonNull TextView count,
      @NonNull ImageView dragIndicatorImageView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.count = count;
    this.dragIndicatorImageView = dragIndicatorImageView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so it still gets the parent's layout params. The addView
    // below attaches it only when requested, and a null parent at that point throws.
    View root = inflater.inflate(R.layout.collection_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionCellBinding bind(@NonNull View rootView) {
    // id records which lookup is running, so after a break the exception can say which view the
    // layout lacked.
    int id;
    missingId: {
      // The two buttons come from platform ids and are checked first. A layout missing everything
      // reports android:id/button1.
      id = android.R.id.button1;
      // Casting to ImageButton throws ClassCastException if the view with this id is some other
      // class, before the null check runs.
      ImageButton button1 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      ImageButton button2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      // count and dragIndicatorImageView use app ids from R, unlike the platform ids around them.
      // A missing count leaves id as R.id.count, so the message shows the app package name instead
      // of android.
      id = R.id.count;
      TextView count = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.dragIndicatorImageView;
      ImageView dragIndicatorImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (dragIndicatorImageView == null) {
        break missingId;
      }

      // Checked last, so a missing text1 is reported only when the other four views all exist. The
      // message then ends in android:id/text1.
      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check; any other root type throws
      // ClassCastException here.
      return new CollectionCellBinding((LinearLayout) rootView, button1, button2, count,
          dragIndicatorImageView, text1);
    }
    // getResourceName gives a package-qualified name, for example android:id/button2 when only the
    // second button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
