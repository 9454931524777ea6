/*
 * Binds the dialog_ebay_search_filter layout: a LinearLayout root containing three pairs of a
 * LinearLayout and a RadioButton, labelled automatic, showAll and soldOnly. inflate builds the
 * tree, attaches it when asked and calls bind. bind looks up all six children by ID in declaration
 * order and returns a binding only when every one is present; otherwise it throws naming the first
 * absent ID.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class DialogEbaySearchFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each LinearLayout is looked up separately from its RadioButton, so the binding does not record
   * whether a button sits inside the matching row.
   */
  @NonNull
  public final LinearLayout automaticLinearLayout;

  @NonNull
  public final RadioButton automaticRadioButton;

  @NonNull
  public final LinearLayout showAllLinearLayout;

  @NonNull
  public final RadioButton showAllRadioButton;

  @NonNull
  public final LinearLayout soldOnlyLinearLayout;

  @NonNull
  public final RadioButton soldOnlyRadioButton;

  private DialogEbaySearchFilterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout automaticLinearLayout, @NonNull RadioButton automaticRadioButton,
      @NonNull LinearLayout showAllLinearLayout, @NonNull RadioButton showAllRadioButton,
      @NonNull LinearLayout soldOnlyLinearLayout, @NonNull RadioButton soldOnlyRadioButton) {
    this.rootView = rootView;
    this.automaticLinearLayout = automaticLinearLayout;
    this.automaticRadioButton = automaticRadioButton;
    this.showAllLinearLayout = showAllLinearLayout;
    this.showAllRadioButton = showAllRadioButton;
    this.soldOnlyLinearLayout = soldOnlyLinearLayout;
    this.soldOnlyRadioButton = soldOnlyRadioButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEbaySearchFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEbaySearchFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding to parent happens only after inflation, so attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ebay_search_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DialogEbaySearchFilterBinding bind(@NonNull View rootView) {
    int id;
    // The six lookups share id, each overwriting it before searching, so a break leaves the ID
    // that failed and the lookups after it never run; if showAllRadioButton is missing, the first
    // three succeed, id holds R.id.showAllRadioButton, and the soldOnly pair is never searched.
    missingId: {
      id = R.id.automaticLinearLayout;
      LinearLayout automaticLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (automaticLinearLayout == null) {
        break missingId;
      }

      id = R.id.automaticRadioButton;
      RadioButton automaticRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (automaticRadioButton == null) {
        break missingId;
      }

      id = R.id.showAllLinearLayout;
      LinearLayout showAllLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (showAllLinearLayout == null) {
        break missingId;
      }

      id = R.id.showAllRadioButton;
      RadioButton showAllRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllRadioButton == null) {
        break missingId;
      }

      id = R.id.soldOnlyLinearLayout;
      LinearLayout soldOnlyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (soldOnlyLinearLayout == null) {
        break missingId;
      }

      id = R.id.soldOnlyRadioButton;
      RadioButton soldOnlyRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (soldOnlyRadioButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException even
      // when all six children were found.
      return new DialogEbaySearchFilterBinding((LinearLayout) rootView, automaticLinearLayout,
          automaticRadioButton, showAllLinearLayout, showAllRadioButton, soldOnlyLinearLayout,
          soldOnlyRadioButton);
    }
    // Reached only through a break; the message joins the fixed prefix with the resource name,
    // such as one ending in id/showAllRadioButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
