/*
 * Draws a scroll handle on the right edge of a RecyclerView and turns drags on it into jumps
 * through the list. The constructor registers the one object both as item decoration, so
 * onDrawOver paints the handle after the rows, and as item touch listener. A down inside the touch
 * strip and the handle's rect sets mDragging; moves then scroll to the item under the finger's
 * height, and up or cancel ends the drag. mHandleRect is recomputed from the scroll offset before
 * each draw and each hit test.
 */
package com.renvinia.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.CLZUtils;

/**
 * A fast scroller for a RecyclerView: creating it attaches it to the list. A handle in
 * handleColor is drawn along the right edge while the list can scroll; dragging the handle
 * scrolls the list to the matching position, and the handle is drawn in bubbleColor meanwhile.
 */
public class RFastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener
{
    /**
     * Sizes in dp, turned into pixels by CLZUtils.convertDpToPixel at each use; the touch strip is
     * wider than the drawn handle, so a touch a little left of it still counts.
     */
    private static final int HANDLE_WIDTH_DP = 6;
    private static final int HANDLE_HEIGHT_DP = 48;
    private static final int TOUCH_WIDTH_DP = 24;

    private final RecyclerView mRecyclerView;
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDraggingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mHandleRect = new RectF();
    /**
     * Picks the paint in onDrawOver and, while true, makes onInterceptTouchEvent claim every
     * event.
     */
    private boolean mDragging = false;

    public RFastScroller(RecyclerView recyclerView, int handleColor, int bubbleColor)
    {
        mRecyclerView = recyclerView;
        mHandlePaint.setColor(handleColor);
        mDraggingPaint.setColor(bubbleColor);
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    private boolean canScroll()
    {
        // True only when the content is taller than the view; otherwise no handle is drawn and no
        // drag can start.
        return mRecyclerView.computeVerticalScrollRange() > mRecyclerView.getHeight();
    }

    private void updateHandleRect()
    {
        int height = mRecyclerView.getHeight();
        int handleHeight = CLZUtils.convertDpToPixel(HANDLE_HEIGHT_DP);
        int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        // Fraction scrolled, 0 at top to 1 at bottom; a zero range gives 0 instead of dividing by
        // zero. E.g. range 4000, extent 1000, offset 1500: 1500 / 3000 = 0.5; with height 1000 and
        // a 144 px handle, top = 0.5 * 856 = 428.
        float fraction = range <= 0 ? 0f : (float) mRecyclerView.computeVerticalScrollOffset() / range;
        float top = fraction * (height - handleHeight);
        float right = mRecyclerView.getWidth();
        mHandleRect.set(right - CLZUtils.convertDpToPixel(HANDLE_WIDTH_DP), top, right, top + handleHeight);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        if (!canScroll())
        {
            return;
        }
        updateHandleRect();
        // Half the handle width as corner radius rounds both ends fully.
        float radius = CLZUtils.convertDpToPixel(HANDLE_WIDTH_DP) / 2f;
        c.drawRoundRect(mHandleRect, radius, radius, mDragging ? mDraggingPaint : mHandlePaint);
    }

    private boolean isOnHandle(MotionEvent e)
    {
        // Refreshes the rect first so the hit test uses the current scroll position, not the one
        // from the last draw.
        updateHandleRect();
        return e.getX() >= mRecyclerView.getWidth() - CLZUtils.convertDpToPixel(TOUCH_WIDTH_DP)
                && e.getY() >= mHandleRect.top && e.getY() <= mHandleRect.bottom;
    }

    private void scrollToY(float y)
    {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0)
        {
            return;
        }
        // Maps the finger's height to an adapter position, clamped to the list. E.g. 101 items, y
        // 250 in a 1000 px view: 0.25 * 100 = position 25.
        float fraction = Math.max(0f, Math.min(1f, y / mRecyclerView.getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && canScroll() && isOnHandle(e))
        {
            mDragging = true;
            rv.invalidate();
            // Returning true sends the rest of the gesture to onTouchEvent instead of the list's
            // own scrolling.
            return true;
        }
        // Keeps claiming events until up or cancel clears the flag.
        return mDragging;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
    {
        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                scrollToY(e.getY());
                // Redraws so the handle follows the new offset.
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag; the redraw switches the handle back to its normal color.
                mDragging = false;
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; the drag state changes only through the touch events above.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
    }
}
