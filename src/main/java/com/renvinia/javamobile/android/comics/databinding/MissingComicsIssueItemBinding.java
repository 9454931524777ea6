/*
 * Binds the R.layout.missing_comics_issue_item row, whose root is a LinearLayout, to typed fields
 * for its three TextViews: hideFromMissingComicsTextView, missingIssuesTextView and
 * openInAddScreenTextView. Both inflate overloads end in bind, which can also wrap an existing
 * view. bind resolves the ids in declaration order and throws a NullPointerException naming the
 * first id it cannot find. Only when all three are found does it build the binding, so callers
 * never see a half-filled one.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class MissingComicsIssueItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hideFromMissingComicsTextView;

  @NonNull
  public final TextView missingIssuesTextView;

  @NonNull
  public final TextView openInAddScreenTextView;

  /**
   * Private, so that bind is the only way in, which keeps every field non-null.
   */
  private MissingComicsIssueItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hideFromMissingComicsTextView, @NonNull TextView missingIssuesTextView,
      @NonNull TextView openInAddScreenTextView) {
    this.rootView = rootView;
    this.hideFromMissingComicsTextView = hideFromMissingComicsTextView;
    this.missingIssuesTextView = missingIssuesTextView;
    this.openInAddScreenTextView = openInAddScreenTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MissingComicsIssueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the root then gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MissingComicsIssueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent while the returned
    // view stays the row itself, which bind needs.
    View root = inflater.inflate(R.layout.missing_comics_issue_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MissingComicsIssueItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.hideFromMissingComicsTextView;
      TextView hideFromMissingComicsTextView = ViewBindings.findChildViewById(rootView, id);
      if (hideFromMissingComicsTextView == null) {
        break missingId;
      }

      id = R.id.missingIssuesTextView;
      TextView missingIssuesTextView = ViewBindings.findChildViewById(rootView, id);
      if (missingIssuesTextView == null) {
        break missingId;
      }

      id = R.id.openInAddScreenTextView;
      TextView openInAddScreenTextView = ViewBindings.findChildViewById(rootView, id);
      if (openInAddScreenTextView == null) {
        break missingId;
      }

      // Because the cast comes last, a wrong root type shows up only after the three child lookups
      // pass.
      return new MissingComicsIssueItemBinding((LinearLayout) rootView,
          hideFromMissingComicsTextView, missingIssuesTextView, openInAddScreenTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
