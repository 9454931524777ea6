/*
 * Binds the search_parentresult layout, a FrameLayout root holding three TextViews, an
 * AppCompatImageButton and an ImageView, to a holder with one final field per child. The inflate
 * overloads build the tree and pass it to bind. bind resolves the five children by ID and is the
 * only caller of the private constructor, so any binding it returns has every field non-null.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class SearchParentresultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final AppCompatImageButton expandButton;

  @NonNull
  public final TextView numSelectedView;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView topTextView;

  private SearchParentresultBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bottomTextView, @NonNull AppCompatImageButton expandButton,
      @NonNull TextView numSelectedView, @NonNull ImageView thumb, @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.expandButton = expandButton;
    this.numSelectedView = numSelectedView;
    this.thumb = thumb;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchParentresultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchParentresultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true the inflater would return the parent, so it stays false and the root
    // is added by hand. The parent still shapes layout params and must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_parentresult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchParentresultBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups go bottomTextView, expandButton, numSelectedView, thumb, topTextView and stop at the
    // first null. For example, a layout missing both thumb and topTextView reports only thumb.
    missingId: {
      id = R.id.bottomTextView;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.expandButton;
      AppCompatImageButton expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.numSelectedView;
      TextView numSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (numSelectedView == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all five lookups, so a wrong root type surfaces only once
      // every child has been found.
      return new SearchParentresultBinding((FrameLayout) rootView, bottomTextView, expandButton,
          numSelectedView, thumb, topTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
