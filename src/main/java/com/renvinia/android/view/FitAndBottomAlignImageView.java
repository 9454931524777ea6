/*
 * An image view that scales its drawable to fit the padded view area while keeping the aspect
 * ratio. The scaled image is aligned to the bottom edge and centered horizontally, all through an
 * image matrix. recomputeImgMatrix stores the vertical and horizontal offsets in fields, and the
 * outline provider reuses them so shadows and clipping follow the visible image rather than the
 * whole view. Every image setter and layout pass recomputes the matrix and then invalidates the
 * outline.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.jetbrains.annotations.NotNull;

public final class FitAndBottomAlignImageView extends AppCompatImageView
{
    /**
     * Empty space above the scaled image, in pixels; shared between the matrix translation and the
     * outline.
     */
    private float topOffset;
    /**
     * Half the horizontal space not covered by the scaled image, in pixels.
     */
    private float leftOffset;

    public FitAndBottomAlignImageView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        setScaleType(ScaleType.MATRIX);
        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(@NotNull View view, @NotNull Outline outline)
            {
                if (getDrawable() == null)
                {
                    outline.setEmpty();
                    return;
                }

                // The outline spans from the image's top offset to the view's bottom and is inset
                // by leftOffset on both sides.
                outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
            }
        });
    }

    public FitAndBottomAlignImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        setScaleType(ScaleType.MATRIX);
        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(@NotNull View view, @NotNull Outline outline)
            {
                if (getDrawable() == null)
                {
                    outline.setEmpty();
                    return;
                }

                outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
            }
        });
    }

    public FitAndBottomAlignImageView(@NonNull Context context)
    {
        super(context);

        setScaleType(ScaleType.MATRIX);
        setOutlineProvider(new ViewOutlineProvider()
        {
            @Override
            public void getOutline(@NotNull View view, @NotNull Outline outline)
            {
                if (getDrawable() == null)
                {
                    outline.setEmpty();
                    return;
                }

                outline.setRect((int) leftOffset, (int) topOffset, view.getWidth() - (int) leftOffset, view.getHeight());
            }
        });
    }

    private void recomputeImgMatrix()
    {
        Matrix matrix = getImageMatrix();
        Drawable d = getDrawable();
        if (d == null)
        {
            topOffset = 0.0f;
            return;
        }

        final int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int vheight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int dwidth = d.getIntrinsicWidth();
        final int dheight = d.getIntrinsicHeight();

        // The smaller of the two ratios is used so the whole image fits. Example: a 200x300 area
        // and a 100x100 drawable give ratios 2 and 3, so the scale is 2 and the image is drawn at
        // 200x200.
        float scale = vwidth / (float) dwidth;
        float scaleH = vheight / (float) dheight;
        if (!(scale < scaleH))
        {
            scale = scaleH;
        }

        // setScale replaces the whole matrix, so the translation from an earlier call does not
        // build up.
        matrix.setScale(scale, scale);

        // In the 200x300 example, 100 pixels of height are left over, so topOffset is 100 and the
        // image sits on the bottom edge.
        if (dheight * scale < ((float) vheight))
        {
            // push the image down so it sits on the bottom edge
            topOffset = ((float) vheight) - ((float) dheight * scale);
        }
        else
        {
            topOffset = 0.0f;
        }

        if ((float) dwidth * scale < ((float) vwidth))
        {
            // take left over space and move by half of that
            leftOffset = ((float) vwidth - ((float) dwidth * scale)) / 2.0f;
        }
        else
        {
            leftOffset = 0.0f;
        }

        if ((topOffset > 0) || (leftOffset > 0))
        {
            matrix.postTranslate(leftOffset, topOffset);
        }

        setImageMatrix(matrix);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Recomputes once the final size is known, then refreshes the outline because it depends
        // on the new offsets.
        super.onLayout(changed, left, top, right, bottom);

        recomputeImgMatrix();
        invalidateOutline();
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b)
    {
        recomputeImgMatrix();
        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageBitmap(@Nullable Bitmap bm)
    {
        super.setImageBitmap(bm);
        recomputeImgMatrix();
        invalidateOutline();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable)
    {
        super.setImageDrawable(drawable);
        recomputeImgMatrix();

        invalidateOutline();
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        recomputeImgMatrix();

        invalidateOutline();
    }

    @Override
    public void setImageURI(@Nullable Uri uri)
    {
        super.setImageURI(uri);
        recomputeImgMatrix();

        invalidateOutline();
    }
}
