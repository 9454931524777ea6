/*
 * Wraps the fragment_value_update_report layout in an object whose final fields hold its root
 * LinearLayout and seventeen descendants found by id. The descendants include an ImageButton, a
 * covrPriceContainer FrameLayout, a RecyclerView, a SegmentedControl and the LinearLayouts,
 * ImageViews and TextViews of the update and collection totals blocks. Callers either inflate the
 * layout through inflate, which always ends in bind, or hand an already inflated view to bind
 * directly. bind resolves every descendant once and only then calls the private constructor, so a
 * returned binding never holds a null view. The first absent descendant aborts bind with an
 * exception naming its resource.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;

/**
 * Instances are immutable holders; because the constructor is private, bind is the only way to
 * create one, and both inflate overloads go through it.
 */
public final class FragmentValueUpdateReportBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and returned only by getRoot, which declares LinearLayout
   * instead of View so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton collectionStatusButton;

  @NonNull
  public final LinearLayout collectionTotalsBlock;

  @NonNull
  public final LinearLayout collectionTotalsDifferenceContainer;

  @NonNull
  public final ImageView collectionTotalsDifferenceImageView;

  @NonNull
  public final TextView collectionTotalsDifferenceTextView;

  @NonNull
  public final TextView collectionTotalsNewValueTextView;

  @NonNull
  public final TextView collectionTotalsOldValueTextView;

  @NonNull
  public final FrameLayout covrPriceContainer;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a looked-up child: bind fills it by casting the root, so it is the very same LinearLayout
   * object that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final SegmentedControl sortSegmentedControl;

  @NonNull
  public final TextView totalComicsUpdatedTextView;

  @NonNull
  public final LinearLayout updateTotalsBlock;

  @NonNull
  public final LinearLayout updateTotalsDifferenceContainer;

  @NonNull
  public final ImageView updateTotalsDifferenceImageView;

  @NonNull
  public final TextView updateTotalsDifferenceTextView;

  @NonNull
  public final TextView updateTotalsNewValueTextView;

  @NonNull
  public final TextView updateTotalsOldValueTextView;

  /**
   * Only stores references; every lookup and null check has already happened in bind, which is
   * what lets each field carry a non-null guarantee.
   */
  private FragmentValueUpdateReportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton collectionStatusButton,
      @NonNull LinearLayout collectionTotalsBlock,
      @NonNull LinearLayout collectionTotalsDifferenceContainer,
      @NonNull ImageView collectionTotalsDifferenceImageView,
      @NonNull TextView collectionTotalsDifferenceTextView,
      @NonNull TextView collectionTotalsNewValueTextView,
      @NonNull TextView collectionTotalsOldValueTextView,
      @NonNull FrameLayout covrPriceContainer, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull SegmentedControl sortSegmentedControl,
      @NonNull TextView totalComicsUpdatedTextView, @NonNull LinearLayout updateTotalsBlock,
      @NonNull LinearLayout updateTotalsDifferenceContainer,
      @NonNull ImageView updateTotalsDifferenceImageView,
      @NonNull TextView updateTotalsDifferenceTextView,
      @NonNull TextView updateTotalsNewValueTextView, @NonNull TextView updateTotalsOldValueTextView) {
    this.rootView = rootView;
    this.collectionStatusButton = collectionStatusButton;
    this.collectionTotalsBlock = collectionTotalsBlock;
    this.collectionTotalsDifferenceContainer = collectionTotalsDifferenceContainer;
    this.collectionTotalsDifferenceImageView = collectionTotalsDifferenceImageView;
    this.collectionTotalsDifferenceTextView = collectionTotalsDifferenceTextView;
    this.collectionTotalsNewValueTextView = collectionTotalsNewValueTextView;
    this.collectionTotalsOldValueTextView = collectionTotalsOldValueTextView;
    this.covrPriceContainer = covrPriceContainer;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.sortSegmentedControl = sortSegmentedControl;
    this.totalComicsUpdatedTextView = totalComicsUpdatedTextView;
    this.updateTotalsBlock = updateTotalsBlock;
    this.updateTotalsDifferenceContainer = updateTotalsDifferenceContainer;
    this.updateTotalsDifferenceImageView = updateTotalsDifferenceImageView;
    this.updateTotalsDifferenceTextView = updateTotalsDifferenceTextView;
    this.updateTotalsNewValueTextView = updateTotalsNewValueTextView;
    this.updateTotalsOldValueTextView = updateTotalsOldValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view on every call, never a new inflation.
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no layout parameters from a container and is not
   * attached anywhere, so the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentValueUpdateReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout parameters for the root; whether the root is
   * attached depends only on attachToParent, and attaching happens after inflation.
   */
  @NonNull
  public static FragmentValueUpdateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater returns the parent rather than the
    // layout's root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.fragment_value_update_report, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown with the root
    // already attached to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree was built from this layout. The root must be a LinearLayout, or
   * the cast below throws ClassCastException; that cast is reached only once the first nine
   * lookups succeed.
   */
  @NonNull
  public static FragmentValueUpdateReportBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Each step writes id before searching, so a break leaves id holding exactly the first view
    // not found; with several missing, the earliest in this order is reported. Each result is
    // assigned to its declared type, so a view of another class under the same id fails with
    // ClassCastException rather than the missing-view error.
    missingId: {
      id = R.id.collectionStatusButton;
      ImageButton collectionStatusButton = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatusButton == null) {
        break missingId;
      }

      id = R.id.collectionTotalsBlock;
      LinearLayout collectionTotalsBlock = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsBlock == null) {
        break missingId;
      }

      id = R.id.collectionTotalsDifferenceContainer;
      LinearLayout collectionTotalsDifferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsDifferenceContainer == null) {
        break missingId;
      }

      id = R.id.collectionTotalsDifferenceImageView;
      ImageView collectionTotalsDifferenceImageView = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsDifferenceImageView == null) {
        break missingId;
      }

      id = R.id.collectionTotalsDifferenceTextView;
      TextView collectionTotalsDifferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsDifferenceTextView == null) {
        break missingId;
      }

      id = R.id.collectionTotalsNewValueTextView;
      TextView collectionTotalsNewValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsNewValueTextView == null) {
        break missingId;
      }

      id = R.id.collectionTotalsOldValueTextView;
      TextView collectionTotalsOldValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (collectionTotalsOldValueTextView == null) {
        break missingId;
      }

      id = R.id.covrPriceContainer;
      FrameLayout covrPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // No search and no id update here: the root itself is reused, so any later failure still
      // reports the id of the child being looked up at that point.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.sortSegmentedControl;
      SegmentedControl sortSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (sortSegmentedControl == null) {
        break missingId;
      }

      id = R.id.totalComicsUpdatedTextView;
      TextView totalComicsUpdatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalComicsUpdatedTextView == null) {
        break missingId;
      }

      id = R.id.updateTotalsBlock;
      LinearLayout updateTotalsBlock = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsBlock == null) {
        break missingId;
      }

      id = R.id.updateTotalsDifferenceContainer;
      LinearLayout updateTotalsDifferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsDifferenceContainer == null) {
        break missingId;
      }

      id = R.id.updateTotalsDifferenceImageView;
      ImageView updateTotalsDifferenceImageView = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsDifferenceImageView == null) {
        break missingId;
      }

      id = R.id.updateTotalsDifferenceTextView;
      TextView updateTotalsDifferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsDifferenceTextView == null) {
        break missingId;
      }

      id = R.id.updateTotalsNewValueTextView;
      TextView updateTotalsNewValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsNewValueTextView == null) {
        break missingId;
      }

      id = R.id.updateTotalsOldValueTextView;
      TextView updateTotalsOldValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateTotalsOldValueTextView == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeeded; rootView is cast again here, yielding
      // the same object already held in rootLayout.
      return new FragmentValueUpdateReportBinding((LinearLayout) rootView, collectionStatusButton,
          collectionTotalsBlock, collectionTotalsDifferenceContainer,
          collectionTotalsDifferenceImageView, collectionTotalsDifferenceTextView,
          collectionTotalsNewValueTextView, collectionTotalsOldValueTextView, covrPriceContainer,
          recyclerView, rootLayout, sortSegmentedControl, totalComicsUpdatedTextView,
          updateTotalsBlock, updateTotalsDifferenceContainer, updateTotalsDifferenceImageView,
          updateTotalsDifferenceTextView, updateTotalsNewValueTextView, updateTotalsOldValueTextView);
    }
    // getResourceName converts the numeric id into its package:type/entry form, so with
    // recyclerView absent the message ends in id/recyclerView rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates unchanged out of both inflate overloads; no partially filled binding is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
