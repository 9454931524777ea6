/*
 * Gives typed, non-null references to the eighteen child views of the
 * fragment_search_image_results_old layout plus its FrameLayout root, so callers need no lookups
 * of their own. Either inflate overload inflates the layout and hands its root to bind. bind looks
 * up every required id in a fixed order and passes the found views to the private constructor. If
 * any view is absent, bind throws instead of building an object, so a binding exists only when
 * every view was found. All fields are final and never change after construction.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.main.BackdropCrossFadeLayout;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads also
 * end in bind.
 */
public final class FragmentSearchImageResultsOldBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it is given to
   * FrameLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BackdropCrossFadeLayout backdropCrossFadeLayout;

  @NonNull
  public final TextView barcodeTextView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final TextView coverDateTextView;

  @NonNull
  public final TextView coverDateTitleTextView;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final TextView coverPriceTextView;

  @NonNull
  public final ImageView isKeyImageView;

  /**
   * Declared with a custom view type. findChildViewById is generic, so if a plain TextView carried
   * this id, the assignment in bind would fail with ClassCastException rather than yield null.
   */
  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final LinearLayout keyComicContainer;

  @NonNull
  public final TextView keyReasonTextView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView publisherTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView releaseDateTextView;

  @NonNull
  public final TextView releaseDateTitleTextView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final TextView variantTextView;

  /**
   * Stores each view exactly as given. bind has already rejected every null lookup before calling
   * here, which the NonNull annotations on the fields depend on.
   */
  private FragmentSearchImageResultsOldBinding(@NonNull FrameLayout rootView,
      @NonNull BackdropCrossFadeLayout backdropCrossFadeLayout, @NonNull TextView barcodeTextView,
      @NonNull LinearLayout cellContainer, @NonNull TextView coverDateTextView,
      @NonNull TextView coverDateTitleTextView, @NonNull ImageView coverImageView,
      @NonNull TextView coverPriceTextView, @NonNull ImageView isKeyImageView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull LinearLayout keyComicContainer,
      @NonNull TextView keyReasonTextView, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView publisherTextView, @NonNull RecyclerView recyclerView,
      @NonNull TextView releaseDateTextView, @NonNull TextView releaseDateTitleTextView,
      @NonNull TextView seriesTextView, @NonNull TextView variantTextView) {
    this.rootView = rootView;
    this.backdropCrossFadeLayout = backdropCrossFadeLayout;
    this.barcodeTextView = barcodeTextView;
    this.cellContainer = cellContainer;
    this.coverDateTextView = coverDateTextView;
    this.coverDateTitleTextView = coverDateTitleTextView;
    this.coverImageView = coverImageView;
    this.coverPriceTextView = coverPriceTextView;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.keyComicContainer = keyComicContainer;
    this.keyReasonTextView = keyReasonTextView;
    this.nestedScrollView = nestedScrollView;
    this.publisherTextView = publisherTextView;
    this.recyclerView = recyclerView;
    this.releaseDateTextView = releaseDateTextView;
    this.releaseDateTitleTextView = releaseDateTitleTextView;
    this.seriesTextView = seriesTextView;
    this.variantTextView = variantTextView;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers get the concrete root without
   * casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a parent and is attached nowhere, so the
   * caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentSearchImageResultsOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchImageResultsOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root. attachToRoot is
    // false so inflate returns the layout root rather than parent, and that root is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_search_image_results_old, parent, false);
    // Attaching by hand keeps the local root pointing at the layout root. parent must be non-null
    // whenever attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only one from inflate. Ids are
   * checked in the same alphabetical order as the fields, from backdropCrossFadeLayout to
   * variantTextView.
   */
  @NonNull
  public static FragmentSearchImageResultsOldBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.backdropCrossFadeLayout;
      // findChildViewById searches the views below rootView, so an id carried only by rootView
      // itself is not found here.
      BackdropCrossFadeLayout backdropCrossFadeLayout = ViewBindings.findChildViewById(rootView, id);
      if (backdropCrossFadeLayout == null) {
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

      id = R.id.coverPriceTextView;
      TextView coverPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (coverPriceTextView == null) {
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.publisherTextView;
      TextView publisherTextView = ViewBindings.findChildViewById(rootView, id);
      if (publisherTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // Reached only after all eighteen lookups succeed. The cast assumes the layout root is a
      // FrameLayout.
      return new FragmentSearchImageResultsOldBinding((FrameLayout) rootView,
          backdropCrossFadeLayout, barcodeTextView, cellContainer, coverDateTextView,
          coverDateTitleTextView, coverImageView, coverPriceTextView, isKeyImageView,
          issueNumberTextView, keyComicContainer, keyReasonTextView, nestedScrollView,
          publisherTextView, recyclerView, releaseDateTextView, releaseDateTitleTextView,
          seriesTextView, variantTextView);
    }
    // getResourceName turns the saved int id back into its full resource name, so the message
    // names the view. For example, a layout lacking only variantTextView passes seventeen checks
    // and then reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the NonNull promise of bind. concat never sees null, because
    // getResourceName either returns a name or throws Resources.NotFoundException for an unknown
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
