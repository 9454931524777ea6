/*
 * Binds the demo_mode_bar layout, a FrameLayout root with two text views, an image button and a
 * nested FrameLayout. inflate inflates the tree without attaching, adds it to the parent on
 * request, and hands it to bind. bind looks up four children by ID and takes freeModeView from the
 * root itself rather than searching for it.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class DemoModeBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView freeModeCollectiblesLeftTextView;

  @NonNull
  public final ImageButton freeModeDismissButton;

  @NonNull
  public final TextView freeModeNeedMoreTextView;

  /**
   * Found below the root, so it is a different FrameLayout from freeModeView.
   */
  @NonNull
  public final FrameLayout freeModeStartFreeModeView;

  /**
   * Refers to the root itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout freeModeView;

  private DemoModeBarBinding(@NonNull FrameLayout rootView,
      @NonNull TextView freeModeCollectiblesLeftTextView,
      @NonNull ImageButton freeModeDismissButton, @NonNull TextView freeModeNeedMoreTextView,
      @NonNull FrameLayout freeModeStartFreeModeView, @NonNull FrameLayout freeModeView) {
    this.rootView = rootView;
    this.freeModeCollectiblesLeftTextView = freeModeCollectiblesLeftTextView;
    this.freeModeDismissButton = freeModeDismissButton;
    this.freeModeNeedMoreTextView = freeModeNeedMoreTextView;
    this.freeModeStartFreeModeView = freeModeStartFreeModeView;
    this.freeModeView = freeModeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoModeBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoModeBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the caller asked, so the returned view is the layout root and
    // not the parent; adding it happens in the next step.
    View root = inflater.inflate(R.layout.demo_mode_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DemoModeBarBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups share one id variable, so when any returns null the break leaves id at that
    // view's ID; a missing dismiss button yields a message ending in freeModeDismissButton.
    missingId: {
      id = R.id.freeModeCollectiblesLeftTextView;
      TextView freeModeCollectiblesLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeCollectiblesLeftTextView == null) {
        break missingId;
      }

      id = R.id.freeModeDismissButton;
      ImageButton freeModeDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (freeModeDismissButton == null) {
        break missingId;
      }

      id = R.id.freeModeNeedMoreTextView;
      TextView freeModeNeedMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeNeedMoreTextView == null) {
        break missingId;
      }

      id = R.id.freeModeStartFreeModeView;
      FrameLayout freeModeStartFreeModeView = ViewBindings.findChildViewById(rootView, id);
      if (freeModeStartFreeModeView == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so freeModeView is taken from it directly; a
      // root that is not a FrameLayout throws ClassCastException.
      FrameLayout freeModeView = (FrameLayout) rootView;

      return new DemoModeBarBinding((FrameLayout) rootView, freeModeCollectiblesLeftTextView,
          freeModeDismissButton, freeModeNeedMoreTextView, freeModeStartFreeModeView, freeModeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
