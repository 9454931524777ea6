/*
 * Gives typed access to the views of the fragment_camera_with_button layout. Its FrameLayout root
 * holds a TextureView with the id view_finder, a flash overlay view, a bottom bar layout, and two
 * image buttons for taking and picking a picture. inflate builds the tree and passes its root to
 * bind, which looks up five children by id in field order. bind either returns a complete binding
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentCameraWithButtonBinding implements ViewBinding {
  /**
   * The same object is also published as rootFrameLayout, since bind hands rootView to both
   * constructor slots.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomBarLayout;

  @NonNull
  public final View flashOverlay;

  @NonNull
  public final ImageButton pickImageButton;

  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final ImageButton takePictureButton;

  @NonNull
  public final TextureView viewFinder;

  private FragmentCameraWithButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomBarLayout, @NonNull View flashOverlay,
      @NonNull ImageButton pickImageButton, @NonNull FrameLayout rootFrameLayout,
      @NonNull ImageButton takePictureButton, @NonNull TextureView viewFinder) {
    this.rootView = rootView;
    this.bottomBarLayout = bottomBarLayout;
    this.flashOverlay = flashOverlay;
    this.pickImageButton = pickImageButton;
    this.rootFrameLayout = rootFrameLayout;
    this.takePictureButton = takePictureButton;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root itself, which bind
    // casts to FrameLayout. With true it would return parent instead.
    View root = inflater.inflate(R.layout.fragment_camera_with_button, parent, false);
    // Callers passing true must also pass a non-null parent, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraWithButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bottomBarLayout;
      FrameLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.flashOverlay;
      View flashOverlay = ViewBindings.findChildViewById(rootView, id);
      if (flashOverlay == null) {
        break missingId;
      }

      id = R.id.pickImageButton;
      ImageButton pickImageButton = ViewBindings.findChildViewById(rootView, id);
      if (pickImageButton == null) {
        break missingId;
      }

      // Reused instead of looked up, so rootFrameLayout and getRoot() are one view. If the root is
      // not a FrameLayout, this cast fails with ClassCastException before the last two lookups.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.takePictureButton;
      ImageButton takePictureButton = ViewBindings.findChildViewById(rootView, id);
      if (takePictureButton == null) {
        break missingId;
      }

      // The id is view_finder with an underscore while the field is viewFinder, so the layout must
      // keep that exact id for this lookup to succeed.
      id = R.id.view_finder;
      TextureView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Only reached after all five lookups returned non-null views.
      return new FragmentCameraWithButtonBinding((FrameLayout) rootView, bottomBarLayout,
          flashOverlay, pickImageButton, rootFrameLayout, takePictureButton, viewFinder);
    }
    // The thrown message names the missing view, for example
    // com.renvinia.javamobile.android.comics:id/view_finder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
