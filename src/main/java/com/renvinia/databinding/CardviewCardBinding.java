/*
 * Binds the cardview_card layout, pairing its root FrameLayout with a child named selectionView
 * that is kept as a plain View, so any widget type in the layout satisfies it. The inflate
 * overloads end in bind, which throws if that child is absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CardviewCardBinding implements ViewBinding {
 private final FrameLayout rootView;

 public final View selectionView;

 private CardviewCardBinding(@NonNull FrameLayout rootView, @NonNull View selectionView) {
     this.rootView = rootView;
     this.selectionView = selectionView;
 }

 @Override
 public FrameLayout getRoot() {
     return rootView;
 }

 public static CardviewCardBinding inflate(@NonNull LayoutInflater inflater) {
     return inflate(inflater, null, false);
 }

 public static CardviewCardBinding inflate(
         @NonNull LayoutInflater inflater,
         @Nullable ViewGroup parent,
         boolean attachToParent) {
     // Inflating detached and adding the root afterwards keeps the parent's layout params while
     // still returning the card root. attachToParent true needs a non-null parent.
     View root = inflater.inflate(R.layout.cardview_card, parent, false);
     if (attachToParent) {
         parent.addView(root);
     }
     return bind(root);
 }

 public static CardviewCardBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         id = R.id.selectionView;
         // No cast is needed here, unlike in the other lookups, because the field type is View.
         View selectionView = ViewBindings.findChildViewById(rootView, id);
         if (selectionView == null) {
             break missingId;
         }

         return new CardviewCardBinding((FrameLayout) rootView, selectionView);
     }
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
