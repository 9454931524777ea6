/*
 * Binds R.layout.fragment_determinate_loading: a root FrameLayout and one TextView found under the
 * platform ID android.R.id.text1. inflate builds the tree and bind looks up that single view. bind
 * either returns a binding holding the TextView or throws, so text1 is never null in a returned
 * instance.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentDeterminateLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text1;

  private FragmentDeterminateLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeterminateLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeterminateLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; the optional addView below is the only place the root joins
    // parent.
    View root = inflater.inflate(R.layout.fragment_determinate_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeterminateLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID comes from the framework's android.R, not the app's R, so the layout must give its
      // TextView that framework ID for this lookup to find it.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root is cast only after text1 is found, so the FrameLayout requirement is checked
      // last.
      return new FragmentDeterminateLoadingBinding((FrameLayout) rootView, text1);
    }
    // Here id can only be android.R.id.text1, so the message names that framework ID, for example
    // android:id/text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
