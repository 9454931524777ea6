/*
 * Holds typed references to two EditText entry fields and a TextView found in an inflated layout,
 * so callers can read or fill them without repeated view lookups. inflate places the layout's
 * views straight into the caller's parent and then binds that parent, so the parent itself becomes
 * the root returned by getRoot. bind resolves each required child by id and stops at the first
 * absent one, naming it in a NullPointerException.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditTrackDurationViewBinding {
  /**
   * The view the children were found under; after inflate this is the caller's parent, not a
   * freshly created view.
   */
  private final View rootView;

  public final EditText minutesEditText;

  public final EditText secondsEditText;

  public final TextView text1;

  private EditTrackDurationViewBinding(View rootView, EditText minutesEditText,
      EditText secondsEditText, TextView text1) {
    this.rootView = rootView;
    this.minutesEditText = minutesEditText;
    this.secondsEditText = secondsEditText;
    this.text1 = text1;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order minutes, seconds, text1, and i is set before each one, so when one
   * returns null the message names that view; for example, a layout lacking both secondsEditText
   * and text1 reports only secondsEditText.
   */
  public static EditTrackDurationViewBinding bind(View rootView) {
    int i;
    // Any missing view breaks out to the error below.
    missingId: {
      i = R.id.minutesEditText;
      final EditText minutesEditText = (EditText) ViewBindings.findChildViewById(rootView, i);
      if (minutesEditText == null) {
        break missingId;
      }

      i = R.id.secondsEditText;
      final EditText secondsEditText = (EditText) ViewBindings.findChildViewById(rootView, i);
      if (secondsEditText == null) {
        break missingId;
      }

      i = R.id.text1;
      final TextView text1 = (TextView) ViewBindings.findChildViewById(rootView, i);
      if (text1 == null) {
        break missingId;
      }

      return new EditTrackDurationViewBinding(rootView, minutesEditText, secondsEditText, text1);
    }
    final String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * A null parent is rejected first because the layout is inflated into it and the same parent is
   * then searched by bind.
   */
  public static EditTrackDurationViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    final View parent$ = parent;
    if (parent$ == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.edit_track_duration_view, parent);
    return EditTrackDurationViewBinding.bind(parent$);
  }
}
