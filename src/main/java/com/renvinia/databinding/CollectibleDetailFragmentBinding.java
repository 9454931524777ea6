/*
 * Binds the collectible_detail_fragment layout, a FrameLayout root holding buttons, backdrop
 * views, a bottom toolbar, a content container, two plain views and a RecyclerView. inflate
 * creates the tree and hands its root to bind. bind resolves ten children in a fixed order and
 * stops at the first one missing, then throws naming it. Each returned instance therefore has
 * every field non-null. collectibledetailsfragmentRoot is not looked up: it is the same object as
 * the root returned by getRoot.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class CollectibleDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout backdropContainer;

  @NonNull
  public final ImageView backdropImageView;

  /**
   * Typed as plain View, so the layout can use any view class here without breaking bind; the same
   * holds for flexibleView1 and flexibleView2.
   */
  @NonNull
  public final View backdropOverlay;

  @NonNull
  public final LinearLayout bottomtoolbar;

  /**
   * Holds the same object as rootView, set by casting the root in bind, so changes through either
   * reference affect one view.
   */
  @NonNull
  public final FrameLayout collectibledetailsfragmentRoot;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final Button editButton;

  @NonNull
  public final View flexibleView1;

  @NonNull
  public final View flexibleView2;

  @NonNull
  public final RecyclerView recyclerView;

  private CollectibleDetailFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull Button actionButton, @NonNull FrameLayout backdropContainer,
      @NonNull ImageView backdropImageView, @NonNull View backdropOverlay,
      @NonNull LinearLayout bottomtoolbar, @NonNull FrameLayout collectibledetailsfragmentRoot,
      @NonNull FrameLayout content, @NonNull Button editButton, @NonNull View flexibleView1,
      @NonNull View flexibleView2, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backdropContainer = backdropContainer;
    this.backdropImageView = backdropImageView;
    this.backdropOverlay = backdropOverlay;
    this.bottomtoolbar = bottomtoolbar;
    this.collectibledetailsfragmentRoot = collectibledetailsfragmentRoot;
    this.content = content;
    this.editButton = editButton;
    this.flexibleView1 = flexibleView1;
    this.flexibleView2 = flexibleView2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectibleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectibleDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the parent supply only the root's layout params.
    // Attachment happens in the next step, so a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.collectible_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectibleDetailFragmentBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. Each break leaves it on the first missing view, for
    // example R.id.actionButton if that button is absent.
    int id;
    missingId: {
      id = R.id.actionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backdropContainer;
      FrameLayout backdropContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backdropContainer == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ImageView backdropImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.backdropOverlay;
      // No cast follows this lookup because the field is View. Only absence can make it fail,
      // never the view's class.
      View backdropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlay == null) {
        break missingId;
      }

      id = R.id.bottomtoolbar;
      LinearLayout bottomtoolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomtoolbar == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup happens and id is left unchanged. Nothing
      // in this step can reach the error path.
      FrameLayout collectibledetailsfragmentRoot = (FrameLayout) rootView;

      // Checks resume after the root step. If every earlier view exists but content is missing, id
      // is R.id.content and the message names that view.
      id = R.id.content;
      FrameLayout content = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.flexibleView1;
      View flexibleView1 = ViewBindings.findChildViewById(rootView, id);
      if (flexibleView1 == null) {
        break missingId;
      }

      id = R.id.flexibleView2;
      View flexibleView2 = ViewBindings.findChildViewById(rootView, id);
      if (flexibleView2 == null) {
        break missingId;
      }

      // Last of the ten lookups; a binding is built only after this one succeeds.
      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout a second time here. Both fields refer to the one root
      // object passed in.
      return new CollectibleDetailFragmentBinding((FrameLayout) rootView, actionButton,
          backdropContainer, backdropImageView, backdropOverlay, bottomtoolbar,
          collectibledetailsfragmentRoot, content, editButton, flexibleView1, flexibleView2,
          recyclerView);
    }
    // getResourceName gives the package-qualified name of id, such as package:id/editButton when
    // the edit button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
