/*
 * Binds the phone variant of the connect-changes layout to typed view references, so callers can
 * reach its list, checkboxes, counters and sync button without repeated lookups. Instances come
 * only from inflate or bind. inflate builds the tree from R.layout.fragment_connect_changes_phone
 * and hands its root to bind. bind looks up nine child views by ID and passes them to the private
 * constructor. All fields are final and set once there, so a returned binding holds every view; if
 * one is missing, bind throws instead of returning a partial object.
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

public final class FragmentConnectChangesPhoneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root to MaxWidthLinearLayout, so the
   * layout's top element must be that class or bind throws ClassCastException.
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

  /**
   * Private so that every instance comes from bind, which has already rejected a null for each
   * view argument.
   */
  private FragmentConnectChangesPhoneBinding(@NonNull MaxWidthLinearLayout rootView,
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
  public static FragmentConnectChangesPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConnectChangesPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is always false, so LayoutInflater can build layout
    // params from the parent without adding the root yet.
    View root = inflater.inflate(R.layout.fragment_connect_changes_phone, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConnectChangesPhoneBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up at each step, so after a break it names the first view that was
    // not found.
    int id;
    // Each lookup either falls through to the next or leaves this block with break, and the return
    // is reached only when all nine succeed. For example, if connect_checkbox_inserts is absent,
    // the two lookups before it succeed, id stays at that ID, and the later views are never
    // searched.
    missingId: {
      id = R.id.connect_changes_listview;
      // findChildViewById returns null when no view with this ID exists under rootView. Its
      // generic result is cast to the variable's type, so a view of another class under this ID
      // throws ClassCastException here.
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

      // The root is cast rather than looked up, because it is the view passed in, not one of its
      // descendants.
      return new FragmentConnectChangesPhoneBinding((MaxWidthLinearLayout) rootView,
          connectChangesListview, connectCheckboxDeletes, connectCheckboxInserts,
          connectCheckboxUpdates, connectNumberDeletes, connectNumberInserts, connectNumberUpdates,
          connectSyncbutton, linearLayout);
    }
    // Turns the numeric ID into its resource name for the message, for example a name ending in
    // id/connect_syncbutton when the sync button is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
