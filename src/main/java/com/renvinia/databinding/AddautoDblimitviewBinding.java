/*
 * Binds the addauto_dblimitview layout, a LinearLayout root with two TextViews,
 * addauto_dblimitlink and addauto_dblimittextview. inflate creates the hierarchy and hands the
 * root to bind. bind looks up both text views in that order and builds the binding, or throws
 * naming the first ID not found. addautoDblimitview is the root itself, not a child lookup.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddautoDblimitviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addautoDblimitlink;

  @NonNull
  public final TextView addautoDblimittextview;

  @NonNull
  public final LinearLayout addautoDblimitview;

  private AddautoDblimitviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addautoDblimitlink, @NonNull TextView addautoDblimittextview,
      @NonNull LinearLayout addautoDblimitview) {
    this.rootView = rootView;
    this.addautoDblimitlink = addautoDblimitlink;
    this.addautoDblimittextview = addautoDblimittextview;
    this.addautoDblimitview = addautoDblimitview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoDblimitviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoDblimitviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the LinearLayout root, which bind needs,
    // instead of parent.
    View root = inflater.inflate(R.layout.addauto_dblimitview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoDblimitviewBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups break out here on null. If the link view is absent, the error names
    // addauto_dblimitlink and the text view is never searched.
    missingId: {
      id = R.id.addauto_dblimitlink;
      TextView addautoDblimitlink = ViewBindings.findChildViewById(rootView, id);
      if (addautoDblimitlink == null) {
        break missingId;
      }

      id = R.id.addauto_dblimittextview;
      TextView addautoDblimittextview = ViewBindings.findChildViewById(rootView, id);
      if (addautoDblimittextview == null) {
        break missingId;
      }

      // There is no lookup for the root's own ID. The passed view is reused, so both this field
      // and getRoot return rootView.
      LinearLayout addautoDblimitview = (LinearLayout) rootView;

      return new AddautoDblimitviewBinding((LinearLayout) rootView, addautoDblimitlink,
          addautoDblimittextview, addautoDblimitview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
