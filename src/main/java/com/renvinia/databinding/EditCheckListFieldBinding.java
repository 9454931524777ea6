/*
 * Exposes the title text view and RecyclerView that edit_check_list_field adds to a caller's
 * container. Both come from lookups under that container in bind, which throws naming the first id
 * it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds the merge layout edit_check_list_field, whose children are inflated straight into the given parent, so the
 * root is that parent.
 */
public final class EditCheckListFieldBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private EditCheckListFieldBinding(@NonNull View rootView, @NonNull TextView titleTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EditCheckListFieldBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A merge layout needs a parent to inflate into, so null is refused up front with the
    // parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children go straight into parent, so bind receives parent as its root.
    inflater.inflate(R.layout.edit_check_list_field, parent);
    return bind(parent);
  }

  @NonNull
  public static EditCheckListFieldBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the error below can name it.
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is kept as given, with no cast, because it is the caller's container.
      return new EditCheckListFieldBinding(rootView, titleTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
