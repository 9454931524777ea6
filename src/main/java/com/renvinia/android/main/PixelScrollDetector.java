/*
 * Turns AbsListView scroll callbacks into pixel deltas by following one child, the middle one of
 * the visible children, and comparing its top edge between calls. Subclasses receive the result
 * through onScroll(view, delta). The tracked child is chosen again after every reported delta. It
 * is dropped when it leaves the list or its adapter position changes, so a recycled view never
 * produces a false jump.
 */
package com.renvinia.android.main;

import android.view.View;
import android.widget.AbsListView;

public abstract class PixelScrollDetector implements AbsListView.OnScrollListener {

    private int trackedChildPrevTop;
    private int trackedChildPrevPosition;

    private View trackedChild;

    private final View getChildInTheMiddle(AbsListView view) {
        // With 5 visible children this picks index 2. An empty list would give index 0, which
        // syncState never asks for.
        View childInTheMiddle = view.getChildAt(view.getChildCount() / 2);
        return childInTheMiddle;
    }

    private final void syncState(AbsListView view) {
        if (view.getChildCount() > 0) {
            this.trackedChild = getChildInTheMiddle(view);

            View trackedChild = this.trackedChild;
            trackedChild.getClass();

            this.trackedChildPrevTop = trackedChild.getTop();
            this.trackedChildPrevPosition = view.getPositionForView(this.trackedChild);
        }
    }

    /**
     * Receives the pixel distance the content moved, positive when the content moves up.
     */
    public abstract void onScroll(AbsListView view, int delta);

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this.trackedChild == null) {
            syncState(view);
            return;
        }
        if (this.trackedChild.getParent() == view) {
            int newPosition = view.getPositionForView(this.trackedChild);

            if (newPosition == this.trackedChildPrevPosition) {
                View trackedChild = this.trackedChild;
                trackedChild.getClass();

                int newTop = trackedChild.getTop();
                // Example: the child's top goes from 100 to 90, so delta is -10 and subclasses
                // receive +10.
                int delta = newTop - this.trackedChildPrevTop;

                onScroll(view, -delta);

                // Tracking the middle child again after each report keeps the followed view near
                // the centre, away from the edges where views are recycled.
                syncState(view);
                return;
            }
        }
        // we don't have a reference to the view being tracked anymore, wait for getChildAt()
        // to return a non-null to sync view state
        this.trackedChild = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only drag and fling states start tracking. The idle state leaves the current tracking
        // alone.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (this.trackedChild == null) {
                syncState(view);
            }
        }
    }
}
