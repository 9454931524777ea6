/*
 * Inflates or wraps a view tree from the fragment_cloudv2 layout and exposes sixteen of its views
 * as typed public final fields, alongside a private root. Both inflate overloads end in bind. bind
 * looks up each required child by resource id in a fixed order. It then either builds the binding
 * through the private constructor or throws on the first id it cannot find. A caller therefore
 * gets either a binding whose looked-up views are all present or an exception, and the constructor
 * is reached only through bind.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.SyncProgressBar;
import com.google.android.material.button.MaterialButton;

public final class FragmentCloudv2Binding implements ViewBinding {
  /**
   * Returned by getRoot. It is held as a FrameLayout because bind casts the incoming root view to
   * that type before passing it to the constructor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox autoSyncCheckBox;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final MaterialButton clearCloudButton;

  @NonNull
  public final MaterialButton greenCloseButton;

  /**
   * This field and syncProgressBar share the SyncProgressBar type, so only their ids tell them
   * apart in bind; each field gets whichever view carries its id.
   */
  @NonNull
  public final SyncProgressBar imageProgressBar;

  @NonNull
  public final ListView logListView;

  @NonNull
  public final TextView numCloudAddEditTextView;

  @NonNull
  public final TextView numCloudDeleteTextView;

  @NonNull
  public final TextView numLocalAddEditTextView;

  @NonNull
  public final TextView numLocalDeleteTextView;

  /**
   * Not found by id: bind fills it with the root view itself, so this field and getRoot() return
   * the same object.
   */
  @NonNull
  public final FrameLayout rootFrameLayout;

  @NonNull
  public final ProgressBar spinningProgressBar;

  @NonNull
  public final MaterialButton syncButton;

  @NonNull
  public final SyncProgressBar syncProgressBar;

  @NonNull
  public final TextView syncWarningTextView;

  @NonNull
  public final TextView visitYourCloudTextView;

  private FragmentCloudv2Binding(@NonNull FrameLayout rootView, @NonNull CheckBox autoSyncCheckBox,
      @NonNull LinearLayout bottomBar, @NonNull MaterialButton clearCloudButton,
      @NonNull MaterialButton greenCloseButton, @NonNull SyncProgressBar imageProgressBar,
      @NonNull ListView logListView, @NonNull TextView numCloudAddEditTextView,
      @NonNull TextView numCloudDeleteTextView, @NonNull TextView numLocalAddEditTextView,
      @NonNull TextView numLocalDeleteTextView, @NonNull FrameLayout rootFrameLayout,
      @NonNull ProgressBar spinningProgressBar, @NonNull MaterialButton syncButton,
      @NonNull SyncProgressBar syncProgressBar, @NonNull TextView syncWarningTextView,
      @NonNull TextView visitYourCloudTextView) {
    // Only bind calls this private constructor, and it passes views that have already been checked
    // for null, so no checks are repeated here.
    this.rootView = rootView;
    this.autoSyncCheckBox = autoSyncCheckBox;
    this.bottomBar = bottomBar;
    this.clearCloudButton = clearCloudButton;
    this.greenCloseButton = greenCloseButton;
    this.imageProgressBar = imageProgressBar;
    this.logListView = logListView;
    this.numCloudAddEditTextView = numCloudAddEditTextView;
    this.numCloudDeleteTextView = numCloudDeleteTextView;
    this.numLocalAddEditTextView = numLocalAddEditTextView;
    this.numLocalDeleteTextView = numLocalDeleteTextView;
    this.rootFrameLayout = rootFrameLayout;
    this.spinningProgressBar = spinningProgressBar;
    this.syncButton = syncButton;
    this.syncProgressBar = syncProgressBar;
    this.syncWarningTextView = syncWarningTextView;
    this.visitYourCloudTextView = visitYourCloudTextView;
  }

  /**
   * The covariant FrameLayout return type narrows ViewBinding's View. The result is the tree that
   * inflate produced or the view that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentCloudv2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout params
    // from parent without adding the view. Any attaching happens separately below, so bind always
    // receives the layout's own root and not parent.
    View root = inflater.inflate(R.layout.fragment_cloudv2, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly; the one-argument overload always passes false, so it never takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudv2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it for the error.
    int id;
    // A labeled block: each failed lookup breaks out to the throw below with id still holding the
    // failing resource. Reaching the return inside the block is the only way to succeed.
    missingId: {
      // Lookups follow the field order. If both autoSyncCheckBox and logListView are absent, only
      // autoSyncCheckBox's id is reported, because the block exits at the first null.
      id = R.id.autoSyncCheckBox;
      CheckBox autoSyncCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (autoSyncCheckBox == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.clearCloudButton;
      MaterialButton clearCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCloudButton == null) {
        break missingId;
      }

      id = R.id.greenCloseButton;
      MaterialButton greenCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (greenCloseButton == null) {
        break missingId;
      }

      id = R.id.imageProgressBar;
      SyncProgressBar imageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (imageProgressBar == null) {
        break missingId;
      }

      id = R.id.logListView;
      ListView logListView = ViewBindings.findChildViewById(rootView, id);
      if (logListView == null) {
        break missingId;
      }

      id = R.id.numCloudAddEditTextView;
      TextView numCloudAddEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (numCloudAddEditTextView == null) {
        break missingId;
      }

      id = R.id.numCloudDeleteTextView;
      TextView numCloudDeleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (numCloudDeleteTextView == null) {
        break missingId;
      }

      id = R.id.numLocalAddEditTextView;
      TextView numLocalAddEditTextView = ViewBindings.findChildViewById(rootView, id);
      if (numLocalAddEditTextView == null) {
        break missingId;
      }

      id = R.id.numLocalDeleteTextView;
      TextView numLocalDeleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (numLocalDeleteTextView == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence. A root that is not a FrameLayout passes the
      // first ten lookups and then fails here with a ClassCastException, not the missing-view
      // error, before spinningProgressBar is checked.
      FrameLayout rootFrameLayout = (FrameLayout) rootView;

      id = R.id.spinningProgressBar;
      ProgressBar spinningProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (spinningProgressBar == null) {
        break missingId;
      }

      id = R.id.syncButton;
      MaterialButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.syncProgressBar;
      SyncProgressBar syncProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncProgressBar == null) {
        break missingId;
      }

      id = R.id.syncWarningTextView;
      TextView syncWarningTextView = ViewBindings.findChildViewById(rootView, id);
      if (syncWarningTextView == null) {
        break missingId;
      }

      id = R.id.visitYourCloudTextView;
      TextView visitYourCloudTextView = ViewBindings.findChildViewById(rootView, id);
      if (visitYourCloudTextView == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so rootView and rootFrameLayout
      // hold the same instance.
      return new FragmentCloudv2Binding((FrameLayout) rootView, autoSyncCheckBox, bottomBar,
          clearCloudButton, greenCloseButton, imageProgressBar, logListView,
          numCloudAddEditTextView, numCloudDeleteTextView, numLocalAddEditTextView,
          numLocalDeleteTextView, rootFrameLayout, spinningProgressBar, syncButton, syncProgressBar,
          syncWarningTextView, visitYourCloudTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so a missing
    // syncButton is reported as id/syncButton with its package prefix rather than as a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
