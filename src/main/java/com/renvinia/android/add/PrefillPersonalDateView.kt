/*
 * Builds a bordered horizontal row that pairs a date entry with a "Fill with today" switch, each
 * taking half the width. Turning the switch on disables the date fields, shades their frame and
 * writes today's year, month and day into them. Turning it off re-enables the fields but keeps
 * whatever date they hold. Both the switch's listener and the date's value-change listener call
 * updateHighlight, which colours the border and digits while the switch is on or any date part is
 * above zero.
 */
package com.renvinia.android.add

import android.widget.CompoundButton
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.edit.EditDateView
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.edit.OnValueChangedListener
import com.renvinia.android.edit.setMarginsDp
import java.util.Objects

class PrefillPersonalDateView : LinearLayout
{
    private lateinit var editDateView: EditDateView
    private lateinit var editSwitchView: EditSwitchView
    // Only the first constructor sets dateTitle and editDateViewListener before init builds the
    // date view, so the XML constructors create it with an empty title and no listener. Assigning
    // these properties later does not reach the already built EditDateView.
    var dateTitle = ""
    var editDateViewListener: EditDateView.EditDateViewListener? = null
    // Wraps the date view so it can be shaded while the switch is on
    private lateinit var disabledFrameLayout: FrameLayout

    constructor(context: Context, dateTitle: String, editDateViewListener: EditDateView.EditDateViewListener?) : super(context)
    {
        // Both are assigned before init because init passes them into the EditDateView
        // constructor.
        this.dateTitle = dateTitle
        this.editDateViewListener = editDateViewListener
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    {
        init()
    }

    private fun init()
    {
        disabledFrameLayout = FrameLayout(context)

        orientation = HORIZONTAL
        editDateView =
            EditDateView(Objects.requireNonNull(context), dateTitle, editDateViewListener)
        editSwitchView = EditSwitchView(Objects.requireNonNull(context), "Fill with today")
        // Clearing each child's own background leaves only this row's border drawable visible
        // around both halves.
        editDateView.setBackgroundResource(0)
        editSwitchView.setBackgroundResource(0)
        // Half the row is too narrow for the title beside the date fields, so the title goes above them.
        editDateView.orientation = VERTICAL
        setBackgroundResource(R.drawable.edit_border)
        // updateUi runs first, so the date is written into fields that are already disabled.
        // updateHighlight runs last so it sees the new date. Unchecking after a fill keeps, for
        // example, year 2024 above zero, so the highlight stays on.
        editSwitchView.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            updateUi()
            if (isChecked) {
                editDateView.dateYear = CLZUtils.todayYear()
                editDateView.dateMonth = CLZUtils.todayMonth()
                editDateView.dateDay = CLZUtils.todayDayOfMonth()
            }
            updateHighlight()
        }
        editDateView.onValueChangedListener = (object : OnValueChangedListener<EditDateView> {
            override fun onValueChanged(view: EditDateView) {
                updateHighlight()
            }
        })
        // Width 0 with weight 1 on both the frame and the switch splits the row evenly between
        // them; the date takes the height of its title and fields, the switch 54dp.
        var layoutParams = LayoutParams(
            0,
            LayoutParams.WRAP_CONTENT,
            1.0f
        )
        layoutParams.setMarginsDp(1, 1, 1, 1)
        disabledFrameLayout.layoutParams = layoutParams
        addView(disabledFrameLayout)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
            0f
        )
        layoutParams.setMarginsDp(0, 0, 0, 0)
        editDateView.layoutParams = layoutParams
        disabledFrameLayout.addView(editDateView)
        layoutParams = LayoutParams(
            0,
            CLZUtils.convertDpToPixel(54),
            1.0f
        )
        layoutParams.setMarginsDp(0, 0, 0, 0)
        editSwitchView.layoutParams = layoutParams
        addView(editSwitchView)
        // The thumb and track take prefill-specific colour state lists, resolved through the
        // switch's own context.
        editSwitchView.switch.thumbTintList = ActivityCompat.getColorStateList(
            editSwitchView.switch.context,
            R.color.switch_prefill_thumb_color
        )
        editSwitchView.switch.trackTintList = ActivityCompat.getColorStateList(
            editSwitchView.switch.context,
            R.color.switch_prefill_track_color
        )
        // This initial call makes the border and digit colours match the state the child views
        // start in.
        updateHighlight()
    }

    fun setDate(year: Int, month: Int, day: Int)
    {
        editDateView.setDate(year, month, day)
    }

    private fun updateHighlight()
    {
        val theme = editSwitchView.context.theme
        val switchIsChecked = switchValue
        // A single nonzero part counts as filled: year 0, month 3, day 0 gives true, so the
        // highlight border and colour are applied.
        val dateIsFilledIn = dateYear > 0 || dateMonth > 0 || dateDay > 0
        if (switchIsChecked || dateIsFilledIn)
        {
            setBackgroundResource(R.drawable.edit_border_prefill_highlight)
            val color = ResourcesCompat.getColor(editSwitchView.resources, R.color.prefillHighlightColor, theme)
            editDateView.yearEditText.setTextColor(color)
            editDateView.monthEditText.setTextColor(color)
            editDateView.dayEditText.setTextColor(color)
        }
        else
        {
            setBackgroundResource(R.drawable.edit_border)
            val typedValue = TypedValue()
            // Resolves the theme's primary text colour with references followed, and the resulting
            // data is used as the colour int.
            theme.resolveAttribute(android.R.attr.textColorPrimary, typedValue, true)
            val color = typedValue.data
            editDateView.yearEditText.setTextColor(color)
            editDateView.monthEditText.setTextColor(color)
            editDateView.dayEditText.setTextColor(color)
        }
    }

    // Only the switch state drives enabling; the shade colour comes from the
    // themedEditMultipleBackground attribute, and transparent removes it.
    private fun updateUi()
    {
        if (switchValue)
        {
            editDateView.setUiEnabled(false)
            val typedValue = TypedValue()
            disabledFrameLayout.context.theme.resolveAttribute(
                R.attr.themedEditMultipleBackground,
                typedValue,
                true
            )
            disabledFrameLayout.setBackgroundColor(typedValue.data)
        }
        else
        {
            editDateView.setUiEnabled(true)
            disabledFrameLayout.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    // The setter applies the disabled state through updateUi itself, and it does not call
    // updateHighlight directly.
    var switchValue: Boolean
        get() = editSwitchView.value
        set(value)
        {
            editSwitchView.value = value
            updateUi()
        }

    // These date properties read and write the date view directly, with no range checks on year,
    // month or day in this class.
    var dateYear: Int
        get() = editDateView.dateYear
        set(value)
        {
            editDateView.dateYear = value
        }

    var dateMonth: Int
        get() = editDateView.dateMonth
        set(value)
        {
            editDateView.dateMonth = value
        }

    var dateDay: Int
        get() = editDateView.dateDay
        set(value)
        {
            editDateView.dateDay = value
        }
}
