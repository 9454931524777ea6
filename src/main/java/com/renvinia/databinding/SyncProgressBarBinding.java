/*
 * Gives typed access to the bar view and the two text views of the sync_progress_bar layout, which
 * is inflated directly into a parent the caller supplies. inflate adds the layout's views to that
 * parent and then calls bind on the parent itself, so the parent becomes the binding's root. bind
 * looks up each required child by id and builds the binding only when all three are found;
 * otherwise it throws, naming the first id that is missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class SyncProgressBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View barView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  private SyncProgressBarBinding(@NonNull View rootView, @NonNull View barView,
      @NonNull TextView leftTextView, @NonNull TextView rightTextView) {
    this.rootView = rootView;
    this.barView = barView;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the views are added to parent instead of being returned as a separate tree, bind
    // runs on parent, and that parent is both the lookup root and what getRoot returns.
    inflater.inflate(R.layout.sync_progress_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static SyncProgressBarBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, for the error message if it is missing.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the view
    // that was not found; the only normal exit is the return at the end.
    missingId: {
      id = R.id.barView;
      View barView = ViewBindings.findChildViewById(rootView, id);
      if (barView == null) {
        break missingId;
      }

      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      return new SyncProgressBarBinding(rootView, barView, leftTextView, rightTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
