/*
 * Binds the mpl_merge_option_with_coreid layout, exposing its image view and two text views as
 * final fields of a holder rooted at a LinearLayout. The inflate overloads build the view tree and
 * pass its root to bind, which resolves the three children in the order image, title, totals. bind
 * can also be called directly on a tree inflated elsewhere.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;

@SuppressWarnings("ALL")
public final class MplMergeOptionWithCoreidBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView hasCoreIdImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView totalsTextView;

  private MplMergeOptionWithCoreidBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hasCoreIdImageView, @NonNull TextView titleTextView,
      @NonNull TextView totalsTextView) {
    this.rootView = rootView;
    this.hasCoreIdImageView = hasCoreIdImageView;
    this.titleTextView = titleTextView;
    this.totalsTextView = totalsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MplMergeOptionWithCoreidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MplMergeOptionWithCoreidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching, so the view is added to the parent
    // once, by addView, and only when asked.
    View root = inflater.inflate(R.layout.mpl_merge_option_with_coreid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MplMergeOptionWithCoreidBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    // The three lookups run in declaration order. If several views are missing, only the first one
    // reached is named in the exception, so hasCoreIdImageView is reported before titleTextView.
    missingId: {
      id = R.id.hasCoreIdImageView;
      ImageView hasCoreIdImageView = ViewBindings.findChildViewById(rootView, id);
      if (hasCoreIdImageView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.totalsTextView;
      TextView totalsTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalsTextView == null) {
        break missingId;
      }

      return new MplMergeOptionWithCoreidBinding((LinearLayout) rootView, hasCoreIdImageView,
          titleTextView, totalsTextView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. This
    // line is only reached after a break, so id always holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
