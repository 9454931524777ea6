/*
 * Shows a comic's prices per grade as a bar chart in an edit form, with a no-data text and a
 * goCollectView row shown instead of or beside it. Either constructor runs init, which inflates
 * the layout and sets up the axes. setComicValues then builds one bar per GradeValue, uses the
 * list index as the bar's x value, and keeps the list in gradeValues. The axis formatter and the
 * selection listener read that same list to turn an x index back into a grade. setGrade highlights
 * a grade's bar without reporting it back, while user selections and taps on goCollectView go to
 * the listener.
 */
package com.renvinia.android.edit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.android.ComicPrefs
import com.renvinia.android.entity.ComicValues
import com.renvinia.android.enums.Grade
import com.renvinia.android.util.GradeValue
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.javamobile.android.comics.R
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

class EditPriceChartView : LinearLayout, Clearable, Validatable
{
	var fieldTitle = ""
	var listener: EditPriceChartViewListener? = null
	private lateinit var barChart: BarChart
	private lateinit var noDataView: TextView
	private lateinit var goCollectView: LinearLayout
	// Only the second constructor sets this; when null, the left axis keeps the chart's default
	// number labels.
	private var prefs: ComicPrefs? = null
	private lateinit var titleTextView: TextView
	// Position i in this list is bar x = i, so the formatter and the selection listener depend on
	// its order matching the chart data.
	var gradeValues: List<GradeValue>? = null

	interface EditPriceChartViewListener
	{
		fun editPriceChartViewDidSelectGoCollectView(view: EditPriceChartView)
		fun editPriceChartViewDidSelectGrade(view: EditPriceChartView, gradeValue: Grade?)
	}

	@JvmOverloads
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : super(context, attrs, defStyle)
	{
		init()
	}

	// Fields are assigned before init runs so that init can read fieldTitle and prefs; the XML
	// constructor leaves the title empty and prefs null.
	constructor(context: Context, fieldTitle: String, prefs: ComicPrefs, listener: EditPriceChartViewListener?) : super(context)
	{
		this.fieldTitle = fieldTitle
		this.listener = listener
		this.prefs = prefs

		init()
	}

	fun init()
	{
		LayoutInflater.from(context).inflate(R.layout.edit_price_chart, this, true)

		setBackgroundResource(R.drawable.edit_border)
		orientation = VERTICAL

		barChart = findViewById(R.id.barchart)
		noDataView = findViewById(R.id.noDataView)
		goCollectView = findViewById(R.id.goCollectView)

		titleTextView = findViewById(R.id.text1)
		titleTextView.text = fieldTitle

		val value = TypedValue()
		context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
		val textColor = value.data

		val xAxis = barChart.xAxis
		xAxis.position = XAxis.XAxisPosition.BOTTOM
		// 315 degrees is the same as tilting the grade labels 45 degrees the other way, so
		// adjacent labels overlap less.
		xAxis.labelRotationAngle = 315f
		xAxis.granularity = 1f
		xAxis.labelCount = 23
		xAxis.valueFormatter = GradeValueFormatter()
		xAxis.textColor = textColor

		barChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
		barChart.setDrawBarShadow(false)
		barChart.setDrawValueAboveBar(false)
		barChart.isHighlightPerDragEnabled = false
		barChart.isDoubleTapToZoomEnabled = false
		barChart.isScaleYEnabled = false
		barChart.description.isEnabled = false

		val leftAxis = barChart.axisLeft
		leftAxis.axisMinimum = 0f
		if (prefs != null)
		{
			leftAxis.valueFormatter = PriceValueFormatter(prefs!!)
		}
		leftAxis.textColor = textColor

		val rightAxis = barChart.axisRight
		rightAxis.isEnabled = false

		val legend = barChart.legend
		legend.isEnabled = false

		goCollectView.setOnClickListener {
			listener?.editPriceChartViewDidSelectGoCollectView(this@EditPriceChartView)
		}
	}

	fun setComicValues(comicValues: ComicValues?)
	{
		if (comicValues != null && comicValues.hasValues())
		{
			val barEntries: MutableList<BarEntry> = ArrayList()
			gradeValues = comicValues.gradeValues
			// The third grade, for example, becomes the bar at x = 2; a missing value is drawn as
			// a zero-height bar.
			gradeValues?.forEachIndexed { index, gradeValue ->
				barEntries.add(BarEntry(index.toFloat(), gradeValue.value?.toFloat() ?: 0f))
			}

			val dataSet = BarDataSet(barEntries, "Prices")
			dataSet.setDrawValues(false)

			val value = TypedValue()
			context.theme.resolveAttribute(com.renvinia.R.attr.themedChartBarColor, value, true)
			dataSet.color = value.data

			context.theme.resolveAttribute(com.renvinia.R.attr.themedChartBarColorSelected, value, true)
			dataSet.highLightColor = value.data
			// 255 makes the selected bar fully opaque in the selected color.
			dataSet.highLightAlpha = 255

			val dataSets = ArrayList<IBarDataSet>()
			dataSets.add(dataSet)

			val data = BarData(dataSets)
			// Bars sit one unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
			data.barWidth = 0.9f
			barChart.data = data

			barChart.visibility = VISIBLE
			noDataView.visibility = GONE
			goCollectView.visibility = VISIBLE
		}
		else
		{
			// Cleared so the formatter and listener cannot map indexes to grades from an earlier
			// comic.
			gradeValues = null
			barChart.data = null
			barChart.visibility = GONE
			noDataView.visibility = VISIBLE
			goCollectView.visibility = GONE
		}
	}

	fun setGrade(value: Grade?)
	{
		// Detached while highlighting so the programmatic change isn't reported as a user selection
		barChart.setOnChartValueSelectedListener(null)

		// This finds the first entry with the matching grade; no match or no list gives null.
		val index: Int? = gradeValues
			?.firstOrNull { it.grade == value }
			?.let { gradeValues?.indexOf(it) }

		if (index == null || index < 0 || index >= (gradeValues?.size ?: 0))
		{
			// A negative data set index clears any existing highlight instead of selecting a bar.
			barChart.highlightValue(0f, -1)
			barChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
			return
		}

		barChart.highlightValue(index.toFloat(), 0)
		barChart.setOnChartValueSelectedListener(onChartValueSelectedListener)
	}

	override fun clearValue()
	{
		setComicValues(null)
	}

	override fun validateValue()
	{
	}

	private inner class GradeValueFormatter : ValueFormatter()
	{
		override fun getFormattedValue(value: Float): String
		{
			val index = value.toInt()
			// Gives the grade's number as the x label, or an empty label when the list, grade or
			// number is null.
			gradeValues?.get(index)?.grade?.number?.let { return it }
			return ""
		}
	}

	private inner class PriceValueFormatter(private val prefs: ComicPrefs) : ValueFormatter()
	{
		override fun getFormattedValue(value: Float): String
		{
			// The value is cut to whole units before formatting, so 12.7 is labelled as 12 in the
			// current currency.
			val number = (value.toInt()).toString()
			val bigDecimal = BigDecimal(number)

			val currency = prefs.currentClzCurrency
			return PriceStringUtils.toPriceStringWithCurrency(bigDecimal, currency)
		}
	}

	private val onChartValueSelectedListener = object : OnChartValueSelectedListener
	{
		override fun onValueSelected(e: Entry?, h: Highlight?)
		{
			val grade = if (e != null)
			{
				// The bar's x value is its index in gradeValues; an index past the end reports a
				// null grade.
				val index = e.x.toInt()
				if (gradeValues != null && index < gradeValues!!.size)
				{
					gradeValues!![index].grade
				}
				else
				{
					null
				}
			}
			else
			{
				null
			}
			listener?.editPriceChartViewDidSelectGrade(this@EditPriceChartView, grade)
		}

		override fun onNothingSelected()
		{
			// Tapping off a bar is reported as a null grade, the same as an unknown index.
			listener?.editPriceChartViewDidSelectGrade(this@EditPriceChartView, null)
		}
	}
}
