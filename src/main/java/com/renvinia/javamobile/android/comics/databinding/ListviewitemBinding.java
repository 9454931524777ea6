/*
 * Gives typed, non-null access to the views of the R.layout.listviewitem row, whose root is a
 * ListViewItemComics. The two inflate overloads create the row from the layout and hand it to
 * bind, while bind alone can wrap a row that already exists. bind looks up 24 child views by id in
 * a fixed order, stops at the first one it cannot find and throws with that id's resource name,
 * and calls the private constructor only when all are found. The finished binding never changes,
 * so callers can keep it with the row and reuse its fields instead of searching the view tree
 * again.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.android.view.BottomAlignImageView;
import com.renvinia.android.view.CovrPriceRibbonView;
import com.renvinia.android.view.IssueNumberTextView;
import com.renvinia.android.view.ListViewItemComics;
import com.renvinia.android.view.TopCropImageView;
import com.renvinia.javamobile.android.comics.R;

/**
 * Instances exist only through bind, which reaches the private constructor after every lookup has
 * returned a view, so no public field is ever null on a constructed binding.
 */
public final class ListviewitemBinding implements ViewBinding {
  @NonNull
  private final ListViewItemComics rootView;

  /**
   * Typed as plain View, like the spacer, gradient and border fields, so the layout may use any
   * view class for these ids without failing the assignment in bind.
   */
  @NonNull
  public final View collectionStatusView;

  @NonNull
  public final CovrPriceRibbonView covrPriceRibbonView;

  @NonNull
  public final ImageView isKeyImageView;

  @NonNull
  public final AppCompatImageView listviewitemcollectionstatus;

  @NonNull
  public final FrameLayout listviewitemcollectionstatusblock;

  /**
   * Fields declared with the layout's own view classes, such as TopCropImageView or
   * IssueNumberTextView, require that exact class or a subclass under their id; otherwise bind
   * throws ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final TopCropImageView listviewitemcover;

  @NonNull
  public final TextView listviewitemdate;

  @NonNull
  public final TextView listviewitemdescription;

  @NonNull
  public final View listviewitemgradevaluespacer;

  @NonNull
  public final IssueNumberTextView listviewitemissuenumber;

  /**
   * The sort block, field and image are looked up independently under the root; bind does not
   * check that the field and image sit inside the block.
   */
  @NonNull
  public final LinearLayout listviewitemsortblock;

  @NonNull
  public final TextView listviewitemsortfield;

  @NonNull
  public final AppCompatImageView listviewitemsortimageview;

  @NonNull
  public final TextView listviewitemtitle;

  @NonNull
  public final TextView listviewitemvariantdescription;

  @NonNull
  public final TextView quantityTextView;

  /**
   * The eight slab fields from here to slabbedLayout are looked up last in bind, so a layout
   * missing the whole slab group reports slabBarLayout, the first of them.
   */
  @NonNull
  public final FrameLayout slabBarLayout;

  @NonNull
  public final ImageView slabLabelCustomLabelImageView;

  @NonNull
  public final FrameLayout slabLabelGradeContainer;

  @NonNull
  public final TextView slabLabelGradeTextView;

  @NonNull
  public final View slabLabelGradientView;

  @NonNull
  public final View slabLabelTopBorderView;

  @NonNull
  public final BottomAlignImageView slabbedImageView;

  @NonNull
  public final LinearLayout slabbedLayout;

  /**
   * Stores the views bind resolved, unchanged; the parameter order matches the field order and the
   * argument list in bind, so adding a view means changing all three together.
   */
  private ListviewitemBinding(@NonNull ListViewItemComics rootView, @NonNull View collectionStatusView,
      @NonNull CovrPriceRibbonView covrPriceRibbonView, @NonNull ImageView isKeyImageView,
      @NonNull AppCompatImageView listviewitemcollectionstatus,
      @NonNull FrameLayout listviewitemcollectionstatusblock,
      @NonNull TopCropImageView listviewitemcover, @NonNull TextView listviewitemdate,
      @NonNull TextView listviewitemdescription, @NonNull View listviewitemgradevaluespacer,
      @NonNull IssueNumberTextView listviewitemissuenumber,
      @NonNull LinearLayout listviewitemsortblock, @NonNull TextView listviewitemsortfield,
      @NonNull AppCompatImageView listviewitemsortimageview, @NonNull TextView listviewitemtitle,
      @NonNull TextView listviewitemvariantdescription, @NonNull TextView quantityTextView,
      @NonNull FrameLayout slabBarLayout, @NonNull ImageView slabLabelCustomLabelImageView,
      @NonNull FrameLayout slabLabelGradeContainer, @NonNull TextView slabLabelGradeTextView,
      @NonNull View slabLabelGradientView, @NonNull View slabLabelTopBorderView,
      @NonNull BottomAlignImageView slabbedImageView, @NonNull LinearLayout slabbedLayout) {
    this.rootView = rootView;
    this.collectionStatusView = collectionStatusView;
    this.covrPriceRibbonView = covrPriceRibbonView;
    this.isKeyImageView = isKeyImageView;
    this.listviewitemcollectionstatus = listviewitemcollectionstatus;
    this.listviewitemcollectionstatusblock = listviewitemcollectionstatusblock;
    this.listviewitemcover = listviewitemcover;
    this.listviewitemdate = listviewitemdate;
    this.listviewitemdescription = listviewitemdescription;
    this.listviewitemgradevaluespacer = listviewitemgradevaluespacer;
    this.listviewitemissuenumber = listviewitemissuenumber;
    this.listviewitemsortblock = listviewitemsortblock;
    this.listviewitemsortfield = listviewitemsortfield;
    this.listviewitemsortimageview = listviewitemsortimageview;
    this.listviewitemtitle = listviewitemtitle;
    this.listviewitemvariantdescription = listviewitemvariantdescription;
    this.quantityTextView = quantityTextView;
    this.slabBarLayout = slabBarLayout;
    this.slabLabelCustomLabelImageView = slabLabelCustomLabelImageView;
    this.slabLabelGradeContainer = slabLabelGradeContainer;
    this.slabLabelGradeTextView = slabLabelGradeTextView;
    this.slabLabelGradientView = slabLabelGradientView;
    this.slabLabelTopBorderView = slabLabelTopBorderView;
    this.slabbedImageView = slabbedImageView;
    this.slabbedLayout = slabbedLayout;
  }

  /**
   * Narrows ViewBinding.getRoot to ListViewItemComics, so callers get the row's own class without
   * casting.
   */
  @Override
  @NonNull
  public ListViewItemComics getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout params from a container; use the
   * three-argument form when the row's destination is known.
   */
  @NonNull
  public static ListviewitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater: parent, if given, only supplies layout params for
    // the root, and attaching is done below so that inflate returns the row root, not the parent,
    // for bind to use.
    View root = inflater.inflate(R.layout.listviewitem, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, after
    // inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that holds these ids, not only one built by inflate, and does not check
   * which layout it came from.
   */
  @NonNull
  public static ListviewitemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on the first missing view so its id can be reported.
    int id;
    // The block ends in a return, so leaving it by break is the only way to reach the throw below.
    missingId: {
      // id is overwritten before each lookup so that at any break it still names the absent view;
      // for example, if listviewitemdate is missing, id is R.id.listviewitemdate and the lookups
      // from listviewitemdescription on never run.
      id = R.id.collectionStatusView;
      View collectionStatusView = ViewBindings.findChildViewById(rootView, id);
      if (collectionStatusView == null) {
        break missingId;
      }

      id = R.id.covrPriceRibbonView;
      // findChildViewById is generic, so each assignment to a declared type is an unchecked cast
      // that throws ClassCastException if the id belongs to a view of another class.
      CovrPriceRibbonView covrPriceRibbonView = ViewBindings.findChildViewById(rootView, id);
      if (covrPriceRibbonView == null) {
        break missingId;
      }

      id = R.id.isKeyImageView;
      ImageView isKeyImageView = ViewBindings.findChildViewById(rootView, id);
      if (isKeyImageView == null) {
        break missingId;
      }

      id = R.id.listviewitemcollectionstatus;
      AppCompatImageView listviewitemcollectionstatus = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemcollectionstatus == null) {
        break missingId;
      }

      id = R.id.listviewitemcollectionstatusblock;
      FrameLayout listviewitemcollectionstatusblock = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemcollectionstatusblock == null) {
        break missingId;
      }

      id = R.id.listviewitemcover;
      TopCropImageView listviewitemcover = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemcover == null) {
        break missingId;
      }

      id = R.id.listviewitemdate;
      TextView listviewitemdate = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemdate == null) {
        break missingId;
      }

      id = R.id.listviewitemdescription;
      TextView listviewitemdescription = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemdescription == null) {
        break missingId;
      }

      id = R.id.listviewitemgradevaluespacer;
      View listviewitemgradevaluespacer = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemgradevaluespacer == null) {
        break missingId;
      }

      id = R.id.listviewitemissuenumber;
      IssueNumberTextView listviewitemissuenumber = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemissuenumber == null) {
        break missingId;
      }

      id = R.id.listviewitemsortblock;
      LinearLayout listviewitemsortblock = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemsortblock == null) {
        break missingId;
      }

      id = R.id.listviewitemsortfield;
      TextView listviewitemsortfield = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemsortfield == null) {
        break missingId;
      }

      id = R.id.listviewitemsortimageview;
      AppCompatImageView listviewitemsortimageview = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemsortimageview == null) {
        break missingId;
      }

      id = R.id.listviewitemtitle;
      TextView listviewitemtitle = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemtitle == null) {
        break missingId;
      }

      id = R.id.listviewitemvariantdescription;
      TextView listviewitemvariantdescription = ViewBindings.findChildViewById(rootView, id);
      if (listviewitemvariantdescription == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = ViewBindings.findChildViewById(rootView, id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.slabBarLayout;
      FrameLayout slabBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (slabBarLayout == null) {
        break missingId;
      }

      id = R.id.slabLabelCustomLabelImageView;
      ImageView slabLabelCustomLabelImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelCustomLabelImageView == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeContainer;
      FrameLayout slabLabelGradeContainer = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeContainer == null) {
        break missingId;
      }

      id = R.id.slabLabelGradeTextView;
      TextView slabLabelGradeTextView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradeTextView == null) {
        break missingId;
      }

      id = R.id.slabLabelGradientView;
      View slabLabelGradientView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelGradientView == null) {
        break missingId;
      }

      id = R.id.slabLabelTopBorderView;
      View slabLabelTopBorderView = ViewBindings.findChildViewById(rootView, id);
      if (slabLabelTopBorderView == null) {
        break missingId;
      }

      id = R.id.slabbedImageView;
      BottomAlignImageView slabbedImageView = ViewBindings.findChildViewById(rootView, id);
      if (slabbedImageView == null) {
        break missingId;
      }

      id = R.id.slabbedLayout;
      LinearLayout slabbedLayout = ViewBindings.findChildViewById(rootView, id);
      if (slabbedLayout == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ListViewItemComics throws
      // ClassCastException here, only after all child lookups have succeeded.
      return new ListviewitemBinding((ListViewItemComics) rootView, collectionStatusView,
          covrPriceRibbonView, isKeyImageView, listviewitemcollectionstatus,
          listviewitemcollectionstatusblock, listviewitemcover, listviewitemdate,
          listviewitemdescription, listviewitemgradevaluespacer, listviewitemissuenumber,
          listviewitemsortblock, listviewitemsortfield, listviewitemsortimageview,
          listviewitemtitle, listviewitemvariantdescription, quantityTextView, slabBarLayout,
          slabLabelCustomLabelImageView, slabLabelGradeContainer, slabLabelGradeTextView,
          slabLabelGradientView, slabLabelTopBorderView, slabbedImageView, slabbedLayout);
    }
    // getResourceName gives the id in package:type/entry form, so the message ends with something
    // like :id/listviewitemdate.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and of both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
