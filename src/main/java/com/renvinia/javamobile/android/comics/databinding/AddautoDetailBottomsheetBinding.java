/*
 * Gives typed access to every view in the addauto_detail_bottomsheet layout, whose root must be a
 * LinearLayout. Both inflate overloads inflate the layout without attaching it, optionally add it
 * to a parent, then hand the root to bind. bind looks up each id below the root in a fixed order.
 * If it finds every view it builds the binding; if any is absent it throws a NullPointerException
 * naming that id. Instances come only from inflate or bind, because the constructor is private and
 * every field is final.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Each public field is final and assigned once, so a binding keeps pointing at the views found by
 * the bind call that created it, even if the hierarchy changes afterwards.
 */
public final class AddautoDetailBottomsheetBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; it is the same object that was passed to bind,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backCoverIndicator;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final View backdropOverlayView;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final LinearLayout charactersDing;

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
  public final TextView creatorsTextView;

  @NonNull
  public final FrameLayout creatorsViewGroup;

  @NonNull
  public final FrameLayout detailsLoadingFrameLayout;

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

  @NonNull
  public final TextView plotTextView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final TextView releaseDateTextView;

  @NonNull
  public final TextView releaseDateTitleTextView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final LinearLayout twoColumnsLayout;

  @NonNull
  public final TextView variantTextView;

  private AddautoDetailBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backCoverIndicator, @NonNull ImageView backdropImageView,
      @NonNull View backdropOverlayView, @NonNull TextView barcodeTextView,
      @NonNull LinearLayout charactersDing, @NonNull TextView charactersTextView,
      @NonNull TextView charactersTitleTextView, @NonNull TextView coverDateTextView,
      @NonNull TextView coverDateTitleTextView, @NonNull ImageView coverImageView,
      @NonNull LinearLayout coverIndicatorLayout, @NonNull FrameLayout coverLoadingFrameLayout,
      @NonNull TextView coverPriceTextView, @NonNull TextView creatorsTextView,
      @NonNull FrameLayout creatorsViewGroup, @NonNull FrameLayout detailsLoadingFrameLayout,
      @NonNull LinearLayout findOnEbayLinearLayout, @NonNull TextView findOnEbayTextView,
      @NonNull ImageView frontCoverIndicator, @NonNull ImageView isKeyImageView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull LinearLayout keyComicContainer,
      @NonNull TextView keyReasonTextView, @NonNull TextView plotTextView,
      @NonNull TextView publisherTextView, @NonNull TextView releaseDateTextView,
      @NonNull TextView releaseDateTitleTextView, @NonNull ScrollView scrollView,
      @NonNull TextView seriesTextView, @NonNull LinearLayout twoColumnsLayout,
      @NonNull TextView variantTextView) {
    this.rootView = rootView;
    this.backCoverIndicator = backCoverIndicator;
    this.backdropImageView = backdropImageView;
    this.backdropOverlayView = backdropOverlayView;
    this.barcodeTextView = barcodeTextView;
    this.charactersDing = charactersDing;
    this.charactersTextView = charactersTextView;
    this.charactersTitleTextView = charactersTitleTextView;
    this.coverDateTextView = coverDateTextView;
    this.coverDateTitleTextView = coverDateTitleTextView;
    this.coverImageView = coverImageView;
    this.coverIndicatorLayout = coverIndicatorLayout;
    this.coverLoadingFrameLayout = coverLoadingFrameLayout;
    this.coverPriceTextView = coverPriceTextView;
    this.creatorsTextView = creatorsTextView;
    this.creatorsViewGroup = creatorsViewGroup;
    this.detailsLoadingFrameLayout = detailsLoadingFrameLayout;
    this.findOnEbayLinearLayout = findOnEbayLinearLayout;
    this.findOnEbayTextView = findOnEbayTextView;
    this.frontCoverIndicator = frontCoverIndicator;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyComicContainer = keyComicContainer;
    this.keyReasonTextView = keyReasonTextView;
    this.plotTextView = plotTextView;
    this.publisherTextView = publisherTextView;
    this.releaseDateTextView = releaseDateTextView;
    this.releaseDateTitleTextView = releaseDateTitleTextView;
    this.scrollView = scrollView;
    this.seriesTextView = seriesTextView;
    this.twoColumnsLayout = twoColumnsLayout;
    this.variantTextView = variantTextView;
  }

  /**
   * Returns the root given to bind, which after inflate is the inflated layout root itself, never
   * the parent ViewGroup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attaching, so LayoutInflater has no parent to build layout params
   * from and the root's layout_ attributes are not applied until the caller adds it somewhere.
   */
  @NonNull
  public static AddautoDetailBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoDetailBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, so the call returns the
    // layout root rather than the parent, and the parent only supplies layout params. The adding
    // is done explicitly below.
    View root = inflater.inflate(R.layout.addauto_detail_bottomsheet, parent, false);
    // attachToParent must only be true with a non-null parent; with a null parent the addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after addView is fine because the lookup searches only below root, which attaching
    // does not change.
    return bind(root);
  }

  /**
   * The view must be a LinearLayout containing all thirty-one required ids; the return statement
   * below casts it, so any other root type throws ClassCastException.
   */
  @NonNull
  public static AddautoDetailBottomsheetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // Ids are checked in the order written, so when several are absent the error names the first.
    // For example, if both barcodeTextView and scrollView are absent, the message names
    // barcodeTextView's id.
    missingId: {
      id = R.id.backCoverIndicator;
      // findChildViewById is generic and the type comes from the variable, so a view of the wrong
      // class at this id throws ClassCastException on assignment instead of being reported as
      // missing.
      ImageView backCoverIndicator = ViewBindings.findChildViewById(rootView, id);
      if (backCoverIndicator == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.backdropOverlayView;
      // Declared as plain View, so any widget class at this id is accepted; only its absence
      // fails.
      View backdropOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlayView == null) {
        break missingId;
      }

      id = R.id.barcodeTextView;
      TextView barcodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.charactersDing;
      LinearLayout charactersDing = ViewBindings.findChildViewById(rootView, id);
      if (charactersDing == null) {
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

      id = R.id.creatorsTextView;
      TextView creatorsTextView = ViewBindings.findChildViewById(rootView, id);
      if (creatorsTextView == null) {
        break missingId;
      }

      id = R.id.creatorsViewGroup;
      FrameLayout creatorsViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (creatorsViewGroup == null) {
        break missingId;
      }

      id = R.id.detailsLoadingFrameLayout;
      FrameLayout detailsLoadingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLoadingFrameLayout == null) {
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
      // The layout must declare the app's IssueNumberTextView at this id; a plain TextView there
      // would fail the implicit cast.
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

      id = R.id.releaseDateTitleTextView;
      TextView releaseDateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.twoColumnsLayout;
      LinearLayout twoColumnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoColumnsLayout == null) {
        break missingId;
      }

      id = R.id.variantTextView;
      TextView variantTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantTextView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast is the point where a non-LinearLayout
      // root fails.
      return new AddautoDetailBottomsheetBinding((LinearLayout) rootView, backCoverIndicator,
          backdropImageView, backdropOverlayView, barcodeTextView, charactersDing,
          charactersTextView, charactersTitleTextView, coverDateTextView, coverDateTitleTextView,
          coverImageView, coverIndicatorLayout, coverLoadingFrameLayout, coverPriceTextView,
          creatorsTextView, creatorsViewGroup, detailsLoadingFrameLayout, findOnEbayLinearLayout,
          findOnEbayTextView, frontCoverIndicator, isKeyImageView, issueNumberTextView,
          keyComicContainer, keyReasonTextView, plotTextView, publisherTextView, releaseDateTextView,
          releaseDateTitleTextView, scrollView, seriesTextView, twoColumnsLayout,
          variantTextView);
    }
    // Converts the numeric id left by the break into its package:type/entry resource name, so the
    // message identifies the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is thrown rather than returned as null, so a successful bind always yields a
    // complete binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
