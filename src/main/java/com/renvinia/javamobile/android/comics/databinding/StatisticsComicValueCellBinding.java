/*
 * Wraps the statistics_comic_value_cell layout. It has the same children as the date cell, except
 * that a CovrPriceRibbonView takes the place of the date text: a top-cropped image, an index, an
 * IssueNumberTextView, a title and a variant description. The inflate overloads create the tree
 * and pass it to bind. bind resolves the six children in field order and builds the instance only
 * when every one is found.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.CovrPriceRibbonView;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class StatisticsComicValueCellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the one field that differs from StatisticsComicDateCellBinding. Code that handles both
   * cells must treat this field separately.
   */
  @NonNull
  public final CovrPriceRibbonView covrPriceRibbonView;

  @NonNull
  public final TopCropImageView image;

  @NonNull
  public final TextView index;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView variantDescriptionTextView;

  private StatisticsComicValueCellBinding(@NonNull LinearLayout rootView,
      @NonNull CovrPriceRibbonView covrPriceRibbonView, @NonNull TopCropImageView image,
      @NonNull TextView index, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull TextView title, @NonNull TextView variantDescriptionTextView) {
    this.rootView = rootView;
    this.covrPriceRibbonView = covrPriceRibbonView;
    this.image = image;
    this.index = index;
    this.issueNumberTextView = issueNumberTextView;
    this.title = title;
    this.variantDescriptionTextView = variantDescriptionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatisticsComicValueCellBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root's layout_ attributes are not applied at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatisticsComicValueCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. The attach below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.statistics_comic_value_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatisticsComicValueCellBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The ribbon is checked first, so a layout that lacks both the ribbon and the title reports
    // covrPriceRibbonView; later children are not looked up once one is missing.
    missingId: {
      id = R.id.covrPriceRibbonView;
      // The generic result is cast to CovrPriceRibbonView at this assignment. A different view
      // class under this id fails with ClassCastException, not with the missing-view message.
      CovrPriceRibbonView covrPriceRibbonView = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceRibbonView == null) {
        break missingId;
      }

      id = R.id.image;
      TopCropImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      // As with the ribbon, the custom type is enforced by the cast here, not by the null check
      // below.
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.variantDescriptionTextView;
      TextView variantDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionTextView == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root. The fields then refer to views inside that same root,
      // so they stay valid only as long as the tree is in use.
      return new StatisticsComicValueCellBinding((LinearLayout) rootView, covrPriceRibbonView,
          image, index, issueNumberTextView, title, variantDescriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
