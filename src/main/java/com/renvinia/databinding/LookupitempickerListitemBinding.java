/*
 * Binds a picker list item: a LinearLayout root with a check-box image, an edit button and two
 * text views. inflate creates the view tree from the layout and hands it to bind. bind can also be
 * called directly on a tree already inflated from the same layout. Lookups go in field order and
 * stop at the first missing child, so the thrown message names exactly one id.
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

public final class LookupitempickerListitemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final ImageButton editButton;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private LookupitempickerListitemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkBoxImageView, @NonNull ImageButton editButton,
      @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.checkBoxImageView = checkBoxImageView;
    this.editButton = editButton;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookupitempickerListitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is inflated without layout params derived from a container, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookupitempickerListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lookupitempicker_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookupitempickerListitemBinding bind(@NonNull View rootView) {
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

      // text1 and text2 are looked up by platform ids from android.R, unlike the first two
      // children, which use app ids.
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

      // The root is cast to LinearLayout only after all four children were found; a view of
      // another type passed to bind throws ClassCastException here.
      return new LookupitempickerListitemBinding((LinearLayout) rootView, checkBoxImageView,
          editButton, text1, text2);
    }
    // Example: if editButton is missing, checkBoxImageView was already found, id equals
    // R.id.editButton, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
