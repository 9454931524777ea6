/*
 * Gives typed access to the views of the fragment_comic_search_result layout. Its LinearLayout
 * root holds two MaxWidthLinearLayout columns plus text views, image views and containers for
 * series, issue number, variant, publisher, cover and release dates, cover price, barcode, plot,
 * characters, creators, the cover image and the key comic container. inflate builds the tree and
 * passes its root to bind, which resolves all 28 children by id one by one, in alphabetical order
 * of their ids. It builds the binding only when every one exists. Callers then reach each view
 * through a final public field, and getRoot() returns the root to attach to a container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.MaxWidthLinearLayout;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentComicSearchResultBinding implements ViewBinding {
  /**
   * No public field refers to the root: bind only casts rootView for this slot, so getRoot() is
   * the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backCoverIndicator;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final LinearLayout charactersLayout;

  @NonNull
  public final TextView charactersTextView;

  @NonNull
  public final TextView charactersTitleTextView;

  @NonNull
  public final TextView coverDateTextView;

  @NonNull
  public final TextView coverDateTitleTextView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final LinearLayout coverIndicatorLayout;

  @NonNull
  public final FrameLayout coverLoadingFrameLayout;

  @NonNull
  public final TextView coverPriceTextView;

  @NonNull
  public final LinearLayout creatorsLayout;

  @NonNull
  public final LinearLayout findOnEbayLinearLayout;

  @NonNull
  public final TextView findOnEbayTextView;

  @NonNull
  public final ImageView frontCoverIndicator;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final LinearLayout keyComicContainer;

  @NonNull
  public final TextView keyReasonTextView;

  /**
   * Both column fields use the custom MaxWidthLinearLayout type, so the layout must declare
   * leftColumnLayout and rightColumnLayout with that class for bind to succeed.
   */
  @NonNull
  public final MaxWidthLinearLayout leftColumnLayout;

  @NonNull
  public final TextView plotTextView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final TextView releaseDateTextView;

  @NonNull
  public final TextView releaseDateTitleTextView;

  @NonNull
  public final MaxWidthLinearLayout rightColumnLayout;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView variantTextView;

  /**
   * Takes the root and then the 28 views in field order, and bind's final call must keep that
   * order. Many parameters share a type such as TextView, so a swap would still compile while
   * binding the wrong view to a field.
   */
  private FragmentComicSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backCoverIndicator, @NonNull TextView barcodeTextView,
      @NonNull LinearLayout cellContainer, @NonNull LinearLayout charactersLayout,
      @NonNull TextView charactersTextView, @NonNull TextView charactersTitleTextView,
      @NonNull TextView coverDateTextView, @NonNull TextView coverDateTitleTextView,
      @NonNull ImageView coverImageView, @NonNull LinearLayout coverIndicatorLayout,
      @NonNull FrameLayout coverLoadingFrameLayout, @NonNull TextView coverPriceTextView,
      @NonNull LinearLayout creatorsLayout, @NonNull LinearLayout findOnEbayLinearLayout,
      @NonNull TextView findOnEbayTextView, @NonNull ImageView frontCoverIndicator,
      @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull LinearLayout keyComicContainer, @NonNull TextView keyReasonTextView,
      @NonNull MaxWidthLinearLayout leftColumnLayout, @NonNull TextView plotTextView,
      @NonNull TextView publisherTextView, @NonNull TextView releaseDateTextView,
      @NonNull TextView releaseDateTitleTextView,
      @NonNull MaxWidthLinearLayout rightColumnLayout, @NonNull TextView seriesTextView,
      @NonNull TextView variantTextView) {
    this.rootView = rootView;
    this.backCoverIndicator = backCoverIndicator;
    this.barcodeTextView = barcodeTextView;
    this.cellContainer = cellContainer;
    this.charactersLayout = charactersLayout;
    this.charactersTextView = charactersTextView;
    this.charactersTitleTextView = charactersTitleTextView;
    this.coverDateTextView = coverDateTextView;
    this.coverDateTitleTextView = coverDateTitleTextView;
    this.coverImageView = coverImageView;
    this.coverIndicatorLayout = coverIndicatorLayout;
    this.coverLoadingFrameLayout = coverLoadingFrameLayout;
    this.coverPriceTextView = coverPriceTextView;
    this.creatorsLayout = creatorsLayout;
    this.findOnEbayLinearLayout = findOnEbayLinearLayout;
    this.findOnEbayTextView = findOnEbayTextView;
    this.frontCoverIndicator = frontCoverIndicator;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyComicContainer = keyComicContainer;
    this.keyReasonTextView = keyReasonTextView;
    this.leftColumnLayout = leftColumnLayout;
    this.plotTextView = plotTextView;
    this.publisherTextView = publisherTextView;
    this.releaseDateTextView = releaseDateTextView;
    this.releaseDateTitleTextView = releaseDateTitleTextView;
    this.rightColumnLayout = rightColumnLayout;
    this.seriesTextView = seriesTextView;
    this.variantTextView = variantTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComicSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout params declared on the inflated root get no container to
    // build from, and the caller supplies them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComicSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the LinearLayout root rather than parent, which
    // bind later casts. parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_comic_search_result, parent, false);
    // A true flag needs a non-null parent, because addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComicSearchResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // With 28 lookups, a layout missing several ids reports only the earliest. If plotTextView and
    // seriesTextView were both gone, the message names plotTextView, and seriesTextView shows up
    // only on a later run once plotTextView is restored.
    missingId: {
      // findChildViewById searches the descendants of rootView, so these views may sit at any
      // depth inside the columns, not only directly under the root.
      id = R.id.backCoverIndicator;
      ImageView backCoverIndicator = ViewBindings.findChildViewById(rootView, id);
      if (backCoverIndicator == null) {
        break missingId;
      }

      id = R.id.barcodeTextView;
      TextView barcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.cellContainer;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.charactersLayout;
      LinearLayout charactersLayout = ViewBindings.findChildViewById(rootView, id);
      if (charactersLayout == null) {
        break missingId;
      }

      id = R.id.charactersTextView;
      TextView charactersTextView = ViewBindings.findChildViewById(rootView, id);
      if (charactersTextView == null) {
        break missingId;
      }

      id = R.id.charactersTitleTextView;
      TextView charactersTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (charactersTitleTextView == null) {
        break missingId;
      }

      id = R.id.coverDateTextView;
      TextView coverDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverDateTextView == null) {
        break missingId;
      }

      id = R.id.coverDateTitleTextView;
      TextView coverDateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.coverIndicatorLayout;
      LinearLayout coverIndicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverIndicatorLayout == null) {
        break missingId;
      }

      id = R.id.coverLoadingFrameLayout;
      FrameLayout coverLoadingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLoadingFrameLayout == null) {
        break missingId;
      }

      id = R.id.coverPriceTextView;
      TextView coverPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverPriceTextView == null) {
        break missingId;
      }

      id = R.id.creatorsLayout;
      LinearLayout creatorsLayout = ViewBindings.findChildViewById(rootView, id);
      if (creatorsLayout == null) {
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

      id = R.id.frontCoverIndicator;
      ImageView frontCoverIndicator = ViewBindings.findChildViewById(rootView, id);
      if (frontCoverIndicator == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      // The result is assigned to the custom IssueNumberTextView type. A view with this id
      // declared as a plain TextView is found but throws ClassCastException at this assignment
      // instead of the missing-view error.
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.keyComicContainer;
      LinearLayout keyComicContainer = ViewBindings.findChildViewById(rootView, id);
      if (keyComicContainer == null) {
        break missingId;
      }

      id = R.id.keyReasonTextView;
      TextView keyReasonTextView = ViewBindings.findChildViewById(rootView, id);
      if (keyReasonTextView == null) {
        break missingId;
      }

      id = R.id.leftColumnLayout;
      MaxWidthLinearLayout leftColumnLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftColumnLayout == null) {
        break missingId;
      }

      id = R.id.plotTextView;
      TextView plotTextView = ViewBindings.findChildViewById(rootView, id);
      if (plotTextView == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.releaseDateTextView;
      TextView releaseDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTextView == null) {
        break missingId;
      }

      // The ids compare character by character, so each TitleTextView id follows its TextView
      // partner: releaseDateTextView before releaseDateTitleTextView, as with charactersTextView
      // before charactersTitleTextView.
      id = R.id.releaseDateTitleTextView;
      TextView releaseDateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightColumnLayout;
      MaxWidthLinearLayout rightColumnLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightColumnLayout == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.variantTextView;
      TextView variantTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantTextView == null) {
        break missingId;
      }

      // Reached only when none of the 28 lookups broke out. The root is cast only here, so a root
      // that is not a LinearLayout throws ClassCastException after all lookups have already run.
      return new FragmentComicSearchResultBinding((LinearLayout) rootView, backCoverIndicator,
          barcodeTextView, cellContainer, charactersLayout, charactersTextView,
          charactersTitleTextView, coverDateTextView, coverDateTitleTextView, coverImageView,
          coverIndicatorLayout, coverLoadingFrameLayout, coverPriceTextView, creatorsLayout,
          findOnEbayLinearLayout, findOnEbayTextView, frontCoverIndicator, isKeyImageView,
          issueNumberTextView, keyComicContainer, keyReasonTextView, leftColumnLayout, plotTextView,
          publisherTextView, releaseDateTextView, releaseDateTitleTextView, rightColumnLayout,
          seriesTextView, variantTextView);
    }
    // Names the missing view in the message, for example
    // com.renvinia.javamobile.android.comics:id/plotTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception leaves bind before any binding is built, so callers never see a partly filled
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
