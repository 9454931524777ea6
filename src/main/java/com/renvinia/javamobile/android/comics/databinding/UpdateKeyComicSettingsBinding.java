/*
 * Binds the update_key_comic_settings layout: two SegmentedGroup controls, a save-and-update
 * Button and a Toolbar under a LinearLayout root. inflate builds the tree and calls bind. bind
 * resolves the four ids in declaration order and either returns a binding whose fields all hold
 * views or throws, naming the first id it could not find. The Toolbar is the AndroidX appcompat
 * class, so a view with that id of another Toolbar class would fail the typed lookup.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class UpdateKeyComicSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SegmentedGroup allowReplaceClearSegmentedControl;

  @NonNull
  public final SegmentedGroup downloadKeyComicInformationSegmentedControl;

  @NonNull
  public final Button saveAndUpdateButton;

  @NonNull
  public final Toolbar toolbar;

  private UpdateKeyComicSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedGroup allowReplaceClearSegmentedControl,
      @NonNull SegmentedGroup downloadKeyComicInformationSegmentedControl,
      @NonNull Button saveAndUpdateButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.allowReplaceClearSegmentedControl = allowReplaceClearSegmentedControl;
    this.downloadKeyComicInformationSegmentedControl = downloadKeyComicInformationSegmentedControl;
    this.saveAndUpdateButton = saveAndUpdateButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateKeyComicSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateKeyComicSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so a parent can be used for layout params alone. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.update_key_comic_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateKeyComicSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.allowReplaceClearSegmentedControl;
      // The local's type makes the generic lookup cast to SegmentedGroup; a view of another class
      // with this id throws ClassCastException.
      SegmentedGroup allowReplaceClearSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (allowReplaceClearSegmentedControl == null) {
        break missingId;
      }

      id = R.id.downloadKeyComicInformationSegmentedControl;
      SegmentedGroup downloadKeyComicInformationSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (downloadKeyComicInformationSegmentedControl == null) {
        break missingId;
      }

      id = R.id.saveAndUpdateButton;
      Button saveAndUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (saveAndUpdateButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Cast to the appcompat Toolbar, so the layout must use that class for this id.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new UpdateKeyComicSettingsBinding((LinearLayout) rootView,
          allowReplaceClearSegmentedControl, downloadKeyComicInformationSegmentedControl,
          saveAndUpdateButton, toolbar);
    }
    // If only the toolbar is missing, the three earlier views are found and discarded before this
    // exception names the toolbar id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
