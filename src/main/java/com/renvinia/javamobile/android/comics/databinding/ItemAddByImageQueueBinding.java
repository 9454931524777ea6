/*
 * Binds R.layout.item_add_by_image_queue, a LinearLayout root holding two ImageViews, an
 * IssueNumberTextView and three TextViews. inflate builds the tree and hands it to bind, which
 * checks six ids in field order and only then calls the private constructor. As a result, the
 * binding either holds all six views plus the root or is never created. Callers reach each view
 * through its final public field and the row itself through getRoot.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

public final class ItemAddByImageQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final ImageView isKeyImageView;

  /**
   * Assigned from a lookup typed as IssueNumberTextView, so the view under this id must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView valueRangeTextView;

  /**
   * Private, so bind is the only way to create a binding, after each looked-up argument has been
   * checked for null.
   */
  private ItemAddByImageQueueBinding(@NonNull LinearLayout rootView,
      @NonNull TextView barcodeTextView, @NonNull ImageView coverImageView,
      @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull TextView seriesTextView, @NonNull TextView valueRangeTextView) {
    this.rootView = rootView;
    this.barcodeTextView = barcodeTextView;
    this.coverImageView = coverImageView;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.seriesTextView = seriesTextView;
    this.valueRangeTextView = valueRangeTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddByImageQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-based layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddByImageQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so attaching happens only below, and then requires a non-null
    // parent or addView throws.
    View root = inflater.inflate(R.layout.item_add_by_image_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddByImageQueueBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    // With coverImageView missing, the block exits right after the barcodeTextView check passes,
    // id holds R.id.coverImageView, and the four later ids are never looked up.
    missingId: {
      id = R.id.barcodeTextView;
      TextView barcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.valueRangeTextView;
      TextView valueRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueRangeTextView == null) {
        break missingId;
      }

      return new ItemAddByImageQueueBinding((LinearLayout) rootView, barcodeTextView, coverImageView,
          isKeyImageView, issueNumberTextView, seriesTextView, valueRangeTextView);
    }
    // getResourceName turns the int id into its package-qualified name so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
