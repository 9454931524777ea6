/*
 * Binds the edit_lookup_token layout, a LinearLayout whose one required child is a TextView with
 * id edit_lookup_token_name, exposed as editLookupTokenName. inflate creates the view detached,
 * attaches it only when requested, and hands it to bind. bind returns the binding or throws a
 * NullPointerException naming that id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditLookupTokenBinding implements ViewBinding {
  @NotNull
  private final LinearLayout rootView;

  @NotNull
  public final TextView editLookupTokenName;

  private EditLookupTokenBinding(@NotNull LinearLayout rootView,
      @NotNull TextView editLookupTokenName) {
    this.rootView = rootView;
    this.editLookupTokenName = editLookupTokenName;
  }

  @Override
  @NotNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NotNull
  public static EditLookupTokenBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      // The snake_case resource id maps to the camelCase field editLookupTokenName.
      id = R.id.edit_lookup_token_name;
      TextView editLookupTokenName = ViewBindings.findChildViewById(rootView, id);
      if (editLookupTokenName == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top view is not a LinearLayout.
      return new EditLookupTokenBinding((LinearLayout) rootView, editLookupTokenName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditLookupTokenBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets a non-null parent supply layout parameters. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.edit_lookup_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static EditLookupTokenBinding inflate(@NotNull LayoutInflater inflater) {
    // With no parent, the returned root carries no container layout parameters.
    return inflate(inflater, null, false);
  }
}
