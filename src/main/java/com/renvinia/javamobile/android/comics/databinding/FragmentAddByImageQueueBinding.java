/*
 * Binds the fragment_add_by_image_queue layout to typed fields: a title toolbar, a list, a bottom
 * toolbar, a clear-queue button and an AddAutoAddButton, all inside a LinearLayout root. Both
 * inflate methods pass the inflated root to bind. bind looks up the five views in turn and either
 * builds the holder or throws naming the first one absent. The holder keeps only view references
 * and does no other work.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.add.AddAutoAddButton;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentAddByImageQueueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom view class. bind fails with ClassCastException if the view under this ID is of
   * another type.
   */
  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final AppCompatButton clearQueueButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar titleToolbar;

  /**
   * Private, so every instance has all five views present.
   */
  private FragmentAddByImageQueueBinding(@NonNull LinearLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull Toolbar bottomToolbar,
      @NonNull AppCompatButton clearQueueButton, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar titleToolbar) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.bottomToolbar = bottomToolbar;
    this.clearQueueButton = clearQueueButton;
    this.recyclerView = recyclerView;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddByImageQueueBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddByImageQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching is decided by attachToParent alone, while parent
    // still shapes layout parameters.
    View root = inflater.inflate(R.layout.fragment_add_by_image_queue, parent, false);
    // Calls addView on parent, so a true value needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddByImageQueueBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // When several views are absent, only the first one checked is reported. For example, if both
    // addAutoAddButton and titleToolbar are missing, the message names addAutoAddButton.
    missingId: {
      id = R.id.addAutoAddButton;
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.clearQueueButton;
      AppCompatButton clearQueueButton = ViewBindings.findChildViewById(rootView, id);
      if (clearQueueButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleToolbar;
      Toolbar titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      return new FragmentAddByImageQueueBinding((LinearLayout) rootView, addAutoAddButton,
          bottomToolbar, clearQueueButton, recyclerView, titleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
