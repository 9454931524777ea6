/*
 * Binds the fragment_sort layout: a root LinearLayout holding a button, a RecyclerView and two
 * TextViews, each located by id. inflate creates the tree and hands the root to bind. bind returns
 * the holder when all four views exist and otherwise throws a NullPointerException naming the
 * first missing id.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class FragmentSortBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the platform id android.R.id.button1, not an id from the app's own R class, so the
   * layout must assign that framework id.
   */
  @NonNull
  public final AppCompatButton button1;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * text1 and text2 are looked up by the app's R.id values, even though the platform also defines
   * ids with these names.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  private FragmentSortBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton button1,
      @NonNull RecyclerView recyclerview, @NonNull TextView text1, @NonNull TextView text2) {
    this.rootView = rootView;
    this.button1 = button1;
    this.recyclerview = recyclerview;
    this.text1 = text1;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because attachToRoot is false; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The one platform id in this binding. If the view is missing, getResourceName reports it
      // under the android package rather than the app's.
      id = android.R.id.button1;
      AppCompatButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // All four lookups succeeded; the root must be a LinearLayout for this cast.
      return new FragmentSortBinding((LinearLayout) rootView, button1, recyclerview, text1, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
