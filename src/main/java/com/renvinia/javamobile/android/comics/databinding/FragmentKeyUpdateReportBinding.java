/*
 * Binds the key update report layout. Its LinearLayout root holds four text views for old and new
 * counts of major and minor keys, an arrow image, a total text view, a RecyclerView and a bottom
 * bar. inflate creates the tree and passes it to bind, which resolves eight child views in the
 * order of the fields. bind then builds the instance only if every one of them exists. The root
 * stays private behind getRoot, while the children are public final fields that the fragment reads
 * directly.
 */
package com.renvinia.javamobile.android.comics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.javamobile.android.comics.R;

public final class FragmentKeyUpdateReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final AppCompatImageView keyChangeArrowImageView;

  /**
   * Four TextView fields share one type here: new and old counts, each split into major and minor.
   */
  @NonNull
  public final TextView newNumMajorKeysTextView;

  @NonNull
  public final TextView newNumMinorKeysTextView;

  @NonNull
  public final TextView oldNumMajorKeysTextView;

  @NonNull
  public final TextView oldNumMinorKeysTextView;

  /**
   * Only the view reference is held; no adapter or layout manager is set in this class, so the
   * user of the binding must supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView totalComicsUpdatedTextView;

  /**
   * Only stores references; every lookup and null check happens in bind before this is reached.
   */
  private FragmentKeyUpdateReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomBar, @NonNull AppCompatImageView keyChangeArrowImageView,
      @NonNull TextView newNumMajorKeysTextView, @NonNull TextView newNumMinorKeysTextView,
      @NonNull TextView oldNumMajorKeysTextView, @NonNull TextView oldNumMinorKeysTextView,
      @NonNull RecyclerView recyclerView, @NonNull TextView totalComicsUpdatedTextView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.keyChangeArrowImageView = keyChangeArrowImageView;
    this.newNumMajorKeysTextView = newNumMajorKeysTextView;
    this.newNumMinorKeysTextView = newNumMinorKeysTextView;
    this.oldNumMajorKeysTextView = oldNumMajorKeysTextView;
    this.oldNumMinorKeysTextView = oldNumMinorKeysTextView;
    this.recyclerView = recyclerView;
    this.totalComicsUpdatedTextView = totalComicsUpdatedTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyUpdateReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyUpdateReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the tree is added to it separately when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_key_update_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyUpdateReportBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup updates id before searching. For example, a layout lacking
    // newNumMinorKeysTextView passes the first three checks and breaks at the fourth. The
    // exception then names newNumMinorKeysTextView, and the last four views are never looked up.
    missingId: {
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.keyChangeArrowImageView;
      AppCompatImageView keyChangeArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (keyChangeArrowImageView == null) {
        break missingId;
      }

      id = R.id.newNumMajorKeysTextView;
      TextView newNumMajorKeysTextView = ViewBindings.findChildViewById(rootView, id);
      if (newNumMajorKeysTextView == null) {
        break missingId;
      }

      id = R.id.newNumMinorKeysTextView;
      TextView newNumMinorKeysTextView = ViewBindings.findChildViewById(rootView, id);
      if (newNumMinorKeysTextView == null) {
        break missingId;
      }

      id = R.id.oldNumMajorKeysTextView;
      TextView oldNumMajorKeysTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldNumMajorKeysTextView == null) {
        break missingId;
      }

      id = R.id.oldNumMinorKeysTextView;
      TextView oldNumMinorKeysTextView = ViewBindings.findChildViewById(rootView, id);
      if (oldNumMinorKeysTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.totalComicsUpdatedTextView;
      TextView totalComicsUpdatedTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalComicsUpdatedTextView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four of them are TextViews, so
      // swapping two would still compile but wire the wrong labels.
      return new FragmentKeyUpdateReportBinding((LinearLayout) rootView, bottomBar,
          keyChangeArrowImageView, newNumMajorKeysTextView, newNumMinorKeysTextView,
          oldNumMajorKeysTextView, oldNumMinorKeysTextView, recyclerView,
          totalComicsUpdatedTextView);
    }
    // Reached only through a break, since the success path returns inside the block, so id always
    // names a view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
