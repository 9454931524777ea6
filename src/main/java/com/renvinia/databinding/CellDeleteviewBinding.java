/*
 * Binds the cell_deleteview layout, whose root FrameLayout is exposed twice: once as the binding
 * root and once as cellRemoveView, alongside the deleteButton found beneath it. Only the button
 * needs a lookup, so bind can fail only on that id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CellDeleteviewBinding implements ViewBinding {
 private final FrameLayout rootView;

 /**
  * Refers to the same object as rootView; it is assigned by casting the root rather than by
  * searching for it.
  */
 public final FrameLayout cellRemoveView;

 public final AppCompatImageButton deleteButton;

 private CellDeleteviewBinding(
         @NonNull FrameLayout rootView,
         @NonNull FrameLayout cellRemoveView,
         @NonNull AppCompatImageButton deleteButton) {
     this.rootView = rootView;
     this.cellRemoveView = cellRemoveView;
     this.deleteButton = deleteButton;
 }

 @Override
 public FrameLayout getRoot() {
     return rootView;
 }

 public static CellDeleteviewBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static CellDeleteviewBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     View root = inflater.inflate(R.layout.cell_deleteview, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static CellDeleteviewBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         // cellRemoveView is the root itself. This cast throws ClassCastException if the root is
         // not a FrameLayout, before any id lookup runs.
         FrameLayout cellRemoveView = (FrameLayout) rootView;

         id = R.id.deleteButton;
         // An AppCompatImageButton is expected here. A plain ImageButton with this id would pass
         // the null check but fail the cast.
         AppCompatImageButton deleteButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
         if (deleteButton == null) {
             break missingId;
         }

         return new CellDeleteviewBinding((FrameLayout) rootView, cellRemoveView, deleteButton);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
