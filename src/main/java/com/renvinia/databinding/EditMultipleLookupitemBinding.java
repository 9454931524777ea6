/*
 * Binds the chip group and title of the edit_multiple_lookupitem layout. inflate attaches the
 * layout to a required parent and binds that parent, making the parent the root returned by
 * getRoot. bind looks up chip_group first and fieldTitleTextView second. It builds the binding
 * only when both exist, and otherwise throws a NullPointerException naming the first one missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.google.android.material.chip.ChipGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditMultipleLookupitemBinding implements ViewBinding {
  /** The root view of the inflated layout. */
  @NotNull
  private final View rootView;

  /** The chip group of the field. */
  @NotNull
  public final ChipGroup chipGroup;

  /** The title of the field. */
  @NotNull
  public final TextView fieldTitleTextView;

  private EditMultipleLookupitemBinding(@NotNull View rootView, @NotNull ChipGroup chipGroup,
      @NotNull TextView fieldTitleTextView) {
    this.rootView = rootView;
    this.chipGroup = chipGroup;
    this.fieldTitleTextView = fieldTitleTextView;
  }

  @Override
  @NotNull
  public View getRoot() {
    return rootView;
  }

  @NotNull
  public static EditMultipleLookupitemBinding bind(@NotNull View rootView) {
    // Breaking out of the block leaves the id of the first missing view.
    int id;
    missingId: {
      // The layout id is the snake_case chip_group, while the field is chipGroup.
      id = R.id.chip_group;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      // Reached only after chipGroup was found, so a message naming fieldTitleTextView means the
      // chip group was present.
      id = R.id.fieldTitleTextView;
      TextView fieldTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleTextView == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so any container type works as the root here.
      return new EditMultipleLookupitemBinding((View) rootView, chipGroup, fieldTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NotNull
  public static EditMultipleLookupitemBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Null is rejected, because the layout must be attached somewhere and that container is what
    // gets bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches immediately; a second call on the same parent duplicates the chip group and title.
    inflater.inflate(R.layout.edit_multiple_lookupitem, parent);
    return bind(parent);
  }
}
