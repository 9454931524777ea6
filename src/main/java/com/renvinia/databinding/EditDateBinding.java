/*
 * Binds the parts of a date entry row under a parent view by id: a title, three EditTexts for day,
 * month and year, each with its own LinearLayout, a container layout and a pick-date button.
 * inflate puts the edit_date views into the caller's parent and then calls bind on that parent, so
 * getRoot returns the parent. bind needs all nine views and creates the binding only when every
 * lookup succeeds.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

public final class EditDateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText dayEditText;

  @NonNull
  public final LinearLayout daylayout;

  @NonNull
  public final TextView fieldTitleTextView;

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

  private EditDateBinding(@NonNull View rootView, @NonNull EditText dayEditText,
      @NonNull LinearLayout daylayout, @NonNull TextView fieldTitleTextView,
      @NonNull LinearLayout fieldcontainer, @NonNull EditText monthEditText,
      @NonNull LinearLayout monthlayout, @NonNull AppCompatImageButton pickDateButton,
      @NonNull EditText yearEditText, @NonNull LinearLayout yearlayout) {
    this.rootView = rootView;
    this.dayEditText = dayEditText;
    this.daylayout = daylayout;
    this.fieldTitleTextView = fieldTitleTextView;
    this.fieldcontainer = fieldcontainer;
    this.monthEditText = monthEditText;
    this.monthlayout = monthlayout;
    this.pickDateButton = pickDateButton;
    this.yearEditText = yearEditText;
    this.yearlayout = yearlayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The nine lookups follow the field order: day text, day layout, title, container, month text,
   * month layout, button, year text, year layout. For example, if only the month layout and the
   * year text are missing, id ends at R.id.monthlayout. That is the sixth lookup, so the message
   * never mentions the year text.
   */
  @NonNull
  public static EditDateBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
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

      id = R.id.fieldTitleTextView;
      TextView fieldTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitleTextView == null) {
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

      // The argument order matches the constructor exactly. Three EditTexts and four LinearLayouts
      // share types, so swapping any two would compile silently and misbind fields.
      return new EditDateBinding((View) rootView, dayEditText, daylayout, fieldTitleTextView,
          fieldcontainer, monthEditText, monthlayout, pickDateButton, yearEditText, yearlayout);
    }
    // The message carries the resource name of the first missing id. getResourceName throws
    // NotFoundException if that id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditDateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null before the inflater runs, so no views are added on this path.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // After this call the date views are children of parent. bind must search parent, which is why
    // it receives parent and not a separate root.
    inflater.inflate(R.layout.edit_date, parent);
    return bind(parent);
  }
}
