/*
 * Gives typed access to the list top bar: back, view-change, jump and sort image buttons, a
 * breadcrumb view, a folder button and a single-line text. It offers one inflate form, which
 * places the layout's views straight into a required parent and then binds that parent. As a
 * result, the root is the caller's ViewGroup, not a newly created view. bind checks the seven
 * children in a fixed order and throws a NullPointerException naming the first one missing.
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
import com.renvinia.android.main.BreadCrumbView;
import com.renvinia.android.main.FolderButton;

public final class ListTopBarBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because it is whatever was passed to bind, including
   * the parent from inflate. bind never casts it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final BreadCrumbView breadCrumbView;

  @NonNull
  public final AppCompatImageButton changeViewButton;

  @NonNull
  public final FolderButton folderButton;

  @NonNull
  public final AppCompatImageButton jumpToButton;

  @NonNull
  public final TextView singleLineTextView;

  @NonNull
  public final AppCompatImageButton sortButton;

  private ListTopBarBinding(@NonNull View rootView, @NonNull AppCompatImageButton backButton,
      @NonNull BreadCrumbView breadCrumbView, @NonNull AppCompatImageButton changeViewButton,
      @NonNull FolderButton folderButton, @NonNull AppCompatImageButton jumpToButton,
      @NonNull TextView singleLineTextView, @NonNull AppCompatImageButton sortButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.breadCrumbView = breadCrumbView;
    this.changeViewButton = changeViewButton;
    this.folderButton = folderButton;
    this.jumpToButton = jumpToButton;
    this.singleLineTextView = singleLineTextView;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Despite the NonNull annotation a null parent is checked and throws.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and its return value is
    // ignored. The lookups in bind then run against parent itself.
    inflater.inflate(R.layout.list_top_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ListTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each of the seven lookups follows the same assign, find and break pattern. The casts to
      // BreadCrumbView and FolderButton require those app classes, or subclasses, at their ids.
      id = R.id.backButton;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.breadCrumbView;
      BreadCrumbView breadCrumbView = (BreadCrumbView) ViewBindings.findChildViewById(rootView, id);
      if (breadCrumbView == null) {
        break missingId;
      }

      id = R.id.changeViewButton;
      AppCompatImageButton changeViewButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (changeViewButton == null) {
        break missingId;
      }

      id = R.id.folderButton;
      FolderButton folderButton = (FolderButton) ViewBindings.findChildViewById(rootView, id);
      if (folderButton == null) {
        break missingId;
      }

      id = R.id.jumpToButton;
      AppCompatImageButton jumpToButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (jumpToButton == null) {
        break missingId;
      }

      id = R.id.singleLineTextView;
      TextView singleLineTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (singleLineTextView == null) {
        break missingId;
      }

      id = R.id.sortButton;
      AppCompatImageButton sortButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      // rootView is passed uncast, so any View works as root as long as all seven children are
      // found under it.
      return new ListTopBarBinding(rootView, backButton, breadCrumbView, changeViewButton,
          folderButton, jumpToButton, singleLineTextView, sortButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
