/*
 * Binds the chip_group_edit_field layout by inflating it directly into a caller's parent, which
 * then becomes the binding root. It exposes the Material ChipGroup and a title text view found
 * there. bind resolves chipGroup before fieldTitleTextView and throws naming the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.chip.ChipGroup;

public final class ChipGroupEditFieldBinding implements ViewBinding {
 private final View rootView;

 public final ChipGroup chipGroup;

 public final TextView fieldTitleTextView;

 private ChipGroupEditFieldBinding(@NonNull View rootView, @NonNull ChipGroup chipGroup,
     @NonNull TextView fieldTitleTextView) {
   this.rootView = rootView;
   this.chipGroup = chipGroup;
   this.fieldTitleTextView = fieldTitleTextView;
 }

 @Override
 public View getRoot() {
   return rootView;
 }

 public static ChipGroupEditFieldBinding inflate(
       LayoutInflater inflater,
       ViewGroup parent) {
   // Checked up front because the layout is added into parent and parent is then searched by bind,
   // so a null parent has no valid outcome.
   if (parent == null) {
     throw new NullPointerException("parent");
   }
   // Given a non-null parent and no attach flag, the inflater attaches the views to parent, which
   // is why bind receives parent.
   inflater.inflate(R.layout.chip_group_edit_field, parent);
   return bind(parent);
 }

 public static ChipGroupEditFieldBinding bind(
       View rootView) {
   // Any missing child view breaks out to the error below.
   int id;
   missingId: {
     id = R.id.chipGroup;
     ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, id);
     if (chipGroup == null) {
       break missingId;
     }

     id = R.id.fieldTitleTextView;
     TextView fieldTitleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
     if (fieldTitleTextView == null) {
       break missingId;
     }

     return new ChipGroupEditFieldBinding(rootView, chipGroup, fieldTitleTextView);
   }
   String missingId = rootView.getResources().getResourceName(id);
   throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
