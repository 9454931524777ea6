/*
 * Binds the fragment_find_value_issue layout, whose LinearLayout root holds one required
 * FrameLayout, findValueIssueCardsFragmentHost. Both inflate overloads pass the new root to bind.
 * bind looks up that one child, throws NullPointerException naming it if it is absent, and
 * otherwise wraps both views.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentFindValueIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout findValueIssueCardsFragmentHost;

  private FragmentFindValueIssueBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout findValueIssueCardsFragmentHost) {
    this.rootView = rootView;
    this.findValueIssueCardsFragmentHost = findValueIssueCardsFragmentHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindValueIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindValueIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching; attachToParent true requires a non-null parent,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_find_value_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFindValueIssueBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error path with its id.
    int id;
    missingId: {
      // With a single lookup, the id reported on failure can only be this one.
      id = R.id.findValueIssueCardsFragmentHost;
      FrameLayout findValueIssueCardsFragmentHost = ViewBindings.findChildViewById(rootView, id);
      if (findValueIssueCardsFragmentHost == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout runs only after the child was found, so a root of
      // another class fails here with ClassCastException.
      return new FragmentFindValueIssueBinding((LinearLayout) rootView,
          findValueIssueCardsFragmentHost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
