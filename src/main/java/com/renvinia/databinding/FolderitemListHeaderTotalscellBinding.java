/*
 * Binds folderitem_list_header_totalscell, giving typed access to the root LinearLayout,
 * managePickListsImageButton and totalsTextView. The two inflate overloads share one path: inflate
 * without attaching, optionally add to parent, then bind, which resolves the children and builds
 * the holder with final fields.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

/**
 * Binds folderitem_list_header_totalscell, whose root must be a LinearLayout holding
 * totalsTextView and managePickListsImageButton.
 */
public final class FolderitemListHeaderTotalscellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton managePickListsImageButton;

  @NonNull
  public final TextView totalsTextView;

  private FolderitemListHeaderTotalscellBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton managePickListsImageButton, @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.managePickListsImageButton = managePickListsImageButton;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderitemListHeaderTotalscellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater does not turn the root's layout_ attributes into layout params,
    // so the root carries none until a container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderitemListHeaderTotalscellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from parent's layout
    // params without adding it; adding happens on the next lines only when asked.
    View root = inflater.inflate(R.layout.folderitem_list_header_totalscell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderitemListHeaderTotalscellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // managePickListsImageButton is checked before totalsTextView, so when both are missing the
      // exception names managePickListsImageButton.
      id = R.id.managePickListsImageButton;
      ImageButton managePickListsImageButton = ViewBindings.findChildViewById(rootView, id);
      if (managePickListsImageButton == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      return new FolderitemListHeaderTotalscellBinding((LinearLayout) rootView,
          managePickListsImageButton, totalsTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
