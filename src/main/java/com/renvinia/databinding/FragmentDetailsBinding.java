/*
 * Holds typed references to the views of the fragment_details layout. inflate builds the layout
 * and passes its root to bind, which looks up each required child by id in a fixed order and stops
 * at the first absent one, throwing a NullPointerException that names that id's resource. The root
 * must be a FrameLayout; it is exposed both through getRoot and as collectibledetailsfragmentRoot.
 * The constructor is private and bind only calls it once every lookup succeeded, so each field is
 * non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.CLZViewPager;

public final class FragmentDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout backdropContainer;

  @NonNull
  public final ImageView backdropImageView;

  @NonNull
  public final View backdropOverlay;

  @NonNull
  public final LinearLayout bottomtoolbar;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final FrameLayout collectibledetailsfragmentRoot;

  @NonNull
  public final CLZViewPager collectibledetailsfragmentViewpager;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final Button editButton;

  @NonNull
  public final View flexibleView1;

  @NonNull
  public final View flexibleView2;

  private FragmentDetailsBinding(@NonNull FrameLayout rootView, @NonNull Button actionButton,
      @NonNull FrameLayout backdropContainer, @NonNull ImageView backdropImageView,
      @NonNull View backdropOverlay, @NonNull LinearLayout bottomtoolbar,
      @NonNull FrameLayout collectibledetailsfragmentRoot,
      @NonNull CLZViewPager collectibledetailsfragmentViewpager, @NonNull FrameLayout content,
      @NonNull Button editButton, @NonNull View flexibleView1, @NonNull View flexibleView2) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backdropContainer = backdropContainer;
    this.backdropImageView = backdropImageView;
    this.backdropOverlay = backdropOverlay;
    this.bottomtoolbar = bottomtoolbar;
    this.collectibledetailsfragmentRoot = collectibledetailsfragmentRoot;
    this.collectibledetailsfragmentViewpager = collectibledetailsfragmentViewpager;
    this.content = content;
    this.editButton = editButton;
    this.flexibleView1 = flexibleView1;
    this.flexibleView2 = flexibleView2;
  }

  /**
   * Returns the very FrameLayout that bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached; the caller adds it to a hierarchy
   * itself.
   */
  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the root by hand; when attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id, which is reported below.
    int id;
    // The lookup order decides which id is reported: if both content and editButton are absent,
    // content is checked first, so its name goes in the message.
    missingId: {
      id = R.id.actionButton;
      // The result is cast to the field's type on assignment, so a child with the right id but
      // another view class throws ClassCastException instead of the missing-view error.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backdropContainer;
      FrameLayout backdropContainer = ViewBindings.findChildViewById(rootView, id);
      if (backdropContainer == null) {
        break missingId;
      }

      id = R.id.backdropImageView;
      ImageView backdropImageView = ViewBindings.findChildViewById(rootView, id);
      if (backdropImageView == null) {
        break missingId;
      }

      id = R.id.backdropOverlay;
      View backdropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlay == null) {
        break missingId;
      }

      id = R.id.bottomtoolbar;
      LinearLayout bottomtoolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomtoolbar == null) {
        break missingId;
      }

      // The root is cast without updating id, so a root that is not a FrameLayout fails with
      // ClassCastException.
      FrameLayout collectibledetailsfragmentRoot = (FrameLayout) rootView;

      id = R.id.collectibledetailsfragment_viewpager;
      CLZViewPager collectibledetailsfragmentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (collectibledetailsfragmentViewpager == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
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

      return new FragmentDetailsBinding((FrameLayout) rootView, actionButton, backdropContainer,
          backdropImageView, backdropOverlay, bottomtoolbar, collectibledetailsfragmentRoot,
          collectibledetailsfragmentViewpager, content, editButton, flexibleView1, flexibleView2);
    }
    // id still holds the value set just before the break, the absent child's; getResourceName
    // turns it into its package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
