/*
 * Binds the addauto_afteradding_popup layout: a LinearLayout root with two FrameLayout buttons,
 * several text views, a checkbox and its container. inflate builds the hierarchy detached,
 * optionally adds it to parent, and passes the root to bind. bind looks up all nine child views by
 * ID in a fixed order and constructs the binding only once every one is found. The first absent
 * view ends the lookup with a NullPointerException naming its resource. The fields are final and
 * set once in the private constructor, which only bind calls.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class AddautoAfteraddingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout addMoreCollectiblesButton;

  @NonNull
  public final TextView addMoreCollectiblesTextView;

  @NonNull
  public final CheckBox dontShowThisAgainCheckBox;

  @NonNull
  public final LinearLayout dontShowThisAgainContainer;

  @NonNull
  public final TextView dontShowThisAgainTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView topTextView;

  @NonNull
  public final FrameLayout viewMyCollectiblesButton;

  @NonNull
  public final TextView viewMyTextView;

  /**
   * Reachable only through bind, after every argument has been checked non-null.
   */
  private AddautoAfteraddingPopupBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout addMoreCollectiblesButton,
      @NonNull TextView addMoreCollectiblesTextView,
      @NonNull CheckBox dontShowThisAgainCheckBox,
      @NonNull LinearLayout dontShowThisAgainContainer,
      @NonNull TextView dontShowThisAgainTextView, @NonNull TextView titleTextView,
      @NonNull TextView topTextView, @NonNull FrameLayout viewMyCollectiblesButton,
      @NonNull TextView viewMyTextView) {
    this.rootView = rootView;
    this.addMoreCollectiblesButton = addMoreCollectiblesButton;
    this.addMoreCollectiblesTextView = addMoreCollectiblesTextView;
    this.dontShowThisAgainCheckBox = dontShowThisAgainCheckBox;
    this.dontShowThisAgainContainer = dontShowThisAgainContainer;
    this.dontShowThisAgainTextView = dontShowThisAgainTextView;
    this.titleTextView = titleTextView;
    this.topTextView = topTextView;
    this.viewMyCollectiblesButton = viewMyCollectiblesButton;
    this.viewMyTextView = viewMyTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddautoAfteraddingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddautoAfteraddingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the call return the layout's own LinearLayout root
    // instead of parent. Parent still provides layout params for it.
    View root = inflater.inflate(R.layout.addauto_afteradding_popup, parent, false);
    // When attaching, parent must be non-null, and the root is added as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddautoAfteraddingPopupBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error path after the block can name it.
    int id;
    // Each lookup that returns null breaks out of this block. The code after the block runs only
    // on that path, because success returns from inside.
    missingId: {
      id = R.id.addMoreCollectiblesButton;
      // findChildViewById searches the root's children and is generic in its return type. A view
      // with this ID but another type therefore fails with ClassCastException at this assignment
      // instead of returning null.
      FrameLayout addMoreCollectiblesButton = ViewBindings.findChildViewById(rootView, id);
      if (addMoreCollectiblesButton == null) {
        break missingId;
      }

      id = R.id.addMoreCollectiblesTextView;
      TextView addMoreCollectiblesTextView = ViewBindings.findChildViewById(rootView, id);
      if (addMoreCollectiblesTextView == null) {
        break missingId;
      }

      id = R.id.dontShowThisAgainCheckBox;
      CheckBox dontShowThisAgainCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainCheckBox == null) {
        break missingId;
      }

      id = R.id.dontShowThisAgainContainer;
      LinearLayout dontShowThisAgainContainer = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainContainer == null) {
        break missingId;
      }

      id = R.id.dontShowThisAgainTextView;
      TextView dontShowThisAgainTextView = ViewBindings.findChildViewById(rootView, id);
      if (dontShowThisAgainTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topTextView;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      id = R.id.viewMyCollectiblesButton;
      FrameLayout viewMyCollectiblesButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMyCollectiblesButton == null) {
        break missingId;
      }

      id = R.id.viewMyTextView;
      TextView viewMyTextView = ViewBindings.findChildViewById(rootView, id);
      if (viewMyTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout whose root has another type fails only
      // after all nine lookups succeed.
      return new AddautoAfteraddingPopupBinding((LinearLayout) rootView, addMoreCollectiblesButton,
          addMoreCollectiblesTextView, dontShowThisAgainCheckBox, dontShowThisAgainContainer,
          dontShowThisAgainTextView, titleTextView, topTextView, viewMyCollectiblesButton,
          viewMyTextView);
    }
    // getResourceName turns the integer ID into its package:type/entry name. For example, it names
    // the dontShowThisAgainCheckBox ID when the third lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
