/*
 * Wraps the multi_pick_list_udf_fragment layout in a holder whose six public fields give direct
 * access to two ChipGroupEditField views, a TextInputEditText, two EditMultipleLookUpItem views
 * and a LinearLayout container, all under a LinearLayout root. inflate builds the tree, optionally
 * attaches it, and delegates to bind. bind performs six id lookups against the root and either
 * returns a fully populated holder or throws, so no instance is ever built with a missing child.
 * getRoot returns the same LinearLayout that bind received.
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
import com.renvinia.android.edit.EditMultipleLookUpItem;
import com.renvinia.android.manageudf.ChipGroupEditField;
import com.google.android.material.textfield.TextInputEditText;

@SuppressWarnings("ALL")
public final class MultiPickListUdfFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChipGroupEditField controlTypeChipGroupEditField;

  @NonNull
  public final ChipGroupEditField displayTypeChipGroupEditField;

  @NonNull
  public final TextInputEditText fieldNamePluralEditText;

  @NonNull
  public final EditMultipleLookUpItem personListField;

  @NonNull
  public final LinearLayout previewContainer;

  @NonNull
  public final EditMultipleLookUpItem tagListField;

  private MultiPickListUdfFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ChipGroupEditField controlTypeChipGroupEditField,
      @NonNull ChipGroupEditField displayTypeChipGroupEditField,
      @NonNull TextInputEditText fieldNamePluralEditText,
      @NonNull EditMultipleLookUpItem personListField, @NonNull LinearLayout previewContainer,
      @NonNull EditMultipleLookUpItem tagListField) {
    this.rootView = rootView;
    this.controlTypeChipGroupEditField = controlTypeChipGroupEditField;
    this.displayTypeChipGroupEditField = displayTypeChipGroupEditField;
    this.fieldNamePluralEditText = fieldNamePluralEditText;
    this.personListField = personListField;
    this.previewContainer = previewContainer;
    this.tagListField = tagListField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiPickListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against any container, and the
    // result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiPickListUdfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root. Attachment is
    // left to addView, so it happens at most once.
    View root = inflater.inflate(R.layout.multi_pick_list_udf_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiPickListUdfFragmentBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // Each lookup sets id before calling findChildViewById, so a null result breaks out with id
    // naming that view. For example, if only personListField is absent, the first three lookups
    // succeed, id becomes R.id.personListField, and the message names it.
    missingId: {
      id = R.id.controlTypeChipGroupEditField;
      ChipGroupEditField controlTypeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeChipGroupEditField == null) {
        break missingId;
      }

      id = R.id.displayTypeChipGroupEditField;
      ChipGroupEditField displayTypeChipGroupEditField = ViewBindings.findChildViewById(rootView, id);
      if (displayTypeChipGroupEditField == null) {
        break missingId;
      }

      id = R.id.fieldNamePluralEditText;
      TextInputEditText fieldNamePluralEditText = ViewBindings.findChildViewById(rootView, id);
      if (fieldNamePluralEditText == null) {
        break missingId;
      }

      id = R.id.personListField;
      EditMultipleLookUpItem personListField = ViewBindings.findChildViewById(rootView, id);
      if (personListField == null) {
        break missingId;
      }

      id = R.id.previewContainer;
      // previewContainer is typed as LinearLayout here, so a view with this id of another class
      // makes this assignment fail with ClassCastException rather than yield null.
      LinearLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.tagListField;
      EditMultipleLookUpItem tagListField = ViewBindings.findChildViewById(rootView, id);
      if (tagListField == null) {
        break missingId;
      }

      // This is reached only when all six views were found. The root cast requires the inflated or
      // supplied tree to be rooted at a LinearLayout.
      return new MultiPickListUdfFragmentBinding((LinearLayout) rootView,
          controlTypeChipGroupEditField, displayTypeChipGroupEditField, fieldNamePluralEditText,
          personListField, previewContainer, tagListField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
