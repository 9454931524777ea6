/*
 * Binds the boxed_spinner_dropdown_cell layout, giving typed access to its root LinearLayout, an
 * ImageView and a TextView. Both inflate overloads funnel into bind, which looks up each child by
 * id and builds the binding only when every lookup succeeds.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class BoxedSpinnerDropdownCellBinding implements ViewBinding {
 private final LinearLayout rootView;

 public final ImageView imageView;

 public final TextView textView;

 private BoxedSpinnerDropdownCellBinding(
         @NonNull LinearLayout rootView,
         @NonNull ImageView imageView,
         @NonNull TextView textView) {
     this.rootView = rootView;
     this.imageView = imageView;
     this.textView = textView;
 }

 @Override
 public LinearLayout getRoot() {
     return rootView;
 }

 public static BoxedSpinnerDropdownCellBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static BoxedSpinnerDropdownCellBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // The view is inflated unattached so the inflater returns this layout's root rather than the
     // parent. addView follows only on request, and then parent must not be null.
     View root = inflater.inflate(R.layout.boxed_spinner_dropdown_cell, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static BoxedSpinnerDropdownCellBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     // Lookups run in a fixed order, image before text, and id always holds the last id tried, so
     // if both are missing the error names the image view.
     missingId: {
         id = R.id.imageView;
         ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (imageView == null) {
             break missingId;
         }

         id = R.id.textView;
         TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (textView == null) {
             break missingId;
         }

         return new BoxedSpinnerDropdownCellBinding((LinearLayout) rootView, imageView, textView);
     }
     // getResourceName turns the failing numeric id into its package:type/name form for the
     // exception message.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
