/*
 * Binds the breadcrumb_view layout into a parent it is inflated into, exposing three level text
 * views and the two LinearLayout containers for the second and third levels. The layout's views
 * are added directly to the supplied parent, and that parent becomes the binding's root, so
 * getRoot returns the caller's own ViewGroup. bind checks the five children in order and fails on
 * the first one it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class BreadcrumbViewBinding implements ViewBinding {
 /**
  * Typed as a plain View because the root is whichever parent the views were inflated into, not a
  * view from this layout.
  */
 private final View rootView;

 public final TextView firstLevelTextView;

 public final LinearLayout secondLevelContainer;

 public final TextView secondLevelTextView;

 public final LinearLayout thirdLevelContainer;

 public final TextView thirdLevelTextView;

 private BreadcrumbViewBinding(
         @NonNull View rootView,
         @NonNull TextView firstLevelTextView,
         @NonNull LinearLayout secondLevelContainer,
         @NonNull TextView secondLevelTextView,
         @NonNull LinearLayout thirdLevelContainer,
         @NonNull TextView thirdLevelTextView) {
     this.rootView = rootView;
     this.firstLevelTextView = firstLevelTextView;
     this.secondLevelContainer = secondLevelContainer;
     this.secondLevelTextView = secondLevelTextView;
     this.thirdLevelContainer = thirdLevelContainer;
     this.thirdLevelTextView = thirdLevelTextView;
 }

 @Override
 public View getRoot() {
     return rootView;
 }

 public static BreadcrumbViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
     // The explicit check makes a null parent fail here with a clear message, since the inflated
     // views have nowhere else to go.
     if (parent == null) {
       throw new NullPointerException("parent");
     }
     // With no attach flag and a non-null parent, the inflater attaches the layout's views to
     // parent and returns parent, which is why bind is handed parent rather than the return value.
     inflater.inflate(R.layout.breadcrumb_view, parent);
     return bind(parent);
 }

 public static BreadcrumbViewBinding bind(@NonNull View rootView) {
     // Any missing child view breaks out to the error below.
     int id;
     missingId: {
         id = R.id.firstLevelTextView;
         TextView firstLevelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (firstLevelTextView == null) {
             break missingId;
         }

         id = R.id.secondLevelContainer;
         LinearLayout secondLevelContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (secondLevelContainer == null) {
             break missingId;
         }

         id = R.id.secondLevelTextView;
         TextView secondLevelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (secondLevelTextView == null) {
             break missingId;
         }

         id = R.id.thirdLevelContainer;
         LinearLayout thirdLevelContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (thirdLevelContainer == null) {
             break missingId;
         }

         id = R.id.thirdLevelTextView;
         TextView thirdLevelTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (thirdLevelTextView == null) {
             break missingId;
         }

         return new BreadcrumbViewBinding(rootView, firstLevelTextView, secondLevelContainer,
                 secondLevelTextView, thirdLevelContainer, thirdLevelTextView);
     }
     // Reached only by a break. id names the first child missing in the order first level text,
     // second level container, second level text, third level container, third level text.
     String missingId = rootView.getResources().getResourceName(id);
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
 }
