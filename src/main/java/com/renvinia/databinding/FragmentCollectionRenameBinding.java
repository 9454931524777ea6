/*
 * Binds the fragment_collection_rename layout: a LinearLayout root with a cancel AppCompatButton,
 * an EditText under the platform id android.R.id.edit, and an ok AppCompatButton. inflate creates
 * the tree and delegates to bind. bind resolves the three children in that order and either
 * returns the binding or throws, naming the first id it did not find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentCollectionRenameBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout once all lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final EditText edit;

  @NonNull
  public final AppCompatButton okButton;

  private FragmentCollectionRenameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull EditText edit,
      @NonNull AppCompatButton okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.edit = edit;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCollectionRenameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCollectionRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without attaching. The addView below does the attaching, and
    // it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_collection_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCollectionRenameBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    missingId: {
      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // The edit field uses the platform edit id, so the layout must use the android namespace for
      // it. Here the order is cancelButton, edit, okButton, so a missing cancelButton is the one
      // reported even if edit is also gone.
      id = android.R.id.edit;
      EditText edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Reached only when all three lookups return non-null. An unexpected root type fails at this
      // cast with a ClassCastException.
      return new FragmentCollectionRenameBinding((LinearLayout) rootView, cancelButton, edit,
          okButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
