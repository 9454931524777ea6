/*
 * Binds the search_result_bottom_sheet_options_fragment layout, a LinearLayout root holding four
 * required children, to typed final fields. Both inflate overloads inflate the layout, attach it
 * only on request and hand the root to bind. bind resolves the children in declaration order and
 * builds the binding only when none is absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class SearchResultBottomSheetOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dontShowPrefillImageView;

  @NonNull
  public final LinearLayout dontShowPrefillLayout;

  @NonNull
  public final ImageView showPrefillImageView;

  @NonNull
  public final LinearLayout showPrefillLayout;

  /**
   * Private, so an instance exists only after bind has found all four children.
   */
  private SearchResultBottomSheetOptionsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dontShowPrefillImageView, @NonNull LinearLayout dontShowPrefillLayout,
      @NonNull ImageView showPrefillImageView, @NonNull LinearLayout showPrefillLayout) {
    this.rootView = rootView;
    this.dontShowPrefillImageView = dontShowPrefillImageView;
    this.dontShowPrefillLayout = dontShowPrefillLayout;
    this.showPrefillImageView = showPrefillImageView;
    this.showPrefillLayout = showPrefillLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultBottomSheetOptionsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultBottomSheetOptionsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_result_bottom_sheet_options_fragment, parent, false);
    // A true attachToParent needs a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultBottomSheetOptionsFragmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break leaves id set to the lookup that failed. If only showPrefillLayout is absent, the
    // last assignment before the break is R.id.showPrefillLayout, and the message names it.
    missingId: {
      id = R.id.dontShowPrefillImageView;
      ImageView dontShowPrefillImageView = ViewBindings.findChildViewById(rootView, id);
      if (dontShowPrefillImageView == null) {
        break missingId;
      }

      id = R.id.dontShowPrefillLayout;
      LinearLayout dontShowPrefillLayout = ViewBindings.findChildViewById(rootView, id);
      if (dontShowPrefillLayout == null) {
        break missingId;
      }

      id = R.id.showPrefillImageView;
      ImageView showPrefillImageView = ViewBindings.findChildViewById(rootView, id);
      if (showPrefillImageView == null) {
        break missingId;
      }

      id = R.id.showPrefillLayout;
      LinearLayout showPrefillLayout = ViewBindings.findChildViewById(rootView, id);
      if (showPrefillLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new SearchResultBottomSheetOptionsFragmentBinding((LinearLayout) rootView,
          dontShowPrefillImageView, dontShowPrefillLayout, showPrefillImageView, showPrefillLayout);
    }
    // The resource name reports which of the four IDs was absent instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
