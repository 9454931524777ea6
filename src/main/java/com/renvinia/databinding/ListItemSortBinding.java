/*
 * Binds the sort list item, a LinearLayout holding two image buttons and a text view, all found by
 * platform-defined ids. The inflate overloads inflate the layout detached and pass its root to
 * bind. bind looks the three children up in order and builds the binding, or throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ListItemSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton button1;

  @NonNull
  public final AppCompatImageButton button2;

  @NonNull
  public final TextView text1;

  private ListItemSortBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton button1, @NonNull AppCompatImageButton button2,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, and parent only shapes layout params. The code adds
    // the view itself when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids come from the platform's android.R rather than the app's R, so getResourceName
      // returns names in the android package. For example, a missing second button yields a
      // message ending in android:id/button2.
      id = android.R.id.button1;
      // Each found view is cast to the field's type. A view with this id but of another class
      // throws ClassCastException instead of reaching the missing-view message.
      AppCompatImageButton button1 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      AppCompatImageButton button2 = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new ListItemSortBinding((LinearLayout) rootView, button1, button2, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
