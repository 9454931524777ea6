/*
 * Fills its bounds with two flat colors split by a 45-degree diagonal. Both paints start at color
 * 0, so nothing shows until setColors assigns colors and invalidate schedules a redraw.
 */
package com.renvinia.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ClzLogoBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
  
  private val leftPaint : Paint
  private val rightPaint : Paint
  
  private val leftPath : Path
  private val rightPath : Path
  
  init {
    
    leftPaint = Paint().apply {
      color = 0
      style = Paint.Style.FILL
    }
    rightPaint = Paint().apply {
      color = 0
      style = Paint.Style.FILL
    }
    
    leftPath = Path()
    rightPath = Path()
  }
  
  // Two regions split by a diagonal through the horizontal center
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    
    // Paths are reused across draws, so each is reset first. The diagonal runs from (w/2+h/2, 0)
    // to (w/2-h/2, h). For 200x100 that is (150,0) to (50,100), leaving the left quad
    // (0,0),(150,0),(50,100),(0,100).
    leftPath.reset()
    leftPath.moveTo(0f, 0f)
    leftPath.lineTo(width / 2f + height / 2f, 0f)
    leftPath.lineTo(width / 2f - height / 2f, height.toFloat())
    leftPath.lineTo(0f, height.toFloat())
    leftPath.close()
  
    canvas.drawPath(leftPath, leftPaint)
    
    // Uses the same two diagonal points, so the regions meet with no gap or overlap.
    rightPath.reset()
    rightPath.moveTo(width / 2f + height / 2f, 0f)
    rightPath.lineTo(width / 2f - height / 2f, height.toFloat())
    rightPath.lineTo(width.toFloat(), height.toFloat())
    rightPath.lineTo(width.toFloat(), 0f)
    rightPath.close()
  
    canvas.drawPath(rightPath, rightPaint)
  }
  
  fun setColors(leftColor: Int, rightColor: Int) {
    leftPaint.color = leftColor
    rightPaint.color = rightColor
  
    invalidate()
  }

}
