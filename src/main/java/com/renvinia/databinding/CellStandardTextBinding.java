/*
 * Binds the cell_standard_text layout, whose root is itself a TextView, so no child lookup is done
 * and nothing can be reported missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.renvinia.R;

public final class CellStandardTextBinding implements ViewBinding {
 private final TextView rootView;

 /**
  * Holds the same object as rootView, exposed under a separate name.
  */
 public final TextView text1;

 private CellStandardTextBinding(@NonNull TextView rootView, @NonNull TextView text1) {
     this.rootView = rootView;
     this.text1 = text1;
 }

 @Override
 public TextView getRoot() {
     return rootView;
 }

 public static CellStandardTextBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static CellStandardTextBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     View root = inflater.inflate(R.layout.cell_standard_text, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static CellStandardTextBinding bind(@NonNull View rootView) {
     // With no child lookup there is no missing-id path, so this check is the only guard,
     // rejecting a null root with its parameter name.
     if (rootView == null) {
       throw new NullPointerException("rootView");
     }

     // Throws ClassCastException if the inflated root is not a TextView.
     TextView text1 = (TextView) rootView;

     return new CellStandardTextBinding((TextView) rootView, text1);
 }
 }
