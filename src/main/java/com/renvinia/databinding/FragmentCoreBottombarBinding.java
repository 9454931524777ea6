/*
 * Wraps R.layout.fragment_core_bottombar, whose root LinearLayout also serves as the toolbar,
 * together with an AddAutoAddButton, a clear Button and a settings image button. inflate builds
 * the tree and passes its root to bind. bind resolves the three buttons by ID in that order and
 * throws on the first one it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

public final class FragmentCoreBottombarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AddAutoAddButton addbutton;

  @NonNull
  public final Button clearButton;

  @NonNull
  public final AppCompatImageButton settingsButton;

  /**
   * Refers to the root itself, not a child, so getRoot and this field return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout toolbar;

  private FragmentCoreBottombarBinding(@NonNull LinearLayout rootView,
      @NonNull AddAutoAddButton addbutton, @NonNull Button clearButton,
      @NonNull AppCompatImageButton settingsButton, @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.addbutton = addbutton;
    this.clearButton = clearButton;
    this.settingsButton = settingsButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoreBottombarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCoreBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to it afterwards, and only
    // when attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_core_bottombar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoreBottombarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The buttons are checked in this order, so if clearButton and settingsButton are both
      // absent, only clearButton is named in the exception.
      id = R.id.addbutton;
      // AddAutoAddButton is an app class; the view under R.id.addbutton must be that class or a
      // subclass, or the implicit cast throws ClassCastException.
      AddAutoAddButton addbutton = ViewBindings.findChildViewById(rootView, id);
      if (addbutton == null) {
        break missingId;
      }

      id = R.id.clearButton;
      Button clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      AppCompatImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root that is not a LinearLayout throws
      // ClassCastException only once all three buttons have been found.
      LinearLayout toolbar = (LinearLayout) rootView;

      return new FragmentCoreBottombarBinding((LinearLayout) rootView, addbutton, clearButton,
          settingsButton, toolbar);
    }
    // Converts whichever button ID was last assigned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
