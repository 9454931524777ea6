/*
 * Binds a date entry layout: three EditTexts, the three LinearLayouts and the container
 * LinearLayout around them, and an AppCompatImageButton, all under a LinearLayout root. inflate
 * creates the root detached, optionally adds it to parent, and hands it to bind. bind resolves all
 * eight children by id before building the object, so no field of a returned binding is null. A
 * missing view ends the lookups at that point and reports its resource name in a
 * NullPointerException.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditdateviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText dayEditText;

  /**
   * The container layouts are bound alongside the text fields, and each must exist in the layout
   * for bind to succeed, whether or not a caller uses it.
   */
  @NonNull
  public final LinearLayout daylayout;

  @NonNull
  public final LinearLayout fieldcontainer;

  @NonNull
  public final EditText monthEditText;

  @NonNull
  public final LinearLayout monthlayout;

  @NonNull
  public final AppCompatImageButton pickDateButton;

  @NonNull
  public final EditText yearEditText;

  @NonNull
  public final LinearLayout yearlayout;

  private EditdateviewBinding(@NonNull LinearLayout rootView, @NonNull EditText dayEditText,
      @NonNull LinearLayout daylayout, @NonNull LinearLayout fieldcontainer,
      @NonNull EditText monthEditText, @NonNull LinearLayout monthlayout,
      @NonNull AppCompatImageButton pickDateButton, @NonNull EditText yearEditText,
      @NonNull LinearLayout yearlayout) {
    this.rootView = rootView;
    this.dayEditText = dayEditText;
    this.daylayout = daylayout;
    this.fieldcontainer = fieldcontainer;
    this.monthEditText = monthEditText;
    this.monthlayout = monthlayout;
    this.pickDateButton = pickDateButton;
    this.yearEditText = yearEditText;
    this.yearlayout = yearlayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditdateviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adding the root by hand after inflating with attach false means the layout root is the
   * returned view either way; a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static EditdateviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.editdateview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditdateviewBinding bind(@NonNull View rootView) {
    // Lookups follow field order from dayEditText to yearlayout, so if both monthEditText and
    // yearEditText are absent the message names monthEditText, the first one reached.
    int id;
    // Any missing view breaks out to the error below.
    missingId: {
      id = R.id.dayEditText;
      EditText dayEditText = ViewBindings.findChildViewById(rootView, id);
      if (dayEditText == null) {
        break missingId;
      }

      id = R.id.daylayout;
      LinearLayout daylayout = ViewBindings.findChildViewById(rootView, id);
      if (daylayout == null) {
        break missingId;
      }

      id = R.id.fieldcontainer;
      LinearLayout fieldcontainer = ViewBindings.findChildViewById(rootView, id);
      if (fieldcontainer == null) {
        break missingId;
      }

      id = R.id.monthEditText;
      EditText monthEditText = ViewBindings.findChildViewById(rootView, id);
      if (monthEditText == null) {
        break missingId;
      }

      id = R.id.monthlayout;
      LinearLayout monthlayout = ViewBindings.findChildViewById(rootView, id);
      if (monthlayout == null) {
        break missingId;
      }

      id = R.id.pickDateButton;
      AppCompatImageButton pickDateButton = ViewBindings.findChildViewById(rootView, id);
      if (pickDateButton == null) {
        break missingId;
      }

      id = R.id.yearEditText;
      EditText yearEditText = ViewBindings.findChildViewById(rootView, id);
      if (yearEditText == null) {
        break missingId;
      }

      id = R.id.yearlayout;
      LinearLayout yearlayout = ViewBindings.findChildViewById(rootView, id);
      if (yearlayout == null) {
        break missingId;
      }

      // The root cast comes only after every child is found, so a layout with all eight ids but a
      // different root type fails here with ClassCastException rather than with the missing-view
      // error.
      return new EditdateviewBinding((LinearLayout) rootView, dayEditText, daylayout, fieldcontainer,
          monthEditText, monthlayout, pickDateButton, yearEditText, yearlayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
