/*
 * Holds typed references to the views of the pl_example_fragment layout: a root RelativeLayout,
 * one Button, one EditText and two TextViews. Both inflate overloads build the tree and pass it to
 * bind. bind finds each child by ID and is the only caller of the private constructor, so a
 * returned instance never has a null field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class PlExampleFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button add;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private PlExampleFragmentBinding(@NonNull RelativeLayout rootView, @NonNull Button add,
      @NonNull EditText editText1, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.add = add;
    this.editText1 = editText1;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlExampleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlExampleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent only supplies layout params and attaching is done by
    // hand below. A true attachToParent with a null parent throws from addView.
    View root = inflater.inflate(R.layout.pl_example_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlExampleFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups run in field order, and the first null breaks out of this block, so only the first
    // missing ID is reported. For example, a layout lacking both add and text2 reports add.
    missingId: {
      id = R.id.add;
      Button add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new PlExampleFragmentBinding((RelativeLayout) rootView, add, editText1, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
