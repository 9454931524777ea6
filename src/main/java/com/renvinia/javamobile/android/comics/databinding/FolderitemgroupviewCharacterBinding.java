/*
 * Binds the folderitemgroupview_character layout to typed fields: an icon, a name text, a
 * real-name text and a platform text2 view under a LinearLayout root. Creation goes through bind,
 * either directly or after inflate. bind requires all four views before building the holder and
 * reports the first missing one by its resource name.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FolderitemgroupviewCharacterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView folderitemviewIcon;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView realNameTextView;

  /**
   * Looked up with android.R.id.text2, not an ID from the app's own R class.
   */
  @NonNull
  public final TextView text2;

  /**
   * Private, so only bind creates instances, after every view is found.
   */
  private FolderitemgroupviewCharacterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView folderitemviewIcon, @NonNull TextView nameTextView,
      @NonNull TextView realNameTextView, @NonNull TextView text2) {
    this.rootView = rootView;
    this.folderitemviewIcon = folderitemviewIcon;
    this.nameTextView = nameTextView;
    this.realNameTextView = realNameTextView;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderitemgroupviewCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout parameters apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderitemgroupviewCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even with a parent. The parent supplies layout parameters, and
    // the explicit addView below handles attaching.
    View root = inflater.inflate(R.layout.folderitemgroupview_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderitemgroupviewCharacterBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step writes id before its search, so a null lookup breaks with id on that view. For
    // example, id is R.id.realNameTextView if only that view is absent.
    missingId: {
      id = R.id.folderitemview_icon;
      AppCompatImageView folderitemviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderitemviewIcon == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.realNameTextView;
      TextView realNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (realNameTextView == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new FolderitemgroupviewCharacterBinding((LinearLayout) rootView, folderitemviewIcon,
          nameTextView, realNameTextView, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
