/*
 * Binds the cell_single_barcode_cantfind layout, pairing its root FrameLayout with the one
 * TextView inside it. Callers inflate through either overload, both ending in bind, or bind an
 * existing root. A missing text view raises a NullPointerException with its resource name.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CellSingleBarcodeCantfindBinding implements ViewBinding {
 private final FrameLayout rootView;

 public final TextView textView;

 private CellSingleBarcodeCantfindBinding(@NonNull FrameLayout rootView,
     TextView textView) {
   this.rootView = rootView;
   this.textView = textView;
 }

 @Override
 public FrameLayout getRoot() {
   return rootView;
 }

 public static CellSingleBarcodeCantfindBinding inflate(
       LayoutInflater inflater) {
   return inflate(inflater, null, false);
 }

 public static CellSingleBarcodeCantfindBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent,
       boolean attachToParent) {
   // Inflated unattached so the result is the cell root, then added to parent only on request;
   // that path requires parent to be non-null.
   View root = inflater.inflate(R.layout.cell_single_barcode_cantfind, parent, false);
   if (attachToParent) {
     parent.addView(root);
   }
   return bind(root);
 }

 public static CellSingleBarcodeCantfindBinding bind(
       View rootView) {
   // Any missing child view breaks out to the error below.
   int id;
   missingId: {
     id = R.id.textView;
     TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (textView == null) {
       break missingId;
     }

     // The FrameLayout cast is the only type check on the root, and it runs after the text view
     // has been found.
     return new CellSingleBarcodeCantfindBinding((FrameLayout) rootView, textView);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
