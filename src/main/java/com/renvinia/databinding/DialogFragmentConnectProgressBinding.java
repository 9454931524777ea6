/*
 * Binds the dialog_fragment_connect_progress layout, a LinearLayout root with two ProgressBars and
 * a message TextView. inflate inflates without attaching, adds the root to the parent when
 * attachToParent is true, and passes it to bind, which resolves the three children by ID and
 * builds the binding only if all are found.
 */
package com.renvinia.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class DialogFragmentConnectProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar connectProgressBar;

  @NonNull
  public final TextView connectProgressMessage;

  /**
   * A second ProgressBar, distinct from connectProgressBar, bound under the
   * connect_progress_spinner ID.
   */
  @NonNull
  public final ProgressBar connectProgressSpinner;

  private DialogFragmentConnectProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar connectProgressBar, @NonNull TextView connectProgressMessage,
      @NonNull ProgressBar connectProgressSpinner) {
    this.rootView = rootView;
    this.connectProgressBar = connectProgressBar;
    this.connectProgressMessage = connectProgressMessage;
    this.connectProgressSpinner = connectProgressSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentConnectProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentConnectProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; the parent, which may be null, is
    // used only for layout parameters here.
    View root = inflater.inflate(R.layout.dialog_fragment_connect_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DialogFragmentConnectProgressBinding bind(@NonNull View rootView) {
    int id;
    // Order is bar, message, spinner; id tracks the current lookup so that, if
    // connect_progress_message is missing, the thrown message names it and the spinner lookup is
    // skipped.
    missingId: {
      id = R.id.connect_progress_bar;
      ProgressBar connectProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (connectProgressBar == null) {
        break missingId;
      }

      id = R.id.connect_progress_message;
      TextView connectProgressMessage = ViewBindings.findChildViewById(rootView, id);
      if (connectProgressMessage == null) {
        break missingId;
      }

      id = R.id.connect_progress_spinner;
      ProgressBar connectProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (connectProgressSpinner == null) {
        break missingId;
      }

      return new DialogFragmentConnectProgressBinding((LinearLayout) rootView, connectProgressBar,
          connectProgressMessage, connectProgressSpinner);
    }
    // Only reached via break, when id still holds the unresolved ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
