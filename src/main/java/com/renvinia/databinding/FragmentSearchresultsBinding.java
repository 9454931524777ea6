/*
 * Binds the fragment_searchresults layout: a root LinearLayout and the single ListView found under
 * it by id. inflate builds the tree, optionally adds it to a parent and passes the root to bind.
 * bind either returns the holder or throws a NullPointerException carrying the missing view's
 * resource name.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentSearchresultsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView fragmentSearchresultsListview;

  private FragmentSearchresultsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView fragmentSearchresultsListview) {
    this.rootView = rootView;
    this.fragmentSearchresultsListview = fragmentSearchresultsListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchresultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchresultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root, not parent. A given parent only
    // supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_searchresults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchresultsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragment_searchresults_listview;
      ListView fragmentSearchresultsListview = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSearchresultsListview == null) {
        break missingId;
      }

      // Casting requires the inflated root to be a LinearLayout.
      return new FragmentSearchresultsBinding((LinearLayout) rootView,
          fragmentSearchresultsListview);
    }
    // With a single lookup, the message here can only name fragment_searchresults_listview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
