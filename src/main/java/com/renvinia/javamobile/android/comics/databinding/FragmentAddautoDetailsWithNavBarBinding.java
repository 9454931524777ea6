/*
 * Gives typed access to the views of the fragment_addauto_details_with_nav_bar layout: a
 * FrameLayout root holding a WebView, a back button, a ZoomedImageView backdrop, an issue number
 * label, and a top bar with its own label and separator. Both inflate overloads end in bind, which
 * looks up seven children by id in a fixed order. It stops at the first child that is absent and
 * throws a NullPointerException naming it. The constructor is private and only bind calls it, so a
 * binding exists only once every lookup has succeeded, and its final fields never change
 * afterwards.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.ZoomedImageView;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentAddautoDetailsWithNavBarBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot(). bind passes this same view as detailFrameLayout,
   * so both names refer to one FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView addautoDetailsWebview;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final ZoomedImageView backdropImageView;

  @NonNull
  public final FrameLayout detailFrameLayout;

  @NonNull
  public final TextView issueNumberTextView;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final View topBarSeparator;

  @NonNull
  public final TextView topBarTextView;

  private FragmentAddautoDetailsWithNavBarBinding(@NonNull FrameLayout rootView,
      @NonNull WebView addautoDetailsWebview, @NonNull AppCompatImageButton backButton,
      @NonNull ZoomedImageView backdropImageView, @NonNull FrameLayout detailFrameLayout,
      @NonNull TextView issueNumberTextView, @NonNull LinearLayout topBar,
      @NonNull View topBarSeparator, @NonNull TextView topBarTextView) {
    this.rootView = rootView;
    this.addautoDetailsWebview = addautoDetailsWebview;
    this.backButton = backButton;
    this.backdropImageView = backdropImageView;
    this.detailFrameLayout = detailFrameLayout;
    this.issueNumberTextView = issueNumberTextView;
    this.topBar = topBar;
    this.topBarSeparator = topBarSeparator;
    this.topBarTextView = topBarTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddautoDetailsWithNavBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddautoDetailsWithNavBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root instead of parent, and
    // bind must receive that root. parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_addauto_details_with_nav_bar, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddautoDetailsWithNavBarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // After a break, id still holds the value assigned just before the failed lookup, and the code
    // below turns it into a name. With backButton and topBar both absent, the walk stops at
    // backButton and topBar is never tried.
    missingId: {
      id = R.id.addauto_details_webview;
      WebView addautoDetailsWebview = ViewBindings.findChildViewById(rootView, id);
      if (addautoDetailsWebview == null) {
        break missingId;
      }

      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ZoomedImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      // The root is not searched for; it is cast and reused as detailFrameLayout. A root of
      // another type throws ClassCastException here, before the last four lookups run.
      FrameLayout detailFrameLayout = (FrameLayout) rootView;

      id = R.id.issueNumberTextView;
      TextView issueNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (issueNumberTextView == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBarSeparator;
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      id = R.id.topBarTextView;
      TextView topBarTextView = ViewBindings.findChildViewById(rootView, id);
      if (topBarTextView == null) {
        break missingId;
      }

      // Reached only if none of the seven lookups broke out of the block.
      return new FragmentAddautoDetailsWithNavBarBinding((FrameLayout) rootView,
          addautoDetailsWebview, backButton, backdropImageView, detailFrameLayout,
          issueNumberTextView, topBar, topBarSeparator, topBarTextView);
    }
    // The message carries the full resource name, for example
    // com.renvinia.javamobile.android.comics:id/backButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes straight out of bind and both inflate overloads
    // without any throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
