/*
 * Picasso transformation that shrinks an image to a target height or width while keeping its
 * aspect ratio.
 */
package com.renvinia.android.add;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public final class ScaleToFitWidthHeightTransform implements com.squareup.picasso.Transformation
{
    private final int mSize;
    private final boolean isHeightScale;
    public ScaleToFitWidthHeightTransform(int size, boolean isHeighScale) {
        mSize = size;
        isHeightScale = isHeighScale;
    }

    @NonNull
    public String key() {
        // Picasso caches results by this key, so the key includes both the size and the axis.
        // Otherwise, transforms that differ in either would share cached bitmaps.
        return "scaleRespectRatio" + mSize + isHeightScale;
    }

    // Scales down to the target height or width keeping the aspect ratio; smaller bitmaps are returned unchanged.
    @NonNull
    public Bitmap transform(@NonNull Bitmap source) {
        Bitmap result;
        if (isHeightScale) {
            if (source.getHeight() < mSize)
            {
                return source;
            }
            else {
                // For example, mSize 200 and a 400x600 source give a ratio of 200/600 and a width
                // of round(133.3) = 133, so the result is 133x200.
                float heightRatio = (float)mSize / source.getHeight();
                int hPos = Math.round(source.getWidth() * heightRatio);
                result = Bitmap.createScaledBitmap(source, hPos, mSize, true);
            }
        }
        else {
            if (source.getWidth() < mSize)
            {
                return source;
            }
            else {
                float widthRatio = (float)mSize / source.getWidth();
                int hPos = Math.round(source.getHeight() * widthRatio);
                result = Bitmap.createScaledBitmap(source, mSize, hPos, true);
            }
        }

        // The source is recycled only when a new bitmap was made, because the scaler may hand back
        // the source itself when no size change is needed.
        if (!result.equals(source)) {
            source.recycle();
        }

        return result;

    }

}
