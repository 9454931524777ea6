/*
 * Binds the 35 required children of the fragment_find_value_cover_results layout, and its
 * LinearLayout root, to typed final fields. Callers either inflate the layout with an inflate
 * method or pass an inflated root to bind, and both routes end in bind. bind searches for each
 * child by id in field-name order, casts it to its field's type, and hands all of them to the
 * private constructor. A single absent child makes bind throw, so a returned binding never has an
 * unset field. The instance holds only these references and changes none of the views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.main.BackdropCrossFadeLayout;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.MaxWidthLinearLayout;
import com.renvinia.android.view.RawSlabbedPillView;
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentFindValueCoverResultsBinding implements ViewBinding {
  /**
   * Unlike FragmentFindValueCoverBinding, no public field aliases the root here; callers reach it
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView asteriskTextView;

  /**
   * Typed as an androidx ConstraintLayout, so the layout must declare this id on that class or a
   * subclass; otherwise bind's cast throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout autoSizingTextContainer;

  /**
   * Declared with a view class from another package of the app; bind only casts to it, so the
   * layout entry must be that class or a subclass.
   */
  @NonNull
  public final BackdropCrossFadeLayout backdropCrossFadeLayout;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final LinearLayout cellContainer;

  /**
   * Typed as the Material Components LinearProgressIndicator; the same cast rule as for the other
   * typed views applies.
   */
  @NonNull
  public final LinearProgressIndicator cloudCountProgressIndicator;

  @NonNull
  public final TextView coverDateTextView;

  @NonNull
  public final TextView coverDateTitleTextView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView coverPriceTextView;

  /**
   * Shares the MaxWidthLinearLayout type with popularityBarLayout, so both layout entries must use
   * that class or a subclass.
   */
  @NonNull
  public final MaxWidthLinearLayout covrPriceBlock;

  @NonNull
  public final FrameLayout covrPriceContainer;

  @NonNull
  public final LinearLayout gradeLayout;

  @NonNull
  public final TextView gradeTextView;

  @NonNull
  public final ImageView isKeyImageView;

  /**
   * Declared as IssueNumberTextView rather than a plain TextView, so a plain TextView under this
   * id would fail the cast in bind.
   */
  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final LinearLayout keyComicContainer;

  @NonNull
  public final TextView keyReasonTextView;

  @NonNull
  public final TextView lastSaleTextView;

  @NonNull
  public final LinearLayout leftColumnLayout;

  @NonNull
  public final TextView mccTextView;

  @NonNull
  public final TextView noSalesFoundTextView;

  @NonNull
  public final MaxWidthLinearLayout popularityBarLayout;

  @NonNull
  public final TextView publisherTextView;

  /**
   * Another app view type; bind checks only that a view with this id exists and casts it, and sets
   * none of its content.
   */
  @NonNull
  public final RawSlabbedPillView rawSlabbedPillView;

  /**
   * Exposed as found: this binding sets no adapter or layout manager, so the list shows nothing
   * until a caller configures it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView releaseDateTextView;

  @NonNull
  public final TextView releaseDateTitleTextView;

  @NonNull
  public final LinearLayout rightColumnLayout;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final ImageView thumbsUpImageView;

  @NonNull
  public final TextView valueTextView;

  @NonNull
  public final TextView variantTextView;

  /**
   * Paired with viewOnCovrPriceTextView below; both are looked up separately, and each one's
   * absence is reported under its own id.
   */
  @NonNull
  public final FrameLayout viewOnCovrPriceLayout;

  @NonNull
  public final TextView viewOnCovrPriceTextView;

  /**
   * Only bind calls this, and it passes arguments in field-name order. Many parameters share a
   * type, for example the many TextView ones, so swapping two of them would still compile but
   * would wire each field to the wrong view.
   */
  private FragmentFindValueCoverResultsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView asteriskTextView, @NonNull ConstraintLayout autoSizingTextContainer,
      @NonNull BackdropCrossFadeLayout backdropCrossFadeLayout, @NonNull TextView barcodeTextView,
      @NonNull LinearLayout cellContainer,
      @NonNull LinearProgressIndicator cloudCountProgressIndicator,
      @NonNull TextView coverDateTextView, @NonNull TextView coverDateTitleTextView,
      @NonNull ImageView coverImageView, @NonNull TextView coverPriceTextView,
      @NonNull MaxWidthLinearLayout covrPriceBlock, @NonNull FrameLayout covrPriceContainer,
      @NonNull LinearLayout gradeLayout, @NonNull TextView gradeTextView,
      @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull LinearLayout keyComicContainer, @NonNull TextView keyReasonTextView,
      @NonNull TextView lastSaleTextView, @NonNull LinearLayout leftColumnLayout,
      @NonNull TextView mccTextView, @NonNull TextView noSalesFoundTextView,
      @NonNull MaxWidthLinearLayout popularityBarLayout, @NonNull TextView publisherTextView,
      @NonNull RawSlabbedPillView rawSlabbedPillView, @NonNull RecyclerView recyclerView,
      @NonNull TextView releaseDateTextView, @NonNull TextView releaseDateTitleTextView,
      @NonNull LinearLayout rightColumnLayout, @NonNull TextView seriesTextView,
      @NonNull ImageView thumbsUpImageView, @NonNull TextView valueTextView,
      @NonNull TextView variantTextView, @NonNull FrameLayout viewOnCovrPriceLayout,
      @NonNull TextView viewOnCovrPriceTextView) {
    this.rootView = rootView;
    this.asteriskTextView = asteriskTextView;
    this.autoSizingTextContainer = autoSizingTextContainer;
    this.backdropCrossFadeLayout = backdropCrossFadeLayout;
    this.barcodeTextView = barcodeTextView;
    this.cellContainer = cellContainer;
    this.cloudCountProgressIndicator = cloudCountProgressIndicator;
    this.coverDateTextView = coverDateTextView;
    this.coverDateTitleTextView = coverDateTitleTextView;
    this.coverImageView = coverImageView;
    this.coverPriceTextView = coverPriceTextView;
    this.covrPriceBlock = covrPriceBlock;
    this.covrPriceContainer = covrPriceContainer;
    this.gradeLayout = gradeLayout;
    this.gradeTextView = gradeTextView;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyComicContainer = keyComicContainer;
    this.keyReasonTextView = keyReasonTextView;
    this.lastSaleTextView = lastSaleTextView;
    this.leftColumnLayout = leftColumnLayout;
    this.mccTextView = mccTextView;
    this.noSalesFoundTextView = noSalesFoundTextView;
    this.popularityBarLayout = popularityBarLayout;
    this.publisherTextView = publisherTextView;
    this.rawSlabbedPillView = rawSlabbedPillView;
    this.recyclerView = recyclerView;
    this.releaseDateTextView = releaseDateTextView;
    this.releaseDateTitleTextView = releaseDateTitleTextView;
    this.rightColumnLayout = rightColumnLayout;
    this.seriesTextView = seriesTextView;
    this.thumbsUpImageView = thumbsUpImageView;
    this.valueTextView = valueTextView;
    this.variantTextView = variantTextView;
    this.viewOnCovrPriceLayout = viewOnCovrPriceLayout;
    this.viewOnCovrPriceTextView = viewOnCovrPriceTextView;
  }

  /**
   * Returns the LinearLayout that bind received and cast, the same view whose children the fields
   * point to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindValueCoverResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueCoverResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attach, so the inflater returns the layout root itself, while a
    // non-null parent still supplies its layout params. Adding to the parent happens by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_find_value_cover_results, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindValueCoverResultsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    // The labeled block gives every lookup one shared exit: a null result breaks out with id still
    // naming the view just tried. The block ends in a return, so the code after it runs only after
    // a break.
    missingId: {
      id = R.id.asteriskTextView;
      // Because lookups go in field-name order, if both asteriskTextView and
      // viewOnCovrPriceTextView were absent, this first check would break and the message would
      // name only asteriskTextView.
      TextView asteriskTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (asteriskTextView == null) {
        break missingId;
      }

      id = R.id.autoSizingTextContainer;
      ConstraintLayout autoSizingTextContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (autoSizingTextContainer == null) {
        break missingId;
      }

      id = R.id.backdropCrossFadeLayout;
      BackdropCrossFadeLayout backdropCrossFadeLayout = (BackdropCrossFadeLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdropCrossFadeLayout == null) {
        break missingId;
      }

      id = R.id.barcodeTextView;
      TextView barcodeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      id = R.id.cellContainer;
      LinearLayout cellContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      id = R.id.cloudCountProgressIndicator;
      // A view under this id that is not a LinearProgressIndicator makes this cast throw
      // ClassCastException rather than the missing-view error.
      LinearProgressIndicator cloudCountProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (cloudCountProgressIndicator == null) {
        break missingId;
      }

      id = R.id.coverDateTextView;
      TextView coverDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coverDateTextView == null) {
        break missingId;
      }

      id = R.id.coverDateTitleTextView;
      TextView coverDateTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coverDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      ImageView coverImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.coverPriceTextView;
      TextView coverPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (coverPriceTextView == null) {
        break missingId;
      }

      id = R.id.covrPriceBlock;
      MaxWidthLinearLayout covrPriceBlock = (MaxWidthLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (covrPriceBlock == null) {
        break missingId;
      }

      id = R.id.covrPriceContainer;
      FrameLayout covrPriceContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (covrPriceContainer == null) {
        break missingId;
      }

      id = R.id.gradeLayout;
      LinearLayout gradeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gradeLayout == null) {
        break missingId;
      }

      id = R.id.gradeTextView;
      TextView gradeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gradeTextView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      // The cast is unchecked before it runs; a mismatched view type surfaces here as a
      // ClassCastException that bind does not catch.
      IssueNumberTextView issueNumberTextView = (IssueNumberTextView) ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.keyComicContainer;
      LinearLayout keyComicContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (keyComicContainer == null) {
        break missingId;
      }

      id = R.id.keyReasonTextView;
      TextView keyReasonTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keyReasonTextView == null) {
        break missingId;
      }

      id = R.id.lastSaleTextView;
      TextView lastSaleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastSaleTextView == null) {
        break missingId;
      }

      id = R.id.leftColumnLayout;
      LinearLayout leftColumnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftColumnLayout == null) {
        break missingId;
      }

      id = R.id.mccTextView;
      TextView mccTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mccTextView == null) {
        break missingId;
      }

      id = R.id.noSalesFoundTextView;
      TextView noSalesFoundTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noSalesFoundTextView == null) {
        break missingId;
      }

      id = R.id.popularityBarLayout;
      MaxWidthLinearLayout popularityBarLayout = (MaxWidthLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (popularityBarLayout == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.rawSlabbedPillView;
      RawSlabbedPillView rawSlabbedPillView = (RawSlabbedPillView) ViewBindings.findChildViewById(rootView, id);
      if (rawSlabbedPillView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A null here means the layout has no view with this id, not an empty list; bind treats it
      // as fatal like every other lookup.
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.releaseDateTextView;
      TextView releaseDateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTextView == null) {
        break missingId;
      }

      id = R.id.releaseDateTitleTextView;
      TextView releaseDateTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (releaseDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.rightColumnLayout;
      LinearLayout rightColumnLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightColumnLayout == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.thumbsUpImageView;
      ImageView thumbsUpImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbsUpImageView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      id = R.id.variantTextView;
      TextView variantTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (variantTextView == null) {
        break missingId;
      }

      id = R.id.viewOnCovrPriceLayout;
      FrameLayout viewOnCovrPriceLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (viewOnCovrPriceLayout == null) {
        break missingId;
      }

      id = R.id.viewOnCovrPriceTextView;
      TextView viewOnCovrPriceTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (viewOnCovrPriceTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all 35 lookups succeed. So a root that
      // is missing a child fails with the NullPointerException below first, and a root that is not
      // a LinearLayout but has every child fails here with ClassCastException.
      return new FragmentFindValueCoverResultsBinding((LinearLayout) rootView, asteriskTextView,
          autoSizingTextContainer, backdropCrossFadeLayout, barcodeTextView, cellContainer,
          cloudCountProgressIndicator, coverDateTextView, coverDateTitleTextView, coverImageView,
          coverPriceTextView, covrPriceBlock, covrPriceContainer, gradeLayout, gradeTextView,
          isKeyImageView, issueNumberTextView, keyComicContainer, keyReasonTextView,
          lastSaleTextView, leftColumnLayout, mccTextView, noSalesFoundTextView, popularityBarLayout,
          publisherTextView, rawSlabbedPillView, recyclerView, releaseDateTextView,
          releaseDateTitleTextView, rightColumnLayout, seriesTextView, thumbsUpImageView,
          valueTextView, variantTextView, viewOnCovrPriceLayout, viewOnCovrPriceTextView);
    }
    // getResourceName maps the failed id back to its package:type/entry name, which makes the
    // message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller that wants to handle a missing view must catch
    // that type; the message ends with the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
