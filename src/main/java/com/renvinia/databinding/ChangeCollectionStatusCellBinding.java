/*
 * Binds the change_collection_status_cell layout, holding its root FrameLayout, two image views
 * and a text view. Two of the three ids, icon and text1, come from the platform's android.R rather
 * than the app's R, so the layout must use those framework ids for bind to find them. bind looks
 * up icon, selectionIcon and text1 in that order and throws naming the first one absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ChangeCollectionStatusCellBinding implements ViewBinding {
 private final FrameLayout rootView;

 public final ImageView icon;

 public final ImageView selectionIcon;

 public final TextView text1;

 private ChangeCollectionStatusCellBinding(
         @NonNull FrameLayout rootView,
         @NonNull ImageView icon,
         @NonNull ImageView selectionIcon,
         @NonNull TextView text1) {
     this.rootView = rootView;
     this.icon = icon;
     this.selectionIcon = selectionIcon;
     this.text1 = text1;
 }

 @Override
 public FrameLayout getRoot() {
     return rootView;
 }

 public static ChangeCollectionStatusCellBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static ChangeCollectionStatusCellBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // Inflating without attaching returns this cell's root. addView follows only when asked and
     // then needs a non-null parent.
     View root = inflater.inflate(R.layout.change_collection_status_cell, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static ChangeCollectionStatusCellBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         // android.R.id ids are framework constants, so if this lookup fails getResourceName
         // reports the id under the android package.
         id = android.R.id.icon;
         ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (icon == null) {
             break missingId;
         }

         id = R.id.selectionIcon;
         ImageView selectionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (selectionIcon == null) {
             break missingId;
         }

         id = android.R.id.text1;
         TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (text1 == null) {
             break missingId;
         }

         // The FrameLayout cast runs only after all three children are found, so the root type is
         // checked last.
         return new ChangeCollectionStatusCellBinding((FrameLayout) rootView, icon, selectionIcon,
                 text1);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
