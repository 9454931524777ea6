/*
 * Binds the barcode manual help page, whose root is a ScrollView, to two typed fields: a
 * LinearLayout and the TextView for scanning distance bullets. inflate creates the tree and calls
 * bind. bind looks up both children by ID and passes them to the private constructor, or throws
 * naming the first one it cannot find.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class BarcodeHelpManualPageBinding implements ViewBinding {
  /**
   * bind casts the root to ScrollView, so the layout's top element must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView scanningDistanceBullets;

  private BarcodeHelpManualPageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView scanningDistanceBullets) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.scanningDistanceBullets = scanningDistanceBullets;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeHelpManualPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeHelpManualPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so it returns the ScrollView itself for bind; the
    // view is added to parent afterwards only when requested.
    View root = inflater.inflate(R.layout.barcode_help_manual_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeHelpManualPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // linearLayout is checked first, so if both views are missing the error names linearLayout.
    missingId: {
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.scanningDistanceBullets;
      TextView scanningDistanceBullets = ViewBindings.findChildViewById(rootView, id);
      if (scanningDistanceBullets == null) {
        break missingId;
      }

      return new BarcodeHelpManualPageBinding((ScrollView) rootView, linearLayout,
          scanningDistanceBullets);
    }
    // getResourceName resolves the int ID that failed into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
