/*
 * Wraps the views of the cell_value_update_result layout, a ConstraintLayout root with twenty
 * required child views, in typed final fields. Callers either inflate the layout through one of
 * the inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * looks up every view by id and is the only caller of the private constructor. Because the
 * constructor runs only after every lookup has succeeded, each public field is non-null for the
 * life of the instance. A layout lacking any of the ids fails at bind time rather than later, when
 * the view is first used.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

public final class CellValueUpdateResultBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; bind obtains it by casting the view
   * it was given, not by an id lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is the view found by the id of the same name in bind. They are final
   * and never reassigned, so a binding stays tied to the one view tree it was built from.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View collectionStatusView;

  @NonNull
  public final TextView comicGradeTextView;

  @NonNull
  public final TopCropImageView coverImageView;

  @NonNull
  public final TextView covrPriceGradeAndValueTextView;

  @NonNull
  public final AppCompatImageView isKeyImageView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final View noGradeView;

  @NonNull
  public final TextView oldValueTextView;

  @NonNull
  public final TextView quantityTextView;

  @NonNull
  public final View secondPartSpacingView;

  @NonNull
  public final FrameLayout slabGradeContainer;

  @NonNull
  public final ImageView slabbedImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final LinearLayout valueBlock;

  @NonNull
  public final LinearLayout valueDifferenceContainer;

  @NonNull
  public final ImageView valueDifferenceImageView;

  @NonNull
  public final TextView valueDifferenceTextView;

  @NonNull
  public final TextView variantDescriptionTextView;

  @NonNull
  public final View verticalSeparatorBar;

  /**
   * Private, so bind is the only way to create an instance, and only after it has checked every
   * id; the constructor itself stores the views as given without further checks.
   */
  private CellValueUpdateResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull View collectionStatusView,
      @NonNull TextView comicGradeTextView, @NonNull TopCropImageView coverImageView,
      @NonNull TextView covrPriceGradeAndValueTextView,
      @NonNull AppCompatImageView isKeyImageView, @NonNull IssueNumberTextView issueNumberTextView,
      @NonNull View noGradeView, @NonNull TextView oldValueTextView,
      @NonNull TextView quantityTextView, @NonNull View secondPartSpacingView,
      @NonNull FrameLayout slabGradeContainer, @NonNull ImageView slabbedImageView,
      @NonNull TextView titleTextView, @NonNull LinearLayout valueBlock,
      @NonNull LinearLayout valueDifferenceContainer, @NonNull ImageView valueDifferenceImageView,
      @NonNull TextView valueDifferenceTextView, @NonNull TextView variantDescriptionTextView,
      @NonNull View verticalSeparatorBar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.collectionStatusView = collectionStatusView;
    this.comicGradeTextView = comicGradeTextView;
    this.coverImageView = coverImageView;
    this.covrPriceGradeAndValueTextView = covrPriceGradeAndValueTextView;
    this.isKeyImageView = isKeyImageView;
    this.issueNumberTextView = issueNumberTextView;
    this.noGradeView = noGradeView;
    this.oldValueTextView = oldValueTextView;
    this.quantityTextView = quantityTextView;
    this.secondPartSpacingView = secondPartSpacingView;
    this.slabGradeContainer = slabGradeContainer;
    this.slabbedImageView = slabbedImageView;
    this.titleTextView = titleTextView;
    this.valueBlock = valueBlock;
    this.valueDifferenceContainer = valueDifferenceContainer;
    this.valueDifferenceImageView = valueDifferenceImageView;
    this.valueDifferenceTextView = valueDifferenceTextView;
    this.variantDescriptionTextView = variantDescriptionTextView;
    this.verticalSeparatorBar = verticalSeparatorBar;
  }

  /**
   * Returns the ConstraintLayout type rather than plain View, so callers can use
   * constraint-specific API without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent the inflater has no
   * container to build layout params from, so the root's XML width and height are not applied
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static CellValueUpdateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellValueUpdateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params. Attaching,
    // when asked for, is done by hand below, which lets this call return the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.cell_value_update_result, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a layout missing an id throws with the view already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static CellValueUpdateResultBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step sets id before its lookup and breaks out on null. Lookups run in field order and
    // stop at the first missing view, so only that one is reported. For example, if noGradeView is
    // absent, the seven earlier lookups succeed, id is left at R.id.noGradeView, and the later
    // ones are never tried.
    missingId: {
      id = R.id.bottomLayout;
      // findChildViewById searches the children of rootView, not rootView itself, and yields null
      // when nothing matches. The result is cast to the declared type by inference, so a view with
      // the right id but an incompatible class throws ClassCastException instead of reaching the
      // null check.
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.collectionStatusView;
      View collectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatusView == null) {
        break missingId;
      }

      id = R.id.comicGradeTextView;
      TextView comicGradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (comicGradeTextView == null) {
        break missingId;
      }

      id = R.id.coverImageView;
      TopCropImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = R.id.covrPriceGradeAndValueTextView;
      TextView covrPriceGradeAndValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceGradeAndValueTextView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      AppCompatImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.noGradeView;
      View noGradeView = ViewBindings.findChildViewById(rootView, id);
      if (noGradeView == null) {
        break missingId;
      }

      id = R.id.oldValueTextView;
      TextView oldValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldValueTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.secondPartSpacingView;
      View secondPartSpacingView = ViewBindings.findChildViewById(rootView, id);
      if (secondPartSpacingView == null) {
        break missingId;
      }

      id = R.id.slabGradeContainer;
      FrameLayout slabGradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (slabGradeContainer == null) {
        break missingId;
      }

      id = R.id.slabbedImageView;
      ImageView slabbedImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueBlock;
      LinearLayout valueBlock = ViewBindings.findChildViewById(rootView, id);
      if (valueBlock == null) {
        break missingId;
      }

      id = R.id.valueDifferenceContainer;
      LinearLayout valueDifferenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (valueDifferenceContainer == null) {
        break missingId;
      }

      id = R.id.valueDifferenceImageView;
      ImageView valueDifferenceImageView = ViewBindings.findChildViewById(rootView, id);
      if (valueDifferenceImageView == null) {
        break missingId;
      }

      id = R.id.valueDifferenceTextView;
      TextView valueDifferenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueDifferenceTextView == null) {
        break missingId;
      }

      id = R.id.variantDescriptionTextView;
      TextView variantDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.verticalSeparatorBar;
      View verticalSeparatorBar = ViewBindings.findChildViewById(rootView, id);
      if (verticalSeparatorBar == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The cast to ConstraintLayout
      // happens here, after the id checks, so a root of another type throws ClassCastException
      // only once every child id has been found.
      return new CellValueUpdateResultBinding((ConstraintLayout) rootView, bottomLayout,
          collectionStatusView, comicGradeTextView, coverImageView, covrPriceGradeAndValueTextView,
          isKeyImageView, issueNumberTextView, noGradeView, oldValueTextView, quantityTextView,
          secondPartSpacingView, slabGradeContainer, slabbedImageView, titleTextView, valueBlock,
          valueDifferenceContainer, valueDifferenceImageView, valueDifferenceTextView,
          variantDescriptionTextView, verticalSeparatorBar);
    }
    // Turns the numeric id into its full resource name, in the form package:id/name, so the
    // message names the missing view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals that a required view is absent; nothing here catches it, so
    // it reaches whoever called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
