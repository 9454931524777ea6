/*
 * Wraps the fragment_youtube layout, whose root FrameLayout is the only bound view, so bind needs
 * no child lookups and just casts the root into both fields.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class FragmentYoutubeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, filled by the cast in bind.
   */
  @NonNull
  public final FrameLayout youtubefragmentRootview;

  private FragmentYoutubeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout youtubefragmentRootview) {
    this.rootView = rootView;
    this.youtubefragmentRootview = youtubefragmentRootview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYoutubeBinding bind(@NonNull View rootView) {
    // Without lookups nothing else would fail on null, since casting null succeeds, so this check
    // stops a binding with null fields from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    FrameLayout youtubefragmentRootview = (FrameLayout) rootView;

    return new FragmentYoutubeBinding((FrameLayout) rootView, youtubefragmentRootview);
  }
}
