/*
 * Wraps the content of a collections dialog: a LinearLayout root holding two LinearLayouts,
 * cellContainer and manageCollectionsLayout. Views are only located here; nothing is added to
 * cellContainer. inflate creates the tree, and bind looks up both layouts, throwing on the first
 * one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class MainCollectionsDialogContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellContainer;

  @NonNull
  public final LinearLayout manageCollectionsLayout;

  private MainCollectionsDialogContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellContainer, @NonNull LinearLayout manageCollectionsLayout) {
    this.rootView = rootView;
    this.cellContainer = cellContainer;
    this.manageCollectionsLayout = manageCollectionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainCollectionsDialogContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainCollectionsDialogContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides whether addView runs below; inflation itself never attaches.
    View root = inflater.inflate(R.layout.main_collections_dialog_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainCollectionsDialogContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cellContainer;
      LinearLayout cellContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellContainer == null) {
        break missingId;
      }

      // Checked after cellContainer, so when both are missing only R.id.cellContainer is reported.
      id = R.id.manageCollectionsLayout;
      LinearLayout manageCollectionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (manageCollectionsLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here and kept as the value getRoot returns.
      return new MainCollectionsDialogContentBinding((LinearLayout) rootView, cellContainer,
          manageCollectionsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
