/*
 * Binds udf_settings_activity, giving typed access to the root LinearLayout, a Toolbar, a
 * TextInputEditText and an EditSwitchView. inflate builds the view tree and hands it to bind,
 * which checks the toolbar, then the text field, then the switch, and throws a
 * NullPointerException naming the first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.textfield.TextInputEditText;
import com.renvinia.android.edit.EditSwitchView;

/**
 * Holds the views of udf_settings_activity: the tab name and the show-tab switch.
 */
public final class UdfSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the AndroidX Toolbar, so the layout's toolbar must be that class or a subclass for
   * the lookup's cast to pass.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextInputEditText fieldNameEditText;

  @NonNull
  public final EditSwitchView editSwitchView;

  private UdfSettingsActivityBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull TextInputEditText fieldNameEditText, @NonNull EditSwitchView editSwitchView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.fieldNameEditText = fieldNameEditText;
    this.editSwitchView = editSwitchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UdfSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no layout params until a container
    // gives it some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UdfSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.udf_settings_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the view is attached before
      // bind checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UdfSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.fieldNameEditText;
      TextInputEditText fieldNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNameEditText == null) {
        break missingId;
      }

      id = R.id.editSwitchView;
      EditSwitchView editSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (editSwitchView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null views.
      return new UdfSettingsActivityBinding((LinearLayout) rootView, toolbar, fieldNameEditText, editSwitchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
