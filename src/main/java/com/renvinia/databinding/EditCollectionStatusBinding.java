/*
 * Finds a Spinner and a title TextView by id inside a view and keeps them as final fields for
 * typed access. inflate puts the edit_collection_status views straight into the caller's parent
 * and then runs bind on that same parent. As a result, getRoot returns the parent itself rather
 * than a newly created child view.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditCollectionStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView titleTextView;

  private EditCollectionStatusBinding(@NonNull View rootView, @NonNull Spinner spinner,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Both ids are looked up among rootView's children in the order listed, spinner first. If both
   * are absent, the exception names only spinner.
   */
  @NonNull
  public static EditCollectionStatusBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new EditCollectionStatusBinding((View) rootView, spinner, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditCollectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check gives a clear failure when callers ignore the NonNull annotation, because
    // this layout cannot be inflated without a parent to hold it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, so bind searches the whole parent. If
    // parent already holds another view with either id, bind may pick that one instead.
    inflater.inflate(R.layout.edit_collection_status, parent);
    return bind(parent);
  }
}
