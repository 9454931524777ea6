/*
 * Gives typed access to the folderitemgroupview_character_allcollectibles layout: an icon image
 * and two text views under the platform IDs text1 and text2, inside a LinearLayout root. Both
 * inflate methods end in bind, which checks the three views in order. It either returns the holder
 * or throws for the first view absent.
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

public final class FolderitemgroupviewCharacterAllcollectiblesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view of another class under folderitemview_icon makes the assignment in bind fail with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView folderitemviewIcon;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private FolderitemgroupviewCharacterAllcollectiblesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView folderitemviewIcon, @NonNull TextView text1,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.folderitemviewIcon = folderitemviewIcon;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FolderitemgroupviewCharacterAllcollectiblesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FolderitemgroupviewCharacterAllcollectiblesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only informs layout parameters. The view is added to it below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.folderitemgroupview_character_allcollectibles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FolderitemgroupviewCharacterAllcollectiblesBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The order of lookups decides which ID is reported. If the icon is found but both text views
    // are absent, the error names text1, since it is checked first.
    missingId: {
      id = R.id.folderitemview_icon;
      AppCompatImageView folderitemviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderitemviewIcon == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = android.R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new FolderitemgroupviewCharacterAllcollectiblesBinding((LinearLayout) rootView,
          folderitemviewIcon, text1, text2);
    }
    // For text1 or text2, the name comes from the platform package, in the form android:id/text2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
