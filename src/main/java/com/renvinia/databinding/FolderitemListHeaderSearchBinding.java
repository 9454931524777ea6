/*
 * Binds folderitem_list_header_search to a typed holder for its root LinearLayout and
 * searchEditText. Only one child is required, so bind either returns a binding holding both views
 * or throws a NullPointerException whose message carries the full resource name of searchEditText.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

/**
 * Binds folderitem_list_header_search, whose root must be a LinearLayout holding searchEditText.
 */
public final class FolderitemListHeaderSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchEditText;

  private FolderitemListHeaderSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchEditText) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderitemListHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderitemListHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.folderitem_list_header_search, parent, false);
    // The view is added before bind runs, so if a child is missing the root stays attached to
    // parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderitemListHeaderSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.searchEditText;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      // A root of any other type fails this cast with a ClassCastException rather than the
      // missing-view message.
      return new FolderitemListHeaderSearchBinding((LinearLayout) rootView, searchEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
