/*
 * Binds the list selection toolbar: a LinearLayout holding a count TextView and two Buttons, with
 * the root itself also exposed as the bottom bar. The inflate overloads inflate the layout
 * detached and delegate to bind. bind looks up the three children by id, reuses the root for the
 * bar, and either constructs the binding or throws a NullPointerException naming the first child
 * not found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class ListSelectionToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView numSelectedTextView;

  @NonNull
  public final Button selectAllButton;

  /**
   * The same LinearLayout object as rootView, and no child lookup fills it.
   */
  @NonNull
  public final LinearLayout selectionBottomBar;

  @NonNull
  public final Button selectionMenuButton;

  private ListSelectionToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView numSelectedTextView, @NonNull Button selectAllButton,
      @NonNull LinearLayout selectionBottomBar, @NonNull Button selectionMenuButton) {
    this.rootView = rootView;
    this.numSelectedTextView = numSelectedTextView;
    this.selectAllButton = selectAllButton;
    this.selectionBottomBar = selectionBottomBar;
    this.selectionMenuButton = selectionMenuButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSelectionToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, with parent only supplying layout params. Attachment is done by
    // addView when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.list_selection_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSelectionToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.numSelectedTextView;
      TextView numSelectedTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numSelectedTextView == null) {
        break missingId;
      }

      id = R.id.selectAllButton;
      Button selectAllButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      // Taken from the root with no lookup, so this step cannot fail. id keeps the selectAllButton
      // value until the next lookup reassigns it.
      LinearLayout selectionBottomBar = (LinearLayout) rootView;

      id = R.id.selectionMenuButton;
      Button selectionMenuButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (selectionMenuButton == null) {
        break missingId;
      }

      return new ListSelectionToolbarBinding((LinearLayout) rootView, numSelectedTextView,
          selectAllButton, selectionBottomBar, selectionMenuButton);
    }
    // Reached only through a break. id holds the first of the three looked-up ids that found
    // nothing, so a missing menu button, for example, is reported as selectionMenuButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
