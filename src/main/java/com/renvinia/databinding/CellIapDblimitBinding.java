/*
 * Binds the cell_iap_dblimit layout, holding its root LinearLayout with title and detail text
 * views beneath it. The inflate overloads delegate to bind, which checks detail, then title, and
 * throws naming the first id not found.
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

public final class CellIapDblimitBinding implements ViewBinding {
 private final LinearLayout rootView;

 public final TextView detail;

 public final TextView title;

 private CellIapDblimitBinding(
         @NonNull LinearLayout rootView,
         @NonNull TextView detail,
         @NonNull TextView title) {
     this.rootView = rootView;
     this.detail = detail;
     this.title = title;
 }

 @Override
 public LinearLayout getRoot() {
     return rootView;
 }

 public static CellIapDblimitBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static CellIapDblimitBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // Inflation is detached so the inflater returns this row's root instead of parent. The row is
     // attached afterwards only if attachToParent is true, and then parent must be non-null.
     View root = inflater.inflate(R.layout.cell_iap_dblimit, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static CellIapDblimitBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     // A break from this labeled block skips the return and falls through to the error path below,
     // carrying the last assigned id.
     missingId: {
         id = R.id.detail;
         TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (detail == null) {
             break missingId;
         }

         id = R.id.title;
         TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
             break missingId;
         }

         // The root cast happens only after both lookups succeed, so a wrong root type surfaces as
         // a ClassCastException rather than the missing-id error.
         return new CellIapDblimitBinding((LinearLayout) rootView, detail, title);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
