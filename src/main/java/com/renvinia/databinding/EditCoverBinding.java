/*
 * Binds the cover editing controls: three image buttons, a switch, the cover ImageView and the
 * button container. These are looked up by id inside a parent view. inflate adds the edit_cover
 * views directly into the caller's parent and then calls bind on it, so every field and getRoot
 * refer to views under that parent. All six views are required; bind throws on the first absent
 * one and constructs nothing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditCoverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton editCoverClearCover;

  @NonNull
  public final AppCompatImageButton editCoverPickFromGallery;

  @NonNull
  public final AppCompatImageButton editCoverTakePicture;

  @NonNull
  public final SwitchCompat editCustomCoverSwitch;

  @NonNull
  public final ImageView editFrontcover;

  @NonNull
  public final LinearLayout editFrontcoverbuttoncontainer;

  private EditCoverBinding(@NonNull View rootView,
      @NonNull AppCompatImageButton editCoverClearCover,
      @NonNull AppCompatImageButton editCoverPickFromGallery,
      @NonNull AppCompatImageButton editCoverTakePicture,
      @NonNull SwitchCompat editCustomCoverSwitch, @NonNull ImageView editFrontcover,
      @NonNull LinearLayout editFrontcoverbuttoncontainer) {
    this.rootView = rootView;
    this.editCoverClearCover = editCoverClearCover;
    this.editCoverPickFromGallery = editCoverPickFromGallery;
    this.editCoverTakePicture = editCoverTakePicture;
    this.editCustomCoverSwitch = editCustomCoverSwitch;
    this.editFrontcover = editFrontcover;
    this.editFrontcoverbuttoncontainer = editFrontcoverbuttoncontainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The lookups run in a fixed order: clear, gallery, take picture, switch, cover image,
   * container. For example, if both the take-picture button and the cover image are missing, id is
   * left at R.id.edit_cover_take_picture. That is because the third lookup breaks out first, so
   * the message names only that id.
   */
  @NonNull
  public static EditCoverBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edit_cover_clear_cover;
      AppCompatImageButton editCoverClearCover = ViewBindings.findChildViewById(rootView, id);
      if (editCoverClearCover == null) {
        break missingId;
      }

      id = R.id.edit_cover_pick_from_gallery;
      AppCompatImageButton editCoverPickFromGallery = ViewBindings.findChildViewById(rootView, id);
      if (editCoverPickFromGallery == null) {
        break missingId;
      }

      id = R.id.edit_cover_take_picture;
      AppCompatImageButton editCoverTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (editCoverTakePicture == null) {
        break missingId;
      }

      id = R.id.edit_custom_cover_switch;
      SwitchCompat editCustomCoverSwitch = ViewBindings.findChildViewById(rootView, id);
      if (editCustomCoverSwitch == null) {
        break missingId;
      }

      id = R.id.edit_frontcover;
      ImageView editFrontcover = ViewBindings.findChildViewById(rootView, id);
      if (editFrontcover == null) {
        break missingId;
      }

      id = R.id.edit_frontcoverbuttoncontainer;
      LinearLayout editFrontcoverbuttoncontainer = ViewBindings.findChildViewById(rootView, id);
      if (editFrontcoverbuttoncontainer == null) {
        break missingId;
      }

      // Arguments are passed in the same order as the constructor's parameters. Several share the
      // AppCompatImageButton type, so swapping two of them would still compile but bind the wrong
      // buttons to the fields.
      return new EditCoverBinding((View) rootView, editCoverClearCover, editCoverPickFromGallery,
          editCoverTakePicture, editCustomCoverSwitch, editFrontcover,
          editFrontcoverbuttoncontainer);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is not defined in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails without touching the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent here. Because of that, bind can find them only
    // by searching parent.
    inflater.inflate(R.layout.edit_cover, parent);
    return bind(parent);
  }
}
