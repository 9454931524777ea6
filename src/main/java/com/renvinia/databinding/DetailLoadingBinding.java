/*
 * Binds the detail_loading layout, whose RelativeLayout root is the only bound view, exposed both
 * by getRoot and as detailLoad. inflate builds and optionally attaches the view, then bind checks
 * it for null and casts it.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class DetailLoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout detailLoad;

  private DetailLoadingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout detailLoad) {
    this.rootView = rootView;
    this.detailLoad = detailLoad;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DetailLoadingBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is what rejects a null root; the cast alone would let null
    // through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view class throws ClassCastException.
    RelativeLayout detailLoad = (RelativeLayout) rootView;

    return new DetailLoadingBinding((RelativeLayout) rootView, detailLoad);
  }
}
