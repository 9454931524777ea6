/*
 * Binds the merge dialog list item, a LinearLayout with a radio button and two text views, all
 * found by platform ids. The inflate overloads inflate the layout detached and pass its root to
 * bind. bind resolves the three children in order, then builds the binding or throws a
 * NullPointerException naming the first one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ListitemDialogMergeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The platform id checkbox is bound here as a RadioButton. Because bind casts to that type, the
   * view at this id must be a RadioButton or a subclass.
   */
  @NonNull
  public final RadioButton checkbox;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ListitemDialogMergeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton checkbox, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDialogMergeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDialogMergeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater, and parent only supplies layout params. With
    // attachToParent true, addView attaches it, so parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_dialog_merge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDialogMergeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is checkbox, text1, text2. If text1 and text2 are both missing, the message
      // names only text1, ending in android:id/text1.
      id = android.R.id.checkbox;
      RadioButton checkbox = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new ListitemDialogMergeBinding((LinearLayout) rootView, checkbox, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
