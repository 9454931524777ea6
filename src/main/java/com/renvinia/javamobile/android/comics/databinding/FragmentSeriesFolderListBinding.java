/*
 * Binds the fragment_series_folder_list layout, a LinearLayout root holding a RecyclerView, a
 * FolderTopBar and an included toolbar layout. inflate delegates to bind, which checks each id in
 * order and throws NullPointerException naming the first one absent. The included toolbar is found
 * as a plain View and wrapped in its own nested binding.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.main.FolderTopBar;
import com.renvinia.databinding.ListSelectionToolbarBinding;
import com.renvinia.javamobile.android.comics.R;

public final class FragmentSeriesFolderListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listRecyclerView;

  /**
   * A nested binding rather than a view, giving access to the included toolbar's own children
   * through ListSelectionToolbarBinding.
   */
  @NonNull
  public final ListSelectionToolbarBinding selectionBottomBar;

  @NonNull
  public final FolderTopBar topBarFragment;

  private FragmentSeriesFolderListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listRecyclerView,
      @NonNull ListSelectionToolbarBinding selectionBottomBar,
      @NonNull FolderTopBar topBarFragment) {
    this.rootView = rootView;
    this.listRecyclerView = listRecyclerView;
    this.selectionBottomBar = selectionBottomBar;
    this.topBarFragment = topBarFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesFolderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. When attachToParent is true, parent must
   * be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentSeriesFolderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_series_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesFolderListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.listRecyclerView;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectionBottomBar;
      // Looked up as a plain View because the included layout's root type is left to the nested
      // binding.
      View selectionBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBottomBar == null) {
        break missingId;
      }
      // The nested bind runs before topBarFragment is looked up, so it happens even when the top
      // bar is absent.
      ListSelectionToolbarBinding binding_selectionBottomBar = ListSelectionToolbarBinding.bind(selectionBottomBar);

      id = R.id.topBarFragment;
      FolderTopBar topBarFragment = ViewBindings.findChildViewById(rootView, id);
      if (topBarFragment == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout.
      return new FragmentSeriesFolderListBinding((LinearLayout) rootView, listRecyclerView,
          binding_selectionBottomBar, topBarFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
