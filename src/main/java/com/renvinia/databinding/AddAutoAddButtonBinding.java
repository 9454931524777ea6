/*
 * Binds the add_auto_add_button layout, whose root is a RoundedFrameLayout holding two buttons and
 * a separator. bind finds the buttons under the platform ids android.R.id.button1 and
 * android.R.id.button2 and the separator under the app's own id, then wraps all of them in one
 * object. The first missing id is reported by its resource name, and the root is cast only after
 * every child is found.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.RoundedFrameLayout;

public final class AddAutoAddButtonBinding implements ViewBinding {
  @NonNull
  private final RoundedFrameLayout rootView;

  /**
   * Looked up under a platform id rather than an app id, as is button2.
   */
  @NonNull
  public final Button button1;

  /**
   * Unlike button1 this is an ImageButton, so the cast in bind fails if the layout puts a plain
   * Button under this id.
   */
  @NonNull
  public final ImageButton button2;

  /**
   * Typed as View, so bind makes no cast and a widget of any type with this id is accepted.
   */
  @NonNull
  public final View separator;

  private AddAutoAddButtonBinding(@NonNull RoundedFrameLayout rootView, @NonNull Button button1,
      @NonNull ImageButton button2, @NonNull View separator) {
    this.rootView = rootView;
    this.button1 = button1;
    this.button2 = button2;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RoundedFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAutoAddButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddAutoAddButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed to the inflater is always false, so attaching happens in the next step only
    // when asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.add_auto_add_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddAutoAddButtonBinding bind(@NonNull View rootView) {
    // id holds the view id being looked up, so a missing view can be reported by name
    int id;
    missingId: {
      // If this view is absent, getResourceName resolves the platform id, so the message reads
      // "Missing required view with ID: android:id/button1".
      id = android.R.id.button1;
      Button button1 = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = android.R.id.button2;
      ImageButton button2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root is cast last, so a missing child is reported before a wrong root type could throw
      // ClassCastException.
      return new AddAutoAddButtonBinding((RoundedFrameLayout) rootView, button1, button2, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
