/*
 * Pins the current section's header over a ListView by drawing a separate header view on top of
 * the rows; that view is never added as a child. The list registers itself as its own scroll
 * listener. Each onScroll finds the section of the first visible adapter row and gets that
 * section's header view from the adapter. It measures that view with the width mode saved in
 * onMeasure and works out a vertical offset from the next section header on screen. dispatchDraw
 * then paints the stored header at that offset, and the click wrappers turn raw list positions
 * into a section and a position within it.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a sectioned adapter that keeps the header of the top section pinned at the top
 * while its rows scroll under it; the next header pushes it up. Click listeners get the section
 * and the position within it.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * What the list needs from its adapter to find and draw the headers.
     */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        int getPositionInSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /**
     * The caller's listener; the list's own listener slot is taken by the list itself, so both
     * scroll callbacks are forwarded here.
     */
    private OnScrollListener mOnScrollListener;
    /**
     * Null when the adapter given to setAdapter is not sectioned; then nothing is pinned.
     */
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * Compared on each scroll so that a header view of another type is never handed back to the
     * adapter for reuse.
     */
    private int mCurrentHeaderViewType = 0;
    /**
     * 0 while the pinned header sits at the top, negative while the next section header pushes it
     * up.
     */
    private float mHeaderOffset;
    private int mCurrentSection = 0;
    /**
     * Width mode of the list's last onMeasure, reused to measure the pinned header; 0, which is
     * UNSPECIFIED, until the list is first measured.
     */
    private int mWidthMode;
    private int mHeightMode;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls the superclass setter because the override below only stores the caller's listener
        // and would never register the list itself.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mCurrentHeader = null;
        // ListView wraps the adapter when header or footer views exist, but this field keeps the
        // unwrapped one, so positions given to it first have getHeaderViewsCount() subtracted.
        mAdapter = (adapter instanceof PinnedSectionedHeaderAdapter) ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (mAdapter == null || mAdapter.getCount() == 0 || visibleItemCount == 0) {
            mCurrentHeader = null;
            mHeaderOffset = 0.0f;
            return;
        }
        int position = firstVisibleItem - getHeaderViewsCount();
        if (position < 0) {
            // A plain list header is on screen: nothing is pinned over it.
            mCurrentHeader = null;
            mHeaderOffset = 0.0f;
            return;
        }

        int section = mAdapter.getSectionForPosition(position);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        // A null convertView makes the adapter build a fresh header when the view type changed
        // since the last scroll; otherwise the current header is rebound.
        mCurrentHeader = getSectionHeaderView(section, mCurrentHeaderViewType != viewType ? null : mCurrentHeader);
        ensurePinnedHeaderLayout(mCurrentHeader);
        mCurrentHeaderViewType = viewType;
        mCurrentSection = section;
        // Reset before the loop so the header sits at the top unless a following header comes
        // close enough to push it.
        mHeaderOffset = 0.0f;

        // The next section's header pushes the pinned one up as it reaches it.
        for (int i = position; i < position + visibleItemCount && i < mAdapter.getCount(); i++) {
            if (mAdapter.isSectionHeader(i)) {
                // Child indices count from the first visible child, so adapter row i is child i -
                // position.
                View header = getChildAt(i - position);
                if (header == null) {
                    break;
                }
                float headerTop = header.getTop();
                float pinnedHeaderHeight = mCurrentHeader.getMeasuredHeight();
                // Made visible first so that a header hidden on an earlier scroll shows again once
                // it moves down from the top.
                header.setVisibility(VISIBLE);
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    // Example: pinned height 48, next header top 30 and height 48 give offset -18,
                    // so the pinned header's bottom meets the next header's top.
                    mHeaderOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    // The header under the pinned copy is hidden so it is not drawn twice.
                    header.setVisibility(INVISIBLE);
                }
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private View getSectionHeaderView(int section, View oldView) {
        // Layout is forced for a new section or a newly built view; the same section with a reused
        // view keeps its measured size.
        boolean shouldLayout = section != mCurrentSection || oldView == null;
        View view = mAdapter.getSectionHeaderView(section, oldView, this);
        if (shouldLayout) {
            ensurePinnedHeaderLayout(view);
            mCurrentSection = section;
        }
        return view;
    }

    private void ensurePinnedHeaderLayout(View header) {
        if (header.isLayoutRequested()) {
            // Height is exact for a fixed positive layout height and unbounded otherwise, so a
            // wrap_content header takes its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), mWidthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            // Laid out at 0,0 in its own coordinates because it has no parent position;
            // dispatchDraw moves the canvas instead.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the pinned header covers the rows under it.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, mHeaderOffset);
        // The clip keeps the header from drawing outside the list while it is pushed up.
        canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener; the list stays registered as its own scroll listener and
        // forwards each call here.
        mOnScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
    }

    private PinnedSectionedHeaderAdapter sectionedAdapter(AdapterView<?> adapterView) {
        // When list header or footer views were added, getAdapter returns the
        // HeaderViewListAdapter wrapper, so it is unwrapped. The cast then requires an adapter
        // implementing PinnedSectionedHeaderAdapter.
        ListAdapter adapter = (ListAdapter) adapterView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return (PinnedSectionedHeaderAdapter) adapter;
    }

    /**
     * The section of a row and its position in that section (below 0 for the section's header),
     * or null for a row outside the sectioned adapter, such as a list header.
     */
    private int[] sectionAndPosition(int rawPosition) {
        PinnedSectionedHeaderAdapter adapter = sectionedAdapter(this);
        // With one list header view, raw 0 gives -1 and so null, and raw 1 gives the first
        // section's header. Positions at or past getCount are footer rows and also give null.
        int position = rawPosition - getHeaderViewsCount();
        if (position < 0 || position >= adapter.getCount()) {
            return null;
        }
        return new int[] {adapter.getSectionForPosition(position), adapter.getPositionInSectionForPosition(position)};
    }

    /**
     * Takes this class's listener so that callbacks arrive with section positions; the inherited
     * setter for a plain listener remains.
     */
    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(PinnedHeaderListView.OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
    }

    /**
     * Reports a tap on a row as its section and its position in that section, or as a tap on the
     * section's header.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // The cast ties this listener to a PinnedHeaderListView; taps on list header or footer
            // views get no callback.
            int[] sectionAndPosition = ((PinnedHeaderListView) adapterView).sectionAndPosition(rawPosition);
            if (sectionAndPosition == null) {
                return;
            }
            int section = sectionAndPosition[0];
            int positionInSection = sectionAndPosition[1];
            if (positionInSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, positionInSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    /**
     * Like OnItemClickListener for long presses; checkedPosition is the row's position in the list,
     * for setItemChecked. The press is always consumed.
     */
    public static abstract class OnItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            int[] sectionAndPosition = ((PinnedHeaderListView) adapterView).sectionAndPosition(rawPosition);
            if (sectionAndPosition == null) {
                // Rows outside the sections return false, so their long press is not consumed;
                // section rows return true.
                return false;
            }
            int section = sectionAndPosition[0];
            int positionInSection = sectionAndPosition[1];
            if (positionInSection < 0) {
                onSectionLongClick(adapterView, view, section, id, rawPosition);
            } else {
                onItemLongClick(adapterView, view, section, positionInSection, id, rawPosition);
            }
            return true;
        }

        public abstract void onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id, int checkedPosition);

        public abstract void onSectionLongClick(AdapterView<?> adapterView, View view, int section, long id, int checkedPosition);
    }
}
