/*
 * Binds the dialog_determinate_progress layout: a LinearLayout root with two ProgressBars and two
 * TextViews. inflate creates the tree, adds it to the parent on request and calls bind, which
 * locates the four children by their snake_case IDs and throws with the name of the first one
 * missing.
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

public final class DialogDeterminateProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressInfo;

  @NonNull
  public final TextView progressMessage;

  /**
   * A separate ProgressBar from progressBar, found under its own ID; both must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final ProgressBar progressSpinner;

  private DialogDeterminateProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull TextView progressInfo,
      @NonNull TextView progressMessage, @NonNull ProgressBar progressSpinner) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.progressInfo = progressInfo;
    this.progressMessage = progressMessage;
    this.progressSpinner = progressSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeterminateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeterminateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; it receives the view in the next step when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_determinate_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressLint("MissingPermission")
  public static DialogDeterminateProgressBinding bind(@NonNull View rootView) {
    int id;
    // Layout IDs use snake_case, such as progress_bar, while fields use camelCase; the error text
    // uses the resource name, so a missing progress_info is reported as progress_info, not
    // progressInfo.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_info;
      TextView progressInfo = ViewBindings.findChildViewById(rootView, id);
      if (progressInfo == null) {
        break missingId;
      }

      id = R.id.progress_message;
      TextView progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.progress_spinner;
      ProgressBar progressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (progressSpinner == null) {
        break missingId;
      }

      return new DialogDeterminateProgressBinding((LinearLayout) rootView, progressBar, progressInfo,
          progressMessage, progressSpinner);
    }
    // getResourceName yields the full name in package:type/entry form, so the message identifies
    // the layout ID exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
