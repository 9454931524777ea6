/*
 * Holds typed references to the views of the fragment_find_value_details_old layout so callers can
 * reach them without repeated lookups. Either inflate overload inflates that layout and hands its
 * root to bind. bind looks up 33 required child views by id in a fixed order, casts the root to
 * LinearLayout and passes everything to the private constructor. A caller that already has the
 * inflated tree can call bind directly. Every reference is final, so a binding stays tied to one
 * view tree for its lifetime. If any required id is absent, bind throws instead of returning a
 * partly filled object.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.RawSlabbedPillView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.android.view.ZoomedImageView;
import com.renvinia.javamobile.android.comics.R;

/**
 * The constructor is private, so every instance comes from bind. Both inflate overloads end in
 * bind, so the missing-view check runs on every path that creates a binding.
 */
public final class FragmentFindValueDetailsOldBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private and reachable only through getRoot; it is the same
   * view object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView asteriskTextView;

  @NonNull
  public final ConstraintLayout autoSizingTextContainer;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ZoomedImageView backdropImageView;

  @NonNull
  public final LinearLayout barcodeLayout;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final TextView coverDateTextView;

  @NonNull
  public final TopCropBottomAlignImageView coverImageView;

  @NonNull
  public final LinearLayout covrPriceBlock;

  @NonNull
  public final FrameLayout covrPriceContainer;

  @NonNull
  public final TextView editionTextView;

  @NonNull
  public final LinearLayout findOnEbayLinearLayout;

  @NonNull
  public final TextView findOnEbayTextView;

  @NonNull
  public final LinearLayout gradeLayout;

  @NonNull
  public final TextView gradeTextView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final ImageView keyImageView;

  @NonNull
  public final TextView keyReasonTextView;

  @NonNull
  public final TextView lastSaleTextView;

  @NonNull
  public final TextView mccTextView;

  @NonNull
  public final TextView noSalesFoundTextView;

  @NonNull
  public final RawSlabbedPillView rawSlabbedPillView;

  /**
   * A ConstraintLayout found among the descendants by id, so it is a different view from the
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final LinearLayout secondaryFields;

  @NonNull
  public final IssueNumberTextView secondaryIssueNumberTextView;

  @NonNull
  public final TextView secondarySeriesTextView;

  @NonNull
  public final LinearLayout topBar;

  /**
   * Typed only as View, so bind accepts any view class under this id; translucentBackgroundView
   * below is typed the same way.
   */
  @NonNull
  public final View topBarSeparator;

  @NonNull
  public final TextView topBarTextView;

  @NonNull
  public final View translucentBackgroundView;

  @NonNull
  public final TextView valueTextView;

  @NonNull
  public final FrameLayout viewOnCovrPriceLayout;

  @NonNull
  public final TextView viewOnCovrPriceTextView;

  /**
   * Only stores references that bind has already checked for null; it performs no lookups or
   * checks of its own, and bind is its one caller.
   */
  private FragmentFindValueDetailsOldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView asteriskTextView, @NonNull ConstraintLayout autoSizingTextContainer,
      @NonNull AppCompatImageButton backButton, @NonNull ZoomedImageView backdropImageView,
      @NonNull LinearLayout barcodeLayout, @NonNull TextView barcodeTextView,
      @NonNull TextView coverDateTextView, @NonNull TopCropBottomAlignImageView coverImageView,
      @NonNull LinearLayout covrPriceBlock, @NonNull FrameLayout covrPriceContainer,
      @NonNull TextView editionTextView, @NonNull LinearLayout findOnEbayLinearLayout,
      @NonNull TextView findOnEbayTextView, @NonNull LinearLayout gradeLayout,
      @NonNull TextView gradeTextView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull ImageView keyImageView, @NonNull TextView keyReasonTextView,
      @NonNull TextView lastSaleTextView, @NonNull TextView mccTextView,
      @NonNull TextView noSalesFoundTextView, @NonNull RawSlabbedPillView rawSlabbedPillView,
      @NonNull ConstraintLayout rootContentView, @NonNull LinearLayout secondaryFields,
      @NonNull IssueNumberTextView secondaryIssueNumberTextView,
      @NonNull TextView secondarySeriesTextView, @NonNull LinearLayout topBar,
      @NonNull View topBarSeparator, @NonNull TextView topBarTextView,
      @NonNull View translucentBackgroundView, @NonNull TextView valueTextView,
      @NonNull FrameLayout viewOnCovrPriceLayout, @NonNull TextView viewOnCovrPriceTextView) {
    this.rootView = rootView;
    this.asteriskTextView = asteriskTextView;
    this.autoSizingTextContainer = autoSizingTextContainer;
    this.backButton = backButton;
    this.backdropImageView = backdropImageView;
    this.barcodeLayout = barcodeLayout;
    this.barcodeTextView = barcodeTextView;
    this.coverDateTextView = coverDateTextView;
    this.coverImageView = coverImageView;
    this.covrPriceBlock = covrPriceBlock;
    this.covrPriceContainer = covrPriceContainer;
    this.editionTextView = editionTextView;
    this.findOnEbayLinearLayout = findOnEbayLinearLayout;
    this.findOnEbayTextView = findOnEbayTextView;
    this.gradeLayout = gradeLayout;
    this.gradeTextView = gradeTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyImageView = keyImageView;
    this.keyReasonTextView = keyReasonTextView;
    this.lastSaleTextView = lastSaleTextView;
    this.mccTextView = mccTextView;
    this.noSalesFoundTextView = noSalesFoundTextView;
    this.rawSlabbedPillView = rawSlabbedPillView;
    this.rootContentView = rootContentView;
    this.secondaryFields = secondaryFields;
    this.secondaryIssueNumberTextView = secondaryIssueNumberTextView;
    this.secondarySeriesTextView = secondarySeriesTextView;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
    this.topBarTextView = topBarTextView;
    this.translucentBackgroundView = translucentBackgroundView;
    this.valueTextView = valueTextView;
    this.viewOnCovrPriceLayout = viewOnCovrPriceLayout;
    this.viewOnCovrPriceTextView = viewOnCovrPriceTextView;
  }

  /**
   * Satisfies ViewBinding by returning the LinearLayout that bind received, the ancestor of every
   * view held in the public fields.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout attributes from the XML are not applied.
   */
  @NonNull
  public static FragmentFindValueDetailsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build layout params for the root from the parent's type
   * even though attaching is left to the code below.
   */
  @NonNull
  public static FragmentFindValueDetailsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_find_value_details_old, parent, false);
    // The view is added only when asked and before bind runs. attachToParent true needs a non-null
    // parent, because addView is called on parent directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root whether or not it was attached, so the inflate path gets the
    // same missing-view check as a direct bind call.
    return bind(root);
  }

  /**
   * Returns a binding only when all 33 ids resolve under rootView. Otherwise it throws
   * NullPointerException naming the first id that did not, in the order the lookups are written.
   */
  public static FragmentFindValueDetailsOldBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error path with its id.
    int id;
    // id is declared outside the labeled block so its last value survives a break. Each step sets
    // id before its lookup, so after a break id names exactly the view that was not found.
    missingId: {
      id = R.id.asteriskTextView;
      // findChildViewById is generic, so the cast to TextView happens at this assignment. A view
      // of an unrelated class under this id throws ClassCastException here and never reaches the
      // null check.
      TextView asteriskTextView = ViewBindings.findChildViewById(rootView, id);
      if (asteriskTextView == null) {
        break missingId;
      }

      id = R.id.autoSizingTextContainer;
      ConstraintLayout autoSizingTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoSizingTextContainer == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      // ZoomedImageView, TopCropBottomAlignImageView, IssueNumberTextView and RawSlabbedPillView
      // are cast the same way. The layout must therefore declare exactly these classes, or
      // subclasses of them, under their ids.
      ZoomedImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.barcodeLayout;
      LinearLayout barcodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLayout == null) {
        break missingId;
      }

      id = R.id.barcodeTextView;
      TextView barcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.coverDateTextView;
      TextView coverDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverDateTextView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      TopCropBottomAlignImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.covrPriceBlock;
      LinearLayout covrPriceBlock = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceBlock == null) {
        break missingId;
      }

      id = R.id.covrPriceContainer;
      FrameLayout covrPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceContainer == null) {
        break missingId;
      }

      id = R.id.editionTextView;
      TextView editionTextView = ViewBindings.findChildViewById(rootView, id);
      if (editionTextView == null) {
        break missingId;
      }

      id = R.id.findOnEbayLinearLayout;
      LinearLayout findOnEbayLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (findOnEbayLinearLayout == null) {
        break missingId;
      }

      id = R.id.findOnEbayTextView;
      TextView findOnEbayTextView = ViewBindings.findChildViewById(rootView, id);
      if (findOnEbayTextView == null) {
        break missingId;
      }

      id = R.id.gradeLayout;
      LinearLayout gradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradeLayout == null) {
        break missingId;
      }

      id = R.id.gradeTextView;
      TextView gradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (gradeTextView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.keyImageView;
      ImageView keyImageView = ViewBindings.findChildViewById(rootView, id);
      if (keyImageView == null) {
        break missingId;
      }

      id = R.id.keyReasonTextView;
      TextView keyReasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyReasonTextView == null) {
        break missingId;
      }

      id = R.id.lastSaleTextView;
      TextView lastSaleTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastSaleTextView == null) {
        break missingId;
      }

      id = R.id.mccTextView;
      TextView mccTextView = ViewBindings.findChildViewById(rootView, id);
      if (mccTextView == null) {
        break missingId;
      }

      id = R.id.noSalesFoundTextView;
      TextView noSalesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noSalesFoundTextView == null) {
        break missingId;
      }

      id = R.id.rawSlabbedPillView;
      RawSlabbedPillView rawSlabbedPillView = ViewBindings.findChildViewById(rootView, id);
      if (rawSlabbedPillView == null) {
        break missingId;
      }

      id = R.id.rootContentView;
      // Looked up among the descendants like the other views, not taken from rootView itself.
      ConstraintLayout rootContentView = ViewBindings.findChildViewById(rootView, id);
      if (rootContentView == null) {
        break missingId;
      }

      id = R.id.secondaryFields;
      LinearLayout secondaryFields = ViewBindings.findChildViewById(rootView, id);
      if (secondaryFields == null) {
        break missingId;
      }

      id = R.id.secondaryIssueNumberTextView;
      IssueNumberTextView secondaryIssueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIssueNumberTextView == null) {
        break missingId;
      }

      id = R.id.secondarySeriesTextView;
      TextView secondarySeriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondarySeriesTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSeparator;
      // Typed as plain View, so this lookup can fail only when the id is absent, never on a class
      // mismatch.
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      id = R.id.topBarTextView;
      TextView topBarTextView = ViewBindings.findChildViewById(rootView, id);
      if (topBarTextView == null) {
        break missingId;
      }

      id = R.id.translucentBackgroundView;
      View translucentBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (translucentBackgroundView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      id = R.id.viewOnCovrPriceLayout;
      FrameLayout viewOnCovrPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewOnCovrPriceLayout == null) {
        break missingId;
      }

      id = R.id.viewOnCovrPriceTextView;
      TextView viewOnCovrPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewOnCovrPriceTextView == null) {
        break missingId;
      }

      // Reached only after all 33 lookups succeed. The cast of rootView to LinearLayout happens
      // here, so a root of another class fails with ClassCastException only after every child was
      // found.
      return new FragmentFindValueDetailsOldBinding((LinearLayout) rootView, asteriskTextView,
          autoSizingTextContainer, backButton, backdropImageView, barcodeLayout, barcodeTextView,
          coverDateTextView, coverImageView, covrPriceBlock, covrPriceContainer, editionTextView,
          findOnEbayLinearLayout, findOnEbayTextView, gradeLayout, gradeTextView, issueNumberTextView,
          keyImageView, keyReasonTextView, lastSaleTextView, mccTextView, noSalesFoundTextView,
          rawSlabbedPillView, rootContentView, secondaryFields, secondaryIssueNumberTextView,
          secondarySeriesTextView, topBar, topBarSeparator, topBarTextView,
          translucentBackgroundView, valueTextView, viewOnCovrPriceLayout, viewOnCovrPriceTextView);
    }
    // Reached only through a break. getResourceName turns the int id into its package-qualified
    // name, ending for example in id/backButton, so the message points at the layout entry rather
    // than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with an absent
    // view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
