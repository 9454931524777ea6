package com.renvinia.android.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around the rows of a vertical list: horizontalSpace on both sides of each row,
 * verticalSpace above each row and below the last one.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace)
    {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        outRect.left = horizontalSpace;
        outRect.right = horizontalSpace;
        // Only the top space goes on every row, so neighbouring rows are verticalSpace apart
        // rather than double that.
        outRect.top = verticalSpace;

        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Only the last row adds bottom space. An empty adapter gives -1 here, which equals
        // NO_POSITION, so a detached view can match then.
        if (adapter != null && position == adapter.getItemCount() - 1)
        {
            outRect.bottom = verticalSpace;
        }
    }
}
