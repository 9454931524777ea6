/*
 * Binds a top bar whose layout is inflated straight into a caller-supplied parent, which then acts
 * as the binding's root. It exposes back, change-view, folder and sort image buttons, a
 * SegmentedControl, and a text view with the platform id text1. The only inflate overload requires
 * the parent, adds the layout's views to it, and passes that parent to bind. bind checks the six
 * children in field order and throws on the first that is missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.SegmentedControl;

public final class MainListTopBarBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent was passed in, not a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final AppCompatImageButton changeViewButton;

  @NonNull
  public final AppCompatImageButton folderButton;

  @NonNull
  public final SegmentedControl folderSortSegmentedControl;

  @NonNull
  public final AppCompatImageButton sortButton;

  @NonNull
  public final TextView text1;

  private MainListTopBarBinding(@NonNull View rootView, @NonNull AppCompatImageButton backButton,
      @NonNull AppCompatImageButton changeViewButton, @NonNull AppCompatImageButton folderButton,
      @NonNull SegmentedControl folderSortSegmentedControl,
      @NonNull AppCompatImageButton sortButton, @NonNull TextView text1) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.changeViewButton = changeViewButton;
    this.folderButton = folderButton;
    this.folderSortSegmentedControl = folderSortSegmentedControl;
    this.sortButton = sortButton;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no one-argument overload, because the views need a parent to be inflated into.
   */
  @NonNull
  public static MainListTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here,
    // before anything is inflated, with a NullPointerException whose message is "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's contents to parent, so the binding root is
    // parent itself and not the returned view.
    inflater.inflate(R.layout.main_list_top_bar, parent);
    return bind(parent);
  }

  /**
   * rootView must already contain all six children, e.g. a parent filled by the inflate above.
   */
  @NonNull
  public static MainListTopBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.backButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.changeViewButton;
      AppCompatImageButton changeViewButton = ViewBindings.findChildViewById(rootView, id);
      if (changeViewButton == null) {
        break missingId;
      }

      id = R.id.folderButton;
      AppCompatImageButton folderButton = ViewBindings.findChildViewById(rootView, id);
      if (folderButton == null) {
        break missingId;
      }

      id = R.id.folderSortSegmentedControl;
      SegmentedControl folderSortSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (folderSortSegmentedControl == null) {
        break missingId;
      }

      id = R.id.sortButton;
      AppCompatImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // rootView is stored uncast, so any View type is accepted as long as all lookups succeed.
      return new MainListTopBarBinding(rootView, backButton, changeViewButton, folderButton,
          folderSortSegmentedControl, sortButton, text1);
    }
    // If the segmented control is missing, the three buttons before it were found, and the message
    // names the resource of R.id.folderSortSegmentedControl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
