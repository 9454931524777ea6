/*
 * A FrameLayout that clips its children to a rectangle with 4 dp rounded corners covering the
 * view's full bounds. The clip is applied in dispatchDraw, which draws only the children. The
 * view's own background is drawn earlier in the draw pass, so it is not rounded.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.CLZUtils;

public class RoundedFrameLayout extends FrameLayout
{
    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public RoundedFrameLayout(Context context)
    {
        super(context);
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas)
    {
        // The path is rebuilt on every draw, so it always matches the current width and height.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                CLZUtils.convertDpToPixel(4.0f),
                CLZUtils.convertDpToPixel(4.0f),
                Path.Direction.CW
        );

        // The clip must be set before super.dispatchDraw so the children are drawn inside the
        // rounded shape.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}
