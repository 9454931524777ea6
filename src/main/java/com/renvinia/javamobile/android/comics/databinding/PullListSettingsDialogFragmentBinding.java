/*
 * Exposes the controls of the pull_list_settings_dialog_fragment resource: three LinearLayout
 * cells, three Switch views and a SegmentedControl, all under a LinearLayout root. inflate builds
 * the view tree and hands its root to bind. bind resolves the seven children in a fixed order,
 * stops at the first one not found and throws with its resource name. Because bind returns only
 * after every lookup succeeds, each public field of a returned instance is non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.SegmentedControl;
import com.renvinia.javamobile.android.comics.R;

public final class PullListSettingsDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout includeMangaCell;

  @NonNull
  public final Switch includeMangaSwitch;

  @NonNull
  public final LinearLayout onlyShowExclusivesCell;

  @NonNull
  public final Switch onlyShowExclusivesSwitch;

  @NonNull
  public final LinearLayout onlyShowNewSeriesCell;

  @NonNull
  public final Switch onlyShowNewSeriesSwitch;

  @NonNull
  public final SegmentedControl seriesSortSegmentedControl;

  private PullListSettingsDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout includeMangaCell, @NonNull Switch includeMangaSwitch,
      @NonNull LinearLayout onlyShowExclusivesCell, @NonNull Switch onlyShowExclusivesSwitch,
      @NonNull LinearLayout onlyShowNewSeriesCell, @NonNull Switch onlyShowNewSeriesSwitch,
      @NonNull SegmentedControl seriesSortSegmentedControl) {
    this.rootView = rootView;
    this.includeMangaCell = includeMangaCell;
    this.includeMangaSwitch = includeMangaSwitch;
    this.onlyShowExclusivesCell = onlyShowExclusivesCell;
    this.onlyShowExclusivesSwitch = onlyShowExclusivesSwitch;
    this.onlyShowNewSeriesCell = onlyShowNewSeriesCell;
    this.onlyShowNewSeriesSwitch = onlyShowNewSeriesSwitch;
    this.seriesSortSegmentedControl = seriesSortSegmentedControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PullListSettingsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PullListSettingsDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters; the separate addView
    // below attaches only on request and throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.pull_list_settings_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PullListSettingsDialogFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the ID of the first missing view.
    int id;
    // Lookups run in the same order as the constructor parameters, and id is reassigned before
    // each one. For example, if only onlyShowExclusivesSwitch is absent, the first three lookups
    // succeed and id becomes R.id.onlyShowExclusivesSwitch. The break then skips the last three
    // lookups, and the message names that switch.
    missingId: {
      id = R.id.includeMangaCell;
      LinearLayout includeMangaCell = ViewBindings.findChildViewById(rootView, id);
      if (includeMangaCell == null) {
        break missingId;
      }

      id = R.id.includeMangaSwitch;
      // Each found view is cast to the declared type on assignment, so a view under this ID that
      // is not a Switch throws ClassCastException rather than the missing-ID error.
      Switch includeMangaSwitch = ViewBindings.findChildViewById(rootView, id);
      if (includeMangaSwitch == null) {
        break missingId;
      }

      id = R.id.onlyShowExclusivesCell;
      LinearLayout onlyShowExclusivesCell = ViewBindings.findChildViewById(rootView, id);
      if (onlyShowExclusivesCell == null) {
        break missingId;
      }

      id = R.id.onlyShowExclusivesSwitch;
      Switch onlyShowExclusivesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlyShowExclusivesSwitch == null) {
        break missingId;
      }

      id = R.id.onlyShowNewSeriesCell;
      LinearLayout onlyShowNewSeriesCell = ViewBindings.findChildViewById(rootView, id);
      if (onlyShowNewSeriesCell == null) {
        break missingId;
      }

      id = R.id.onlyShowNewSeriesSwitch;
      Switch onlyShowNewSeriesSwitch = ViewBindings.findChildViewById(rootView, id);
      if (onlyShowNewSeriesSwitch == null) {
        break missingId;
      }

      id = R.id.seriesSortSegmentedControl;
      // The SegmentedControl is resolved last among the children, so a missing sort control is
      // reported only when all six cells and switches were found.
      SegmentedControl seriesSortSegmentedControl = ViewBindings.findChildViewById(rootView, id);
      if (seriesSortSegmentedControl == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only after all seven lookups, so a root of the wrong
      // type surfaces as ClassCastException only once every child exists.
      return new PullListSettingsDialogFragmentBinding((LinearLayout) rootView, includeMangaCell,
          includeMangaSwitch, onlyShowExclusivesCell, onlyShowExclusivesSwitch,
          onlyShowNewSeriesCell, onlyShowNewSeriesSwitch, seriesSortSegmentedControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
