/*
 * Wraps the boxed_spinner_cell layout, holding its root LinearLayout and the single TextView found
 * under it. Callers either inflate the layout through one of the inflate overloads, which end in
 * bind, or pass an already inflated root straight to bind. Both paths yield the same typed
 * references, or throw if the text view is absent.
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

public final class BoxedSpinnerCellBinding implements ViewBinding {
 private final LinearLayout rootView;

 public final TextView textView;

 private BoxedSpinnerCellBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
     this.rootView = rootView;
     this.textView = textView;
 }

 @Override
 public LinearLayout getRoot() {
     return rootView;
 }

 public static BoxedSpinnerCellBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static BoxedSpinnerCellBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // Inflating with attach set to false lets the parent supply layout params while the returned
     // view stays the cell's own root. The optional addView then attaches it, so parent must be
     // non-null whenever attachToParent is true.
     View root = inflater.inflate(R.layout.boxed_spinner_cell, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static BoxedSpinnerCellBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         id = R.id.textView;
         TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (textView == null) {
             break missingId;
         }

         return new BoxedSpinnerCellBinding((LinearLayout) rootView, textView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
