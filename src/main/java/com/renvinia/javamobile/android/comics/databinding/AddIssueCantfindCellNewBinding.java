/*
 * Binds the add_issue_cantfind_cell_new layout to typed fields: inflate builds the view tree from
 * that layout and hands its root to bind, which looks up four required child views by id and
 * stores them with the root in a new instance with final fields. The root must be a
 * ConstraintLayout and is kept twice, privately as rootView (returned by getRoot) and publicly as
 * constraintLayout. A missing child stops binding with a NullPointerException carrying that id's
 * resource name, so the layout and this class must stay in step.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueCantfindCellNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final TextView seriesTextView;

  @NonNull
  public final LinearLayout topBlock;

  @NonNull
  public final TextView variantDescriptionTextView;

  private AddIssueCantfindCellNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull TopCropBottomAlignImageView imageView,
      @NonNull TextView seriesTextView, @NonNull LinearLayout topBlock,
      @NonNull TextView variantDescriptionTextView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.seriesTextView = seriesTextView;
    this.topBlock = topBlock;
    this.variantDescriptionTextView = variantDescriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueCantfindCellNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueCantfindCellNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with a hard-coded false lets the inflater build layout params suited to the
    // parent's type without attaching; attaching happens by hand below, and only when asked.
    View root = inflater.inflate(R.layout.add_issue_cantfind_cell_new, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueCantfindCellNewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // rather than with the missing-id error.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.seriesTextView;
      TextView seriesTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTextView == null) {
        break missingId;
      }

      id = R.id.topBlock;
      LinearLayout topBlock = ViewBindings.findChildViewById(rootView, id);
      if (topBlock == null) {
        break missingId;
      }

      id = R.id.variantDescriptionTextView;
      TextView variantDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionTextView == null) {
        break missingId;
      }

      return new AddIssueCantfindCellNewBinding((ConstraintLayout) rootView, constraintLayout,
          imageView, seriesTextView, topBlock, variantDescriptionTextView);
    }
    // Example: if seriesTextView and topBlock are both absent, id still holds R.id.seriesTextView
    // when the break fires, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
