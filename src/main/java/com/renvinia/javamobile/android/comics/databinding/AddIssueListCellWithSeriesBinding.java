/*
 * Holds the views of the add_issue_list_cell_with_series layout in final fields, so callers can
 * use them without looking each one up. Both inflate overloads build the view tree and pass it to
 * bind. bind finds seven children by ID, reuses the root LinearLayout as constraintLayout and
 * builds the instance. bind can also be called directly on a tree that was inflated elsewhere. If
 * any lookup finds nothing, bind throws instead of returning, so a returned instance holds no null
 * view.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.TopCropBottomAlignImageView;
import com.renvinia.javamobile.android.comics.R;

public final class AddIssueListCellWithSeriesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBoxImageView;

  /**
   * This is the same object as rootView: bind fills it by casting the root, not by looking up a
   * child.
   */
  @NonNull
  public final LinearLayout constraintLayout;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TopCropBottomAlignImageView imageView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final TextView issueInfoTextView;

  @NonNull
  public final IssueNumberTextView issueNumberTextView;

  @NonNull
  public final TextView seriesTitleTextView;

  private AddIssueListCellWithSeriesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkBoxImageView, @NonNull LinearLayout constraintLayout,
      @NonNull TextView dateTextView, @NonNull TopCropBottomAlignImageView imageView,
      @NonNull ImageView isKeyImageView, @NonNull TextView issueInfoTextView,
      @NonNull IssueNumberTextView issueNumberTextView, @NonNull TextView seriesTitleTextView) {
    this.rootView = rootView;
    this.checkBoxImageView = checkBoxImageView;
    this.constraintLayout = constraintLayout;
    this.dateTextView = dateTextView;
    this.imageView = imageView;
    this.isKeyImageView = isKeyImageView;
    this.issueInfoTextView = issueInfoTextView;
    this.issueNumberTextView = issueNumberTextView;
    this.seriesTitleTextView = seriesTitleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddIssueListCellWithSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for the root, and the root
    // is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddIssueListCellWithSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout's own root rather than parent,
    // and any attaching is done by the addView below. Passing parent still lets the inflater build
    // layout params for the root. parent must be non-null when attachToParent is true, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.add_issue_list_cell_with_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddIssueListCellWithSeriesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out to the throw below, with id still holding the ID that was
    // missed; only a full pass reaches the return. Example: if checkBoxImageView is found but
    // dateTextView is not, id is R.id.dateTextView and the message ends with that entry's name in
    // package:id/dateTextView form.
    missingId: {
      id = R.id.checkBoxImageView;
      // findChildViewById takes its return type from this variable, so a view with this ID but of
      // another class fails here with a ClassCastException, not with the missing-view error.
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout constraintLayout = (LinearLayout) rootView;

      id = R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      TopCropBottomAlignImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.issueInfoTextView;
      TextView issueInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueInfoTextView == null) {
        break missingId;
      }

      id = R.id.issueNumberTextView;
      IssueNumberTextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.seriesTitleTextView;
      TextView seriesTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      return new AddIssueListCellWithSeriesBinding((LinearLayout) rootView, checkBoxImageView,
          constraintLayout, dateTextView, imageView, isKeyImageView, issueInfoTextView,
          issueNumberTextView, seriesTitleTextView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
