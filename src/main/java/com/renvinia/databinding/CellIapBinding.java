/*
 * Binds the cell_iap layout, giving typed handles to its root LinearLayout, a Button, an ImageView
 * and two text views for title and detail. Both inflate overloads end in bind, which resolves the
 * four children in the order button, detail, image, title. It builds the binding only when all
 * four are present.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CellIapBinding implements ViewBinding {
 /**
  * Typed as LinearLayout, so bind's final cast throws ClassCastException if the layout's root is
  * another ViewGroup.
  */
 private final LinearLayout rootView;

 public final Button button;

 public final TextView detail;

 public final ImageView image;

 public final TextView title;

 private CellIapBinding(
         @NonNull LinearLayout rootView,
         @NonNull Button button,
         @NonNull TextView detail,
         @NonNull ImageView image,
         @NonNull TextView title) {
     this.rootView = rootView;
     this.button = button;
     this.detail = detail;
     this.image = image;
     this.title = title;
 }

 @Override
 public LinearLayout getRoot() {
     return rootView;
 }

 public static CellIapBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static CellIapBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // Inflating detached keeps this row's root as the return value while using parent for layout
     // params. addView then attaches it when requested, which requires a non-null parent.
     View root = inflater.inflate(R.layout.cell_iap, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static CellIapBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         id = R.id.button;
         Button button = (Button) ViewBindings.findChildViewById(rootView, id);
         if (button == null) {
             break missingId;
         }

         id = R.id.detail;
         TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (detail == null) {
             break missingId;
         }

         id = com.renvinia.javamobile.android.comics.R.id.image;
         ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (image == null) {
             break missingId;
         }

         id = R.id.title;
         TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
             break missingId;
         }

         return new CellIapBinding((LinearLayout) rootView, button, detail, image, title);
     }
     // Only reached through a break. For example, with the button present but detail and image
     // missing, id holds the detail id and the message names detail.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
