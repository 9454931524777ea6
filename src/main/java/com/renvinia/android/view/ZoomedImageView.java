/*
 * Scales the image to cover the view's padded content area, enlarges it by a zoom factor, and
 * centres it, so whatever overflows is cropped. recomputeImgMatrix rebuilds the matrix on every
 * layout and frame change, and reads the current zoom factor each time.
 */
package com.renvinia.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class ZoomedImageView extends AppCompatImageView {
   /**
    * Multiplier on top of the cover scale; every constructor starts it at 1.2.
    */
   private float zoomFactor;

   public ZoomedImageView(Context context) {
      super(context);
      // The image matrix is honoured only in MATRIX scale type.
      this.setScaleType(ScaleType.MATRIX);
      this.zoomFactor = 1.2F;
   }

   public ZoomedImageView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setScaleType(ScaleType.MATRIX);
      this.zoomFactor = 1.2F;
   }

   public ZoomedImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.setScaleType(ScaleType.MATRIX);
      this.zoomFactor = 1.2F;
   }

   private void recomputeImgMatrix() {
      Matrix matrix = this.getImageMatrix();
      Drawable drawable = this.getDrawable();
      if (drawable != null) {
         int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
         int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
         int drawableWidth = drawable.getIntrinsicWidth();
         int drawableHeight = drawable.getIntrinsicHeight();
         float scale;
         // Cross products compare the two aspect ratios without dividing. A relatively wider
         // drawable is fitted to the height, otherwise it is fitted to the width. Example: a
         // 100x50 drawable in a 200x200 view gives 20000 > 10000, so scale is 200/50*1.2 = 4.8.
         if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
            scale = (float)viewHeight / (float)drawableHeight * this.zoomFactor;
         } else {
            scale = (float)viewWidth / (float)drawableWidth * this.zoomFactor;
         }

         matrix.setScale(scale, scale);
         // Shift the scaled image so that it stays centred in the view
         float dx = (float)drawableWidth * scale - (float)viewWidth;
         float dy = (float)drawableHeight * scale - (float)viewHeight;
         // Shifts the image by half of each overflow. In the example the 480x240 image moves by
         // -140 and -20.
         matrix.postTranslate(-(dx / (float)2), -(dy / (float)2));
         this.setImageMatrix(matrix);
      }
   }

   public final float getZoomFactor() {
      return this.zoomFactor;
   }

   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      this.recomputeImgMatrix();
   }

   @Override
   public boolean setFrame(int l, int t, int r, int b) {
      this.recomputeImgMatrix();
      return super.setFrame(l, t, r, b);
   }

   /**
    * Only stores the value; it takes effect at the next layout or frame change.
    */
   public final void setZoomFactor(float zoomFactor) {
      this.zoomFactor = zoomFactor;
   }
}
