/*
 * Binds the card-style list header layout: a LinearLayout with a link TextView, a text TextView
 * and a separator view. The inflate overloads inflate it detached and delegate to bind. bind
 * resolves the three children by id in a fixed order and returns a binding only when all three
 * exist; otherwise it throws a NullPointerException naming the first missing one.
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

public final class ListHeaderviewCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listHeaderviewLink;

  @NonNull
  public final TextView listHeaderviewText;

  /**
   * Typed as plain View, so bind takes it without a cast and accepts any view class that carries
   * this id.
   */
  @NonNull
  public final View topBarSeparator;

  private ListHeaderviewCardsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listHeaderviewLink, @NonNull TextView listHeaderviewText,
      @NonNull View topBarSeparator) {
    this.rootView = rootView;
    this.listHeaderviewLink = listHeaderviewLink;
    this.listHeaderviewText = listHeaderviewText;
    this.topBarSeparator = topBarSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderviewCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderviewCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view by itself, and parent only shapes layout params. When
    // attachToParent is true, addView does the attaching, so a non-null parent is required.
    View root = inflater.inflate(R.layout.list_headerview_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderviewCardsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run link, then text, then separator, and id tracks the current one. If, say, only the
    // separator is missing, the first two lookups pass and the message names topBarSeparator.
    missingId: {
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

      id = R.id.topBarSeparator;
      View topBarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topBarSeparator == null) {
        break missingId;
      }

      return new ListHeaderviewCardsBinding((LinearLayout) rootView, listHeaderviewLink,
          listHeaderviewText, topBarSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
