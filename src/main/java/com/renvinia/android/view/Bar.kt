/*
 * Draws one horizontal bar: a foreground View whose width is value.value as a share of maxValue,
 * with a bold title and a value label laid over it. The constructors build the children in init,
 * and the value setter refreshes the labels afterwards. onMeasure sizes the foreground after the
 * frame has measured normally, keeping rightSpacing off the available width.
 */
package com.renvinia.android.view

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R

internal class Bar : FrameLayout {

    private lateinit var backgroundView: View
    private lateinit var linearLayout: LinearLayout
    private lateinit var titleView: TextView
    private lateinit var valueView: TextView

    var value: HorizontalBarGraphicValue = HorizontalBarGraphicValue(0, "", "")
        set(value) {
            field = value
            // The constructor that takes a value assigns it before init creates the views, so the
            // labels are written here only once they exist; init copies the current value itself.
            if (::titleView.isInitialized) {
                titleView.text = value.title
                valueView.text = value.valueDisplay
            }
        }

    var maxValue: Int = 10

    var rightSpacing: Int = 0

    constructor(context: Context, value: HorizontalBarGraphicValue) : super(context) {
        this.value = value

        init()
    }

    constructor(context: Context) : super(context) {
        init()
    }

    private fun init() {
        backgroundView = View(context)

        // -1 is MATCH_PARENT, so the foreground starts at full width until onMeasure remeasures
        // it.
        val barBackgroundLayoutParams = LayoutParams(-1, CLZUtils.convertDpToPixel(BAR_HEIGHT_DP))
        backgroundView.layoutParams = barBackgroundLayoutParams

        addView(backgroundView)

        linearLayout = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val linearLayoutParams = LayoutParams(-1, -2)
        linearLayoutParams.gravity = Gravity.CENTER_VERTICAL
        linearLayout.layoutParams = linearLayoutParams

        addView(linearLayout)

        titleView = TextView(context)
        val titleLayoutParams = LinearLayout.LayoutParams(-2, -2)
        // Weight 1 lets the title take the leftover width, which pushes the value label to the
        // right end.
        titleLayoutParams.weight = 1f
        val spacing = CLZUtils.convertDpToPixel(TEXT_SIDE_SPACING)
        titleLayoutParams.leftMargin = spacing
        titleLayoutParams.rightMargin = spacing
        titleView.layoutParams = titleLayoutParams

        valueView = TextView(context)
        val valueLayoutParams = LinearLayout.LayoutParams(-2, -2)
        valueLayoutParams.rightMargin = spacing
        valueView.layoutParams = valueLayoutParams

        linearLayout.addView(titleView)
        linearLayout.addView(valueView)

        titleView.text = value.title
        valueView.text = value.valueDisplay

        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setTextColor(context.getColor(R.color.white))
        valueView.setTextColor(context.getColor(R.color.white))

        setBackgroundResource(R.drawable.bar_graphic_background)
        backgroundView.setBackgroundResource(R.drawable.bar_graphic_foreground)
    }

    val desiredRightSpace: Int
        get() {
            valueView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val desiredWidth = valueView.measuredWidth
            // Adds two spacings to the label's unconstrained width: with a 40 px label and a
            // spacing of 16 px, the result is 72.
            return desiredWidth + CLZUtils.convertDpToPixel(TEXT_SIDE_SPACING) * 2
        }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec) - rightSpacing

        // The foreground width is the value's share of the space left after rightSpacing: value 5,
        // maxValue 10, a 600 px spec and rightSpacing 100 give 250 px.
        val backgroundWidth = (value.value.toFloat() / maxValue * width).toInt()
        // Only the foreground is remeasured, which overrides the full width super gave it; the
        // frame's own size stays as super set it.
        backgroundView.measure(
                MeasureSpec.makeMeasureSpec(backgroundWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(CLZUtils.convertDpToPixel(BAR_HEIGHT_DP), MeasureSpec.EXACTLY))
    }

    companion object {
        const val BAR_HEIGHT_DP = 32
        const val TEXT_SIDE_SPACING = 8
    }
}
