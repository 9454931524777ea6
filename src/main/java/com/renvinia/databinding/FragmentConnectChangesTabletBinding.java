/*
 * Gives typed access to the tablet variant of the connect-changes screen, built from
 * R.layout.fragment_connect_changes_tablet. Its field set and lookup order match the phone
 * binding. inflate creates the view tree and passes its root to bind. bind resolves an
 * ExpandableListView, three CheckBoxes, three TextViews, a Button and a LinearLayout by ID, then
 * hands them to the private constructor. Because bind throws on the first view it cannot find, a
 * binding it returns never holds a null field.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.MaxWidthLinearLayout;

public final class FragmentConnectChangesTabletBinding implements ViewBinding {
  /**
   * The root stays private behind getRoot. The cast in bind requires the tablet layout's top
   * element to be a MaxWidthLinearLayout.
   */
  @NonNull
  private final MaxWidthLinearLayout rootView;

  @NonNull
  public final ExpandableListView connectChangesListview;

  @NonNull
  public final CheckBox connectCheckboxDeletes;

  @NonNull
  public final CheckBox connectCheckboxInserts;

  @NonNull
  public final CheckBox connectCheckboxUpdates;

  @NonNull
  public final TextView connectNumberDeletes;

  @NonNull
  public final TextView connectNumberInserts;

  @NonNull
  public final TextView connectNumberUpdates;

  @NonNull
  public final Button connectSyncbutton;

  @NonNull
  public final LinearLayout linearLayout;

  private FragmentConnectChangesTabletBinding(@NonNull MaxWidthLinearLayout rootView,
      @NonNull ExpandableListView connectChangesListview,
      @NonNull CheckBox connectCheckboxDeletes, @NonNull CheckBox connectCheckboxInserts,
      @NonNull CheckBox connectCheckboxUpdates, @NonNull TextView connectNumberDeletes,
      @NonNull TextView connectNumberInserts, @NonNull TextView connectNumberUpdates,
      @NonNull Button connectSyncbutton, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.connectChangesListview = connectChangesListview;
    this.connectCheckboxDeletes = connectCheckboxDeletes;
    this.connectCheckboxInserts = connectCheckboxInserts;
    this.connectCheckboxUpdates = connectCheckboxUpdates;
    this.connectNumberDeletes = connectNumberDeletes;
    this.connectNumberInserts = connectNumberInserts;
    this.connectNumberUpdates = connectNumberUpdates;
    this.connectSyncbutton = connectSyncbutton;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public MaxWidthLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConnectChangesTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the inflated root has no container
    // and no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectChangesTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params, and the root is attached
    // separately below.
    View root = inflater.inflate(R.layout.fragment_connect_changes_tablet, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectChangesTabletBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the code after the labeled block knows which view was
    // missing.
    int id;
    // A break from any step skips the return and lands on the exception below. The checks run in
    // field order, so if the sync button and linearLayout are both absent, only the sync button's
    // ID is reported.
    missingId: {
      id = R.id.connect_changes_listview;
      // Null here means no view with this ID exists under rootView. A view of the wrong class
      // under this ID instead throws ClassCastException from the implicit cast.
      ExpandableListView connectChangesListview = ViewBindings.findChildViewById(rootView, id);
      if (connectChangesListview == null) {
        break missingId;
      }

      id = R.id.connect_checkbox_deletes;
      CheckBox connectCheckboxDeletes = ViewBindings.findChildViewById(rootView, id);
      if (connectCheckboxDeletes == null) {
        break missingId;
      }

      id = R.id.connect_checkbox_inserts;
      CheckBox connectCheckboxInserts = ViewBindings.findChildViewById(rootView, id);
      if (connectCheckboxInserts == null) {
        break missingId;
      }

      id = R.id.connect_checkbox_updates;
      CheckBox connectCheckboxUpdates = ViewBindings.findChildViewById(rootView, id);
      if (connectCheckboxUpdates == null) {
        break missingId;
      }

      id = R.id.connect_number_deletes;
      TextView connectNumberDeletes = ViewBindings.findChildViewById(rootView, id);
      if (connectNumberDeletes == null) {
        break missingId;
      }

      id = R.id.connect_number_inserts;
      TextView connectNumberInserts = ViewBindings.findChildViewById(rootView, id);
      if (connectNumberInserts == null) {
        break missingId;
      }

      id = R.id.connect_number_updates;
      TextView connectNumberUpdates = ViewBindings.findChildViewById(rootView, id);
      if (connectNumberUpdates == null) {
        break missingId;
      }

      id = R.id.connect_syncbutton;
      Button connectSyncbutton = ViewBindings.findChildViewById(rootView, id);
      if (connectSyncbutton == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned non-null views.
      return new FragmentConnectChangesTabletBinding((MaxWidthLinearLayout) rootView,
          connectChangesListview, connectCheckboxDeletes, connectCheckboxInserts,
          connectCheckboxUpdates, connectNumberDeletes, connectNumberInserts, connectNumberUpdates,
          connectSyncbutton, linearLayout);
    }
    // The resource name, not the bare number, goes into the message, so the failure shows which
    // layout ID is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
