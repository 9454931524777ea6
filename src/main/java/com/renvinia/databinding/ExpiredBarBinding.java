/*
 * Gives typed access to a small layout: a FrameLayout root holding a nested FrameLayout and two
 * TextViews. inflate builds the root detached, adds it to parent only when attachToParent is true,
 * and passes it to bind. bind requires all three children and throws a NullPointerException naming
 * the first one it cannot find, so a returned binding has every field set.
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

public final class ExpiredBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout renewNowLayout;

  @NonNull
  public final TextView renewNowTextView;

  @NonNull
  public final TextView yourSubscriptionExpiredTextView;

  private ExpiredBarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout renewNowLayout, @NonNull TextView renewNowTextView,
      @NonNull TextView yourSubscriptionExpiredTextView) {
    this.rootView = rootView;
    this.renewNowLayout = renewNowLayout;
    this.renewNowTextView = renewNowTextView;
    this.yourSubscriptionExpiredTextView = yourSubscriptionExpiredTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiredBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the parent only informs layout params and the caller must add the
   * root itself; with true, a null parent throws at addView.
   */
  @NonNull
  public static ExpiredBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expired_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiredBarBinding bind(@NonNull View rootView) {
    // The three lookups run in field order, and the first null one ends the block with id still
    // holding its value, so only that one view is reported even if later ones are also absent.
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.renewNowLayout;
      FrameLayout renewNowLayout = ViewBindings.findChildViewById(rootView, id);
      if (renewNowLayout == null) {
        break missingId;
      }

      id = R.id.renewNowTextView;
      TextView renewNowTextView = ViewBindings.findChildViewById(rootView, id);
      if (renewNowTextView == null) {
        break missingId;
      }

      id = R.id.yourSubscriptionExpiredTextView;
      TextView yourSubscriptionExpiredTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourSubscriptionExpiredTextView == null) {
        break missingId;
      }

      // renewNowLayout is also a FrameLayout, so this cast checks only the root's type and says
      // nothing about whether the child ids sit where expected.
      return new ExpiredBarBinding((FrameLayout) rootView, renewNowLayout, renewNowTextView,
          yourSubscriptionExpiredTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
