/*
 * Gives typed access to the views of the fragment_missing_barcode layout, whose root is a
 * FrameLayout. Both inflate overloads end in bind, and bind can also take a root that was inflated
 * elsewhere. bind looks up every required child by id before it builds an instance, so a binding
 * never holds a null view. If a child is absent, bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentMissingBarcodeBinding implements ViewBinding {
  /**
   * getRoot returns this view. It is the same object as rootFrameLayout, because bind casts the
   * one root view for both fields.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView barcodeNotRecognizedTextView;

  @NonNull
  public final TextInputEditText coverDateMonthEditText;

  @NonNull
  public final TextInputEditText coverDateYearEditText;

  @NonNull
  public final TextInputEditText issueEditText;

  @NonNull
  public final FrameLayout loadingFrameLayout;

  /**
   * This view is not looked up by id: bind casts the root itself, so it is the same FrameLayout
   * that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final Button searchButton;

  @NonNull
  public final TextInputEditText seriesEditText;

  @NonNull
  public final TextInputEditText variantDescriptionEditText;

  @NonNull
  public final TextInputEditText variantEditText;

  /**
   * The constructor is private, so bind is the only way to create a binding, and bind calls it
   * only after every lookup has succeeded.
   */
  private FragmentMissingBarcodeBinding(@NonNull FrameLayout rootView,
      @NonNull TextView barcodeNotRecognizedTextView,
      @NonNull TextInputEditText coverDateMonthEditText,
      @NonNull TextInputEditText coverDateYearEditText, @NonNull TextInputEditText issueEditText,
      @NonNull FrameLayout loadingFrameLayout, @NonNull FrameLayout rootFrameLayout,
      @NonNull Button searchButton, @NonNull TextInputEditText seriesEditText,
      @NonNull TextInputEditText variantDescriptionEditText,
      @NonNull TextInputEditText variantEditText) {
    this.rootView = rootView;
    this.barcodeNotRecognizedTextView = barcodeNotRecognizedTextView;
    this.coverDateMonthEditText = coverDateMonthEditText;
    this.coverDateYearEditText = coverDateYearEditText;
    this.issueEditText = issueEditText;
    this.loadingFrameLayout = loadingFrameLayout;
    this.rootFrameLayout = rootFrameLayout;
    this.searchButton = searchButton;
    this.seriesEditText = seriesEditText;
    this.variantDescriptionEditText = variantDescriptionEditText;
    this.variantEditText = variantEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMissingBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMissingBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. A non-null parent is still used to build the root's layout params. Attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.fragment_missing_barcode, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMissingBarcodeBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id kept for the error message.
    int id;
    // Lookups run in this order, so when several views are absent only the first is reported. For
    // example, with both searchButton and seriesEditText missing, the message names searchButton.
    missingId: {
      id = R.id.barcodeNotRecognizedTextView;
      TextView barcodeNotRecognizedTextView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeNotRecognizedTextView == null) {
        break missingId;
      }

      id = R.id.coverDateMonthEditText;
      TextInputEditText coverDateMonthEditText = ViewBindings.findChildViewById(rootView, id);
      if (coverDateMonthEditText == null) {
        break missingId;
      }

      id = R.id.coverDateYearEditText;
      TextInputEditText coverDateYearEditText = ViewBindings.findChildViewById(rootView, id);
      if (coverDateYearEditText == null) {
        break missingId;
      }

      id = R.id.issueEditText;
      TextInputEditText issueEditText = ViewBindings.findChildViewById(rootView, id);
      if (issueEditText == null) {
        break missingId;
      }

      id = R.id.loadingFrameLayout;
      FrameLayout loadingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingFrameLayout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout, but only after the
      // five lookups above have succeeded.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.searchButton;
      Button searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.seriesEditText;
      TextInputEditText seriesEditText = ViewBindings.findChildViewById(rootView, id);
      if (seriesEditText == null) {
        break missingId;
      }

      id = R.id.variantDescriptionEditText;
      TextInputEditText variantDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (variantDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.variantEditText;
      TextInputEditText variantEditText = ViewBindings.findChildViewById(rootView, id);
      if (variantEditText == null) {
        break missingId;
      }

      return new FragmentMissingBarcodeBinding((FrameLayout) rootView, barcodeNotRecognizedTextView,
          coverDateMonthEditText, coverDateYearEditText, issueEditText, loadingFrameLayout,
          rootFrameLayout, searchButton, seriesEditText, variantDescriptionEditText,
          variantEditText);
    }
    // This line is reached only through a break, with id holding the id that failed.
    // getResourceName turns that id into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
