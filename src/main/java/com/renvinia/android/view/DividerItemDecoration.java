/*
 * getItemOffsets reserves mSize pixels after every item but the last: below it in vertical mode
 * and to its right otherwise. onDraw paints the divider into that gap, spanning the list minus its
 * padding. Both use isLast, so the item with no reserved space is also the one with no divider.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.CLZUtils;

/**
 * Draws the theme's list divider between the items of a list, in the given orientation
 * (LinearLayoutManager.VERTICAL is 1). The divider is sizeDp thick, or as thick as the drawable
 * itself when sizeDp is 0. No divider follows the last item.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    private static final int[] ATTRS = new int[]{ android.R.attr.listDivider };

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mSize;

    public DividerItemDecoration(Context context, int orientation, int sizeDp)
    {
        this(context, orientation, sizeDp, 0);
    }

    /**
     * Draws the given drawable as the divider instead of the theme's; 0 takes the theme's.
     */
    public DividerItemDecoration(Context context, int orientation, int sizeDp, int dividerResId)
    {
        if (dividerResId != 0)
        {
            mDivider = context.getDrawable(dividerResId);
        }
        else
        {
            TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
        }
        mOrientation = orientation;
        // A drawable with no intrinsic size reports -1, which the max below turns into 0, so it
        // draws nothing unless sizeDp is given.
        int intrinsicSize = mDivider == null ? 0 : (orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth());
        mSize = sizeDp > 0 ? CLZUtils.convertDpToPixel(sizeDp) : Math.max(intrinsicSize, 0);
    }

    private boolean isLast(View child, RecyclerView parent)
    {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // Items with no adapter position, such as one being removed during an animation, count as
        // last and get neither space nor divider.
        return adapter == null || position == RecyclerView.NO_POSITION || position == adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // With no drawable but a positive sizeDp, space is still reserved by getItemOffsets but
        // left empty.
        if (mDivider == null || mSize == 0)
        {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View child = parent.getChildAt(i);
            if (isLast(child, parent))
            {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than VERTICAL is drawn as horizontal.
            if (mOrientation == LinearLayoutManager.VERTICAL)
            {
                // Starts past the child's bottom margin and adds its translation, so the divider
                // follows an item that is being animated.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
            }
            else
            {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(), left + mSize, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        if (isLast(view, parent))
        {
            outRect.set(0, 0, 0, 0);
        }
        else if (mOrientation == LinearLayoutManager.VERTICAL)
        {
            outRect.set(0, 0, 0, mSize);
        }
        else
        {
            outRect.set(0, 0, mSize, 0);
        }
    }
}
