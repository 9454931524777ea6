/*
 * Binds an hours EditText, a minutes EditText and a title TextView found by id under a parent
 * view. inflate adds the edit_duration views into the caller's parent and then calls bind on that
 * parent, so getRoot returns the parent rather than a new view. bind requires all three views and
 * throws naming the first one that is missing.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditDurationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText hoursEditText;

  @NonNull
  public final EditText minutesEditText;

  @NonNull
  public final TextView titleTextView;

  private EditDurationBinding(@NonNull View rootView, @NonNull EditText hoursEditText,
      @NonNull EditText minutesEditText, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.hoursEditText = hoursEditText;
    this.minutesEditText = minutesEditText;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Hours is checked first, then minutes, then the title. If minutes and the title are both
   * missing, id stays at R.id.minutesEditText and only that id is reported.
   */
  @NonNull
  public static EditDurationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.hoursEditText;
      EditText hoursEditText = ViewBindings.findChildViewById(rootView, id);
      if (hoursEditText == null) {
        break missingId;
      }

      id = R.id.minutesEditText;
      EditText minutesEditText = ViewBindings.findChildViewById(rootView, id);
      if (minutesEditText == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The two EditTexts share a type, so swapping the hours and minutes arguments would compile
      // but reverse the fields.
      return new EditDurationBinding((View) rootView, hoursEditText, minutesEditText,
          titleTextView);
    }
    // The int id is turned into its resource name for the message. getResourceName throws
    // NotFoundException if the id is not defined.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditDurationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused before inflation, so nothing is attached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Views go straight into parent. The titleTextView id is also used by other bindings that
    // inflate into a parent, so mixing them in one parent lets bind find the wrong title.
    inflater.inflate(R.layout.edit_duration, parent);
    return bind(parent);
  }
}
