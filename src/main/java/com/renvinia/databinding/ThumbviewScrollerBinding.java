/*
 * Wraps the thumbview_scroller layout, with its LinearLayout root, and exposes a Material Slider,
 * an ImageButton and a TextView. The inflate overloads build the tree without attaching it, attach
 * it only when asked, then call bind. bind finds the slider, the button and the text view in that
 * order, casts the root, and throws naming the first of these ids that is missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.slider.Slider;

public final class ThumbviewScrollerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider slider;

  @NonNull
  public final ImageButton toggleThumbLayoutImageButton;

  @NonNull
  public final TextView totalsTextView;

  private ThumbviewScrollerBinding(@NonNull LinearLayout rootView, @NonNull Slider slider,
      @NonNull ImageButton toggleThumbLayoutImageButton, @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.slider = slider;
    this.toggleThumbLayoutImageButton = toggleThumbLayoutImageButton;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbviewScrollerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbviewScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent to the inflater with attach false still lets parent supply layout params for
    // the new root.
    View root = inflater.inflate(R.layout.thumbview_scroller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbviewScrollerBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.toggleThumbLayoutImageButton;
      // findChildViewById is generic, so a view with this id that is not an ImageButton throws a
      // ClassCastException here instead of yielding null.
      ImageButton toggleThumbLayoutImageButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleThumbLayoutImageButton == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      return new ThumbviewScrollerBinding((LinearLayout) rootView, slider,
          toggleThumbLayoutImageButton, totalsTextView);
    }
    // getResourceName resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
