/*
 * Holds typed references to the six views of the search_singleresult layout, whose root is a
 * FrameLayout. The inflate overloads inflate that layout and delegate to bind. bind checks each id
 * in turn and constructs the object only when all six are present, so no public field is ever null
 * on a built instance.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchSingleresultBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final IssueNumberTextView text3;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView valueRangeTextView;

  /**
   * Private, so every instance passes through the checks in bind first.
   */
  private SearchSingleresultBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView isKeyImageView, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull IssueNumberTextView text3, @NonNull ImageView thumb,
      @NonNull TextView valueRangeTextView) {
    this.rootView = rootView;
    this.isKeyImageView = isKeyImageView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.thumb = thumb;
    this.valueRangeTextView = valueRangeTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSingleresultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSingleresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root itself, which bind needs;
    // parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.search_singleresult, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSingleresultBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Ids are checked in declaration order and the first failure wins. For example, if
    // isKeyImageView is absent, the message names it whatever else is missing, and later lookups
    // never run.
    missingId: {
      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      IssueNumberTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.valueRangeTextView;
      TextView valueRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueRangeTextView == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the given root is not a FrameLayout.
      return new SearchSingleresultBinding((FrameLayout) rootView, isKeyImageView, text1, text2,
          text3, thumb, valueRangeTextView);
    }
    // Reports the missing view by resource name rather than by raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
