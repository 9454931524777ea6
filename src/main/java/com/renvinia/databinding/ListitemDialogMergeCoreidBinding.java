/*
 * Binds the merge dialog list item that also shows an image: a LinearLayout with a radio button,
 * an ImageView and two text views. The inflate overloads inflate the layout detached and hand the
 * root to bind. bind looks up the four children in a fixed order, mixing platform and app ids. It
 * returns a binding only when all four are present and otherwise throws a NullPointerException
 * naming the first absent one.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ListitemDialogMergeCoreidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton checkbox;

  /**
   * The one child found by an app-defined id; the other three use android.R ids.
   */
  @NonNull
  public final ImageView hasCoreIdImageView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private ListitemDialogMergeCoreidBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton checkbox, @NonNull ImageView hasCoreIdImageView,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.hasCoreIdImageView = hasCoreIdImageView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDialogMergeCoreidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDialogMergeCoreidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only shapes layout params. addView attaches the view
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_dialog_merge_coreid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDialogMergeCoreidBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run checkbox, hasCoreIdImageView, text1, text2. A missing image view gives a
      // message naming the app's id/hasCoreIdImageView entry, while a missing text2 gives one
      // ending in android:id/text2.
      id = android.R.id.checkbox;
      RadioButton checkbox = (RadioButton) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.hasCoreIdImageView;
      ImageView hasCoreIdImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hasCoreIdImageView == null) {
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

      // Reached only when all four lookups succeed. A root that is not a LinearLayout still fails
      // here with ClassCastException.
      return new ListitemDialogMergeCoreidBinding((LinearLayout) rootView, checkbox,
          hasCoreIdImageView, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
