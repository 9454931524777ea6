/*
 * Binds the bottom bar queue cover, whose root FrameLayout is exposed both as the root and as the
 * bottomBarCoverQueue field, together with a SyncProgressBar child. inflate creates the tree and
 * calls bind. bind takes the root by cast, looks up the progress bar by ID, and throws if it is
 * absent.
 */
package com.renvinia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvinia.R;
import com.renvinia.android.view.SyncProgressBar;

public final class BottomBarCoverQueueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView; getRoot and this field return one view.
   */
  @NonNull
  public final FrameLayout bottomBarCoverQueue;

  /**
   * Must be a SyncProgressBar or a subclass of it, or the lookup assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final SyncProgressBar bottomBarCoverQueueProgressBar;

  private BottomBarCoverQueueBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomBarCoverQueue,
      @NonNull SyncProgressBar bottomBarCoverQueueProgressBar) {
    this.rootView = rootView;
    this.bottomBarCoverQueue = bottomBarCoverQueue;
    this.bottomBarCoverQueueProgressBar = bottomBarCoverQueueProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarCoverQueueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarCoverQueueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the FrameLayout root that bind
    // expects.
    View root = inflater.inflate(R.layout.bottom_bar_cover_queue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarCoverQueueBinding bind(@NonNull View rootView) {
    // The root view itself is the cover queue layout.
    FrameLayout bottomBarCoverQueue = (FrameLayout) rootView;

    // Only one child is required here, so the missing-view path can only report
    // bottomBarCoverQueueProgressBar.
    int id;
    missingId: {
      id = R.id.bottomBarCoverQueueProgressBar;
      SyncProgressBar bottomBarCoverQueueProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarCoverQueueProgressBar == null) {
        break missingId;
      }

      // The root is cast again here; both constructor arguments refer to the same FrameLayout.
      return new BottomBarCoverQueueBinding((FrameLayout) rootView, bottomBarCoverQueue,
          bottomBarCoverQueueProgressBar);
    }
    // getResourceName turns the progress bar ID into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
