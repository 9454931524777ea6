/*
 * Wraps the edit_link_add_link_chip layout, whose top view is a Chip and which exposes no child
 * views, so binding is a null check followed by a cast.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.renvinia.R;
import com.google.android.material.chip.Chip;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditLinkAddLinkChipBinding implements ViewBinding {
  @NotNull
  private final Chip rootView;

  private EditLinkAddLinkChipBinding(@NotNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NotNull
  public Chip getRoot() {
    return rootView;
  }

  @NotNull
  public static EditLinkAddLinkChipBinding bind(@NotNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a Chip.
    return new EditLinkAddLinkChipBinding((Chip) rootView);
  }

  @NotNull
  public static EditLinkAddLinkChipBinding inflate(@NotNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached still lets a non-null parent supply layout parameters. Attaching is done
    // by addView below, and a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.edit_link_add_link_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NotNull
  public static EditLinkAddLinkChipBinding inflate(@NotNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
}
