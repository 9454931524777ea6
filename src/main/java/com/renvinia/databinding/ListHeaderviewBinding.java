/*
 * Binds the list header view layout, a LinearLayout holding a link TextView and a text TextView,
 * to final fields. The inflate overloads inflate the layout detached and pass its root to bind.
 * bind finds both children by id and then builds the binding, or throws for the first child it
 * cannot find.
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

public final class ListHeaderviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeaderviewLink;

  @NonNull
  public final TextView listHeaderviewText;

  private ListHeaderviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listHeaderviewLink, @NonNull TextView listHeaderviewText) {
    this.rootView = rootView;
    this.listHeaderviewLink = listHeaderviewLink;
    this.listHeaderviewText = listHeaderviewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, with parent used only for layout params. addView
    // performs the attachment, so passing attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(R.layout.list_headerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run link first, then text. If both are absent, only the link is reported, in a
      // message ending in id/list_headerview_link, because id is not overwritten after the break.
      id = R.id.list_headerview_link;
      TextView listHeaderviewLink = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderviewLink == null) {
        break missingId;
      }

      id = R.id.list_headerview_text;
      TextView listHeaderviewText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderviewText == null) {
        break missingId;
      }

      return new ListHeaderviewBinding((LinearLayout) rootView, listHeaderviewLink,
          listHeaderviewText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
