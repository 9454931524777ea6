/*
 * Binds the fragment_maintenance layout, whose only required view is a single button, to a typed
 * holder. inflate creates the tree and passes it to bind, which either wraps the LinearLayout root
 * and the button or throws naming the missing ID.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentMaintenanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button1;

  private FragmentMaintenanceBinding(@NonNull LinearLayout rootView, @NonNull Button button1) {
    this.rootView = rootView;
    this.button1 = button1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView call below does that only when asked, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaintenanceBinding bind(@NonNull View rootView) {
    // Reports the ID of the first required view that is missing.
    int id;
    missingId: {
      // The lookup uses the platform ID from android.R, not the app's own R. The layout must
      // therefore declare the button with the framework ID, and a failure reads "Missing required
      // view with ID: android:id/button1".
      id = android.R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      return new FragmentMaintenanceBinding((LinearLayout) rootView, button1);
    }
    // Runs only after a break, when id holds the ID that was not found. getResourceName turns it
    // into the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
