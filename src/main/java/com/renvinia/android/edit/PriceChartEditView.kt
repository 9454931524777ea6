/*
 * Shows a comic's price per grade as a bar chart, with one bar for each entry of the stored
 * grade-value list, placed at an x equal to that entry's index. setComicValues keeps the list and
 * rebuilds the chart data, or switches to the no-data view when given null. Both the axis labels
 * and the tap handling map a bar's x back into that list by index. Bar taps are reported to
 * listener as a Grade, while setGrade highlights a bar in code without reporting it.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.renvinia.R
import com.renvinia.android.ComicPrefs
import com.renvinia.android.entity.ComicValues
import com.renvinia.android.enums.Grade
import com.renvinia.android.util.GradeValue
import com.renvinia.android.util.PriceStringUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.math.BigDecimal

class PriceChartEditView : FrameLayout {
    private val barChart: BarChart by lazy { findViewById(com.renvinia.javamobile.android.comics.R.id.barchart) }
    private val noDataView: TextView by lazy { findViewById(com.renvinia.javamobile.android.comics.R.id.noDataView) }
    private val goCollectView: LinearLayout by lazy { findViewById(com.renvinia.javamobile.android.comics.R.id.goCollectView) }
    /**
     * Maps bar x position i to gradeValues[i], and is null while no data is shown.
     */
    private var gradeValues: List<GradeValue>? = null

    var listener: PriceChartEditViewListener? = null

    private inner class PriceValueFormatter(private val prefs: ComicPrefs) : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Truncates toward zero before formatting, so 12.7f becomes "12" and is passed on as
            // BigDecimal 12.
            val s = value.toInt().toString()
            val clzCurrency = prefs.currentClzCurrency
            return PriceStringUtils.toPriceStringWithCurrency(BigDecimal(s), clzCurrency)
        }
    }

    private inner class GradeValueFormatter : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // Labels the bar at index value.toInt(), so 2.0f shows the number of the third grade,
            // and an empty label is shown when no list is stored.
            return gradeValues?.get(value.toInt())?.grade?.number ?: ""
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    /**
     * Null hides the chart and the collect view and shows noDataView; otherwise it builds one bar
     * per grade value and shows the chart.
     */
    fun setComicValues(comicValues: ComicValues?) {
        if (comicValues == null) {
            gradeValues = null
            barChart.data = null
            barChart.visibility = View.GONE
            noDataView.visibility = View.VISIBLE
            goCollectView.visibility = View.GONE
        } else {
            val barEntries: MutableList<BarEntry> = ArrayList()
            val newGradeValues = comicValues.gradeValues
            gradeValues = newGradeValues
            if (newGradeValues != null) {
                for ((index, gradeValue) in newGradeValues.withIndex()) {
                    // A missing price becomes a zero-height bar, so bar indices stay aligned with
                    // gradeValues.
                    barEntries.add(BarEntry(index.toFloat(), gradeValue.value?.toFloat() ?: 0.0f))
                }
            }

            val dataSet = BarDataSet(barEntries, "Prices")
            dataSet.setDrawValues(false)
            val tv = TypedValue()
            val theme = context.theme
            // The same TypedValue is reused because each resolveAttribute call overwrites it; data
            // holds the resolved color.
            theme.resolveAttribute(R.attr.themedChartBarColor, tv, true)
            dataSet.color = tv.data
            theme.resolveAttribute(R.attr.themedChartBarColorSelected, tv, true)
            dataSet.highLightColor = tv.data
            dataSet.highLightAlpha = 255
            val dataSets = arrayListOf<IBarDataSet>(dataSet)

            val barData = BarData(dataSets)
            // Each bar fills 0.9 of the 1.0 spacing between indices, which leaves a gap between
            // neighbouring bars.
            barData.barWidth = 0.9f

            barChart.data = barData
            barChart.visibility = View.VISIBLE
            noDataView.visibility = View.GONE
            goCollectView.visibility = View.VISIBLE
        }
    }

    private fun init() {
        val tv = TypedValue()
        val theme = context.theme
        theme.resolveAttribute(android.R.attr.textColorPrimary, tv, true)
        // If the attribute points to a resource, the color is loaded from that resource; otherwise
        // the raw value in data is used.
        val textColor = if (tv.resourceId != 0) context.getColor(tv.resourceId) else tv.data

        // Must run before barChart is first read, because the lazy lookups can only find views
        // once the layout has been inflated.
        inflate(context, com.renvinia.javamobile.android.comics.R.layout.edit_pricechart, this)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelRotationAngle = 315f
        // A granularity of 1 keeps labels on whole indices, so every label maps to a single grade.
        xAxis.granularity = 1.0f
        xAxis.setLabelCount(23)
        xAxis.valueFormatter = GradeValueFormatter()
        xAxis.textColor = textColor

        // Kotlin property initializers run before secondary-constructor bodies, so this field is
        // already set when init reads it.
        barChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(false)
        barChart.isHighlightPerDragEnabled = false
        barChart.isDoubleTapToZoomEnabled = false
        barChart.isScaleYEnabled = false
        barChart.description.isEnabled = false
        val axisLeft = barChart.axisLeft
        axisLeft.axisMinimum = 0f
        axisLeft.textColor = textColor
        barChart.axisRight.isEnabled = false
        barChart.legend.isEnabled = false

        goCollectView.setOnClickListener { listener?.priceChartEditViewDidSelectGoCollectView(this@PriceChartEditView) }
    }

    private val onChartValueSelectedListener: OnChartValueSelectedListener = object : OnChartValueSelectedListener {
        override fun onValueSelected(e: Entry?, h: Highlight?) {
            var grade: Grade? = null

            val valueIndex = e?.x?.toInt()
            val gradeValues = gradeValues
            // An index past the end of the list leaves grade null; with no list the bound is
            // Int.MAX_VALUE, but the null-safe get still yields null.
            if (valueIndex != null && valueIndex < (gradeValues?.size ?: Int.MAX_VALUE)) {
                grade = gradeValues?.get(valueIndex)?.grade
            }

            listener?.priceChartEditViewDidSelectGrade(this@PriceChartEditView, grade)
        }

        override fun onNothingSelected() {
            listener?.priceChartEditViewDidSelectGrade(this@PriceChartEditView, null)
        }
    }

    /**
     * Highlights the first bar whose grade equals grade; with no match or no data, a data-set
     * index of -1 clears the highlight instead.
     */
    fun setGrade(grade: Grade?) {
        // Detach the listener so the programmatic highlight is not reported as a user selection
        barChart.setOnChartValueSelectedListener(null)

        val gradeValues = gradeValues
        // indexOfFirst gives -1 when nothing matches, and -1 is treated as no match below.
        var gradeIndex = gradeValues?.indexOfFirst { it.grade == grade } ?: -1

        if (gradeValues == null || gradeIndex < 0 || gradeIndex >= (gradeValues?.size ?: 0)) {
            barChart.highlightValue(0.0f, -1)
        } else {
            barChart.highlightValue(gradeIndex.toFloat(), 0)
        }

        // Reattached so that later taps by the user are reported again.
        barChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
    }

    /**
     * Same effect as passing null to setComicValues: the no-data view is shown.
     */
    fun clear() {
        setComicValues(null)
    }
}
