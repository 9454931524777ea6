/*
 * Binds the fragment_search_results_details layout: a LinearLayout root and twenty-one required
 * descendants, among them several nested containers and two cover indicator images. Callers obtain
 * an instance through inflate or bind, never the constructor. inflate inflates without attaching,
 * optionally attaches, and then delegates to bind. bind resolves each id in turn and builds the
 * object only once all twenty-one are present. On the first missing id, bind throws
 * NullPointerException carrying that id's resource name, so no half-filled binding is ever
 * returned.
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
import com.renvinia.javamobile.android.comics.R;

/**
 * Holds final references only; it keeps no other state and never re-queries the hierarchy after
 * bind.
 */
public final class FragmentSearchResultsDetailsBinding implements ViewBinding {
  /**
   * Root of the layout as a LinearLayout. It is cast from the view passed to bind, so a root of
   * another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up before any other view, so in a layout missing several ids this is the first one
   * reported if absent.
   */
  @NonNull
  public final ImageView backCoverIndicator;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final LinearLayout charactersLayout;

  @NonNull
  public final TextView coverDateTextView;

  @NonNull
  public final TextView coverDateTitleTextView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final LinearLayout coverIndicatorLayout;

  /**
   * Exposed as a FrameLayout, which is the type bind requests for this id. A view of a different
   * class under this id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final FrameLayout coverLoadingFrameLayout;

  @NonNull
  public final TextView coverPriceTextView;

  @NonNull
  public final LinearLayout creatorsLayout;

  @NonNull
  public final ImageView frontCoverIndicator;

  @NonNull
  public final ImageView isKeyImageView;

  /**
   * Custom view type; as with the other fields, bind gives it no fallback if the id holds another
   * class.
   */
  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final LinearLayout keyComicContainer;

  @NonNull
  public final TextView keyReasonTextView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final TextView releaseDateTextView;

  @NonNull
  public final TextView releaseDateTitleTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView variantTextView;

  /**
   * Private, so every instance comes from bind, which guarantees each argument was found and is
   * non-null.
   */
  private FragmentSearchResultsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backCoverIndicator, @NonNull TextView barcodeTextView,
      @NonNull LinearLayout cellContainer, @NonNull LinearLayout charactersLayout,
      @NonNull TextView coverDateTextView, @NonNull TextView coverDateTitleTextView,
      @NonNull ImageView coverImageView, @NonNull LinearLayout coverIndicatorLayout,
      @NonNull FrameLayout coverLoadingFrameLayout, @NonNull TextView coverPriceTextView,
      @NonNull LinearLayout creatorsLayout, @NonNull ImageView frontCoverIndicator,
      @NonNull ImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull LinearLayout keyComicContainer, @NonNull TextView keyReasonTextView,
      @NonNull TextView publisherTextView, @NonNull TextView releaseDateTextView,
      @NonNull TextView releaseDateTitleTextView, @NonNull TextView seriesTextView,
      @NonNull TextView variantTextView) {
    this.rootView = rootView;
    this.backCoverIndicator = backCoverIndicator;
    this.barcodeTextView = barcodeTextView;
    this.cellContainer = cellContainer;
    this.charactersLayout = charactersLayout;
    this.coverDateTextView = coverDateTextView;
    this.coverDateTitleTextView = coverDateTitleTextView;
    this.coverImageView = coverImageView;
    this.coverIndicatorLayout = coverIndicatorLayout;
    this.coverLoadingFrameLayout = coverLoadingFrameLayout;
    this.coverPriceTextView = coverPriceTextView;
    this.creatorsLayout = creatorsLayout;
    this.frontCoverIndicator = frontCoverIndicator;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyComicContainer = keyComicContainer;
    this.keyReasonTextView = keyReasonTextView;
    this.publisherTextView = publisherTextView;
    this.releaseDateTextView = releaseDateTextView;
    this.releaseDateTitleTextView = releaseDateTitleTextView;
    this.seriesTextView = seriesTextView;
    this.variantTextView = variantTextView;
  }

  /**
   * Covariant override of ViewBinding.getRoot, returning the LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static FragmentSearchResultsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchResultsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root itself. Passing true
    // would return parent instead, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_search_results_details, parent, false);
    // Manual attach keeps the returned root unchanged. This requires a non-null parent, since
    // addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, such as by a fragment host. Checks follow field order,
   * backCoverIndicator first and variantTextView last, so earlier missing ids mask later ones.
   */
  @NonNull
  public static FragmentSearchResultsDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.backCoverIndicator;
      // findChildViewById looks only beneath rootView, so the root's own id never satisfies a
      // lookup here.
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
      // The only FrameLayout looked up in this binding; every other container is requested as a
      // LinearLayout.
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

      // Reached only when all twenty-one lookups returned non-null. The cast to LinearLayout
      // enforces the root type expected by the field.
      return new FragmentSearchResultsDetailsBinding((LinearLayout) rootView, backCoverIndicator,
          barcodeTextView, cellContainer, charactersLayout, coverDateTextView, coverDateTitleTextView,
          coverImageView, coverIndicatorLayout, coverLoadingFrameLayout, coverPriceTextView,
          creatorsLayout, frontCoverIndicator, isKeyImageView, issueNumberTextView,
          keyComicContainer, keyReasonTextView, publisherTextView, releaseDateTextView,
          releaseDateTitleTextView, seriesTextView, variantTextView);
    }
    // Converts the last assigned id back to its resource name. If only publisherTextView were
    // missing, sixteen checks pass and the message names publisherTextView.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is used rather than a null return so bind can keep its NonNull contract.
    // getResourceName throws Resources.NotFoundException instead of returning null, so concat
    // always gets a string.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
