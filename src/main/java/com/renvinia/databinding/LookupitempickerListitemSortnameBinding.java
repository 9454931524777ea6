/*
 * Wraps a picker list item that shows a sort name: a LinearLayout root with a check-box image, an
 * edit button, a sort-name TextView and two text views using platform ids. Both inflate overloads
 * build the tree from the layout and pass it to bind. bind checks each child in the order the
 * fields are declared, then either returns a binding with every field set or throws. The root is
 * kept private and returned by getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class LookupitempickerListitemSortnameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView sortNameTextView;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private LookupitempickerListitemSortnameBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkBoxImageView, @NonNull ImageButton editButton,
      @NonNull TextView sortNameTextView, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.checkBoxImageView = checkBoxImageView;
    this.editButton = editButton;
    this.sortNameTextView = sortNameTextView;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookupitempickerListitemSortnameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookupitempickerListitemSortnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so parent only supplies layout params during inflation;
    // with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.lookupitempicker_listitem_sortname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookupitempickerListitemSortnameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.checkBoxImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      id = R.id.editButton;
      ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // Checked third, so a missing sort-name view is reported only when the check box and the
      // edit button were both found.
      id = R.id.sortNameTextView;
      TextView sortNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sortNameTextView == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only after all five lookups succeed.
      return new LookupitempickerListitemSortnameBinding((LinearLayout) rootView, checkBoxImageView,
          editButton, sortNameTextView, text1, text2);
    }
    // For a missing text2, the message ends with android:id/text2, because id was last set to
    // android.R.id.text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
