/*
 * Binds the fragment_quickfill layout, rooted at a LinearLayout, to seven child views: an
 * AddAutoAddButton, an image button, a switch, a bottom toolbar, a clear button and two inner
 * LinearLayouts. inflate produces the view tree detached, optionally attaches it to parent, and
 * always builds the holder through bind. bind resolves the children one by one in a fixed order.
 * It either returns the fully populated holder or throws a NullPointerException naming the first
 * missing id, so a returned holder never has a null child.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.add.AddAutoAddButton;

public final class FragmentQuickfillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's AddAutoAddButton class, so the layout must declare that class or a subclass
   * at this id. Otherwise the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final AddAutoAddButton addAutoAddButton;

  @NonNull
  public final ImageButton addRemoveFieldsButton;

  @NonNull
  public final SwitchCompat alwaysShowSwitch;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final Button clearAllButton;

  @NonNull
  public final LinearLayout customFieldsLinearLayout;

  @NonNull
  public final LinearLayout settingsBar;

  private FragmentQuickfillBinding(@NonNull LinearLayout rootView,
      @NonNull AddAutoAddButton addAutoAddButton, @NonNull ImageButton addRemoveFieldsButton,
      @NonNull SwitchCompat alwaysShowSwitch, @NonNull Toolbar bottomToolbar,
      @NonNull Button clearAllButton, @NonNull LinearLayout customFieldsLinearLayout,
      @NonNull LinearLayout settingsBar) {
    this.rootView = rootView;
    this.addAutoAddButton = addAutoAddButton;
    this.addRemoveFieldsButton = addRemoveFieldsButton;
    this.alwaysShowSwitch = alwaysShowSwitch;
    this.bottomToolbar = bottomToolbar;
    this.clearAllButton = clearAllButton;
    this.customFieldsLinearLayout = customFieldsLinearLayout;
    this.settingsBar = settingsBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuickfillBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickfillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quickfill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickfillBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, then searches the descendants of rootView. For example, if
      // customFieldsLinearLayout is absent, the five earlier lookups succeed, the sixth breaks
      // out, and the exception names customFieldsLinearLayout.
      id = R.id.addAutoAddButton;
      AddAutoAddButton addAutoAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addAutoAddButton == null) {
        break missingId;
      }

      id = R.id.addRemoveFieldsButton;
      ImageButton addRemoveFieldsButton = ViewBindings.findChildViewById(rootView, id);
      if (addRemoveFieldsButton == null) {
        break missingId;
      }

      id = R.id.alwaysShowSwitch;
      SwitchCompat alwaysShowSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alwaysShowSwitch == null) {
        break missingId;
      }

      id = R.id.bottomToolbar;
      Toolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.clearAllButton;
      Button clearAllButton = ViewBindings.findChildViewById(rootView, id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.customFieldsLinearLayout;
      LinearLayout customFieldsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (customFieldsLinearLayout == null) {
        break missingId;
      }

      id = R.id.settingsBar;
      LinearLayout settingsBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsBar == null) {
        break missingId;
      }

      // All seven children are non-null here, matching the @NonNull fields.
      return new FragmentQuickfillBinding((LinearLayout) rootView, addAutoAddButton,
          addRemoveFieldsButton, alwaysShowSwitch, bottomToolbar, clearAllButton,
          customFieldsLinearLayout, settingsBar);
    }
    // getResourceName converts the numeric id to its full resource name for the message. If the id
    // is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
