/*
 * Holds typed references to the eight views of the searchresult_child layout, whose root is a
 * LinearLayout. The inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each id in order and throws on the first one not found. A constructed instance therefore has all
 * eight fields set and non-null.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.AddAutoTreeBranchView;
import com.renvinia.android.view.RoundedTextView;
import com.renvinia.javamobile.android.comics.R;

public final class SearchresultChildBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field shares its name with its type, AddAutoTreeBranchView; qualify it as
   * binding.AddAutoTreeBranchView when reading it from outside.
   */
  @NonNull
  public final AddAutoTreeBranchView AddAutoTreeBranchView;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final RoundedTextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView valueRangeTextView;

  /**
   * Private, so only bind creates instances, after all eight lookups have succeeded.
   */
  private SearchresultChildBinding(@NonNull LinearLayout rootView,
      @NonNull AddAutoTreeBranchView AddAutoTreeBranchView, @NonNull AppCompatCheckBox checkBox,
      @NonNull ImageView isKeyImageView, @NonNull RoundedTextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull ImageView thumb, @NonNull TextView valueRangeTextView) {
    this.rootView = rootView;
    this.AddAutoTreeBranchView = AddAutoTreeBranchView;
    this.checkBox = checkBox;
    this.isKeyImageView = isKeyImageView;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.thumb = thumb;
    this.valueRangeTextView = valueRangeTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchresultChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchresultChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root, which is the view bind expects; parent
    // contributes only layout parameters.
    View root = inflater.inflate(R.layout.searchresult_child, parent, false);
    // parent must be non-null on this branch, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchresultChildBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // The checks run from AddAutoTreeBranchView to valueRangeTextView. For example, with checkBox
    // and thumb both missing, the checkBox check breaks first and the exception names checkBox.
    missingId: {
      id = R.id.AddAutoTreeBranchView;
      // The local variable has the same name as its type. Java reads the first word as the type
      // and the second as the variable, and in the expressions that follow, the bare name refers
      // to this variable.
      AddAutoTreeBranchView AddAutoTreeBranchView = ViewBindings.findChildViewById(rootView, id);
      if (AddAutoTreeBranchView == null) {
        break missingId;
      }

      id = R.id.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.text1;
      RoundedTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.valueRangeTextView;
      TextView valueRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueRangeTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new SearchresultChildBinding((LinearLayout) rootView, AddAutoTreeBranchView, checkBox,
          isKeyImageView, text1, text2, text3, thumb, valueRangeTextView);
    }
    // Converts the id recorded at the failing check into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
