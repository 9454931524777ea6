/*
 * An abstract options-menu screen over a favorites picker of EditMultipleOption values. Its Edit
 * action hands the selected fields to the host EditMultipleActivity, or shows a dialog when
 * nothing is selected. When the view is created it lets the list scroll beneath the system insets
 * by padding its bottom.
 */
package com.renvinia.android.edit;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.renvinia.R;
import com.renvinia.android.fragment.PickerWithFavoritesFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.util.InitialPadding;
import com.renvinia.android.util.ViewUtilKtKt;

import gnu.trove.list.TIntList;

import kotlin.Unit;

public abstract class PickEditFieldFragment extends PickerWithFavoritesFragment<EditMultipleOption> {
  private TIntList collectibleIds;

  public final TIntList getCollectibleIds() {
    return this.collectibleIds;
  }

  public final void setCollectibleIds(final TIntList collectibleIds) {
    this.collectibleIds = collectibleIds;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for this
    // fragment.
    this.setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    // The edit menu is inflated before the superclass adds its items, so its entries come first.
    inflater.inflate(R.menu.fragment_edit_multiple_pick_fields, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  public boolean onOptionsItemSelected(final MenuItem item) {
    if (item.getItemId() == R.id.menu_edit) {
      // The selection is handed on only when the host is an EditMultipleActivity; any other host
      // gets nothing.
      if (this.getSelectedFields().size() > 0) {
        FragmentActivity activity = this.getActivity();
        EditMultipleActivity editMultipleActivity = null;
        if (activity instanceof EditMultipleActivity) {
          editMultipleActivity = (EditMultipleActivity)activity;
        }

        if (editMultipleActivity != null) {
          editMultipleActivity.didPushEditButtonWithSelection(this.getSelectedFields());
        }
      } else {
        ThreeButtonDialogFragment.newInstance( null, "Select one or more fields for editing").show(this.getChildFragmentManager());
      }

      // Returns true in both branches, so the Edit item is always reported as handled.
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Turning off clip-to-padding lets rows draw inside the bottom padding while scrolling, so the
    // padding only adds room after the last row.
    this.getRecyclerView().setClipToPadding(false);
    ViewUtilKtKt.doOnApplyWindowInsetsPadding((View)this.getRecyclerView(),
        (target, insets, initPadding) -> applyBottomInsetPadding(target, insets, initPadding));
  }

  // Adds the window insets to the initial bottom padding so the list can scroll clear of them
  private static final Unit applyBottomInsetPadding(
      final View view,
      WindowInsetsCompat insets,
      InitialPadding initPadding
  ) {
    // Takes the insets for the given type mask and reads only their bottom edge.
    Insets systemInsets = insets.getInsets(519);
    // Starts from the initial padding, not the current one, so repeated insets do not stack: an
    // initial 16 plus an inset of 48 gives 64 every time.
    int bottom = initPadding.getBottom() + systemInsets.bottom;
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    // Returns Unit because the callback is a Kotlin function type that expects it.
    return Unit.INSTANCE;
  }
}
