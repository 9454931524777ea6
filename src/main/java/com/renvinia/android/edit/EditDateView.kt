/*
 * A date entry widget that splits a date into separate day, month and year text fields and adds a
 * button for picking a date. Setup inflates the child views, selects all text when a field gains
 * focus, and watches each field so value listeners and placeholder hints stay current. It then
 * reorders the fields to follow the locale's short date format. Values are read by parsing each
 * field as an integer, where empty or non-numeric text counts as 0. The UDF methods and setDate
 * write through the same year, month and day properties.
 */
package com.renvinia.android.edit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.SimpleDate
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class EditDateView : LinearLayout, Clearable, Validatable, UdfEditField {
    lateinit var yearEditText: EditText
    lateinit var monthEditText: EditText
    lateinit var dayEditText: EditText
    var fieldTitle: String = ""
    private lateinit var titleTextView: TextView
    private lateinit var fieldContainer: ViewGroup
    private lateinit var dayLayout: ViewGroup
    private lateinit var monthLayout: ViewGroup
    private lateinit var yearLayout: ViewGroup

    private lateinit var pickDateButton: ImageButton
    /**
     * Called only from the pick-date button's click handler, so choosing the date after a tap is
     * up to this listener. While it is null, taps do nothing.
     */
    var editDateViewListener: EditDateViewListener? = null
    interface EditDateViewListener {
        fun pickDateButtonPushed()
    }

    /**
     * Shared by all three fields: on focus the whole text is selected, so typed digits replace the
     * old value instead of being appended to it.
     */
    private val selectAllOnFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
        if (hasFocus && v is EditText) {
            val content: Editable?
            if (v.getText().also { content = it } != null) {
                v.setSelection(0, content!!.length)
            }
        }
    }

    /**
     * Called by the text watchers and again by the setters, so a single setDate can trigger
     * several calls. Listeners should expect repeated notifications.
     */
    var onValueChangedListener: OnValueChangedListener<EditDateView>? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Attaching to this view makes the inflated children part of it, which the findViewById
        // calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.edit_date, this, true)

        setBackgroundResource(R.drawable.edit_border)

        orientation = HORIZONTAL

        titleTextView = findViewById<TextView?>(R.id.fieldTitleTextView)

        fieldContainer = findViewById<ViewGroup?>(R.id.fieldcontainer)
        dayLayout = findViewById<ViewGroup?>(R.id.daylayout)
        monthLayout = findViewById<ViewGroup?>(R.id.monthlayout)
        yearLayout = findViewById<ViewGroup?>(R.id.yearlayout)

        dayEditText = findViewById<EditText?>(R.id.dayEditText)
        monthEditText = findViewById<EditText?>(R.id.monthEditText)
        yearEditText = findViewById<EditText?>(R.id.yearEditText)

        pickDateButton = findViewById<ImageButton?>(R.id.pickDateButton)
        pickDateButton.setOnClickListener(View.OnClickListener {
            editDateViewListener?.pickDateButtonPushed()
        })

        yearEditText.setOnFocusChangeListener(selectAllOnFocusChangeListener)
        monthEditText.setOnFocusChangeListener(selectAllOnFocusChangeListener)
        dayEditText.setOnFocusChangeListener(selectAllOnFocusChangeListener)

        // The first three watchers report any edit to onValueChangedListener. The next three keep
        // each field's hint in step with its text.
        yearEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    onValueChangedListener?.onValueChanged(this@EditDateView)
                }
            })
        monthEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    onValueChangedListener?.onValueChanged(this@EditDateView)
                }
            })
        dayEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    onValueChangedListener?.onValueChanged(this@EditDateView)
                }
            })

        yearEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    updateYearHint()
                }
            })

        monthEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    updateMonthHint()
                }
            })

        dayEditText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(cs: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(e: Editable) {
                    updateDayHint()
                }
            })

        // The fields start out empty, so each one shows its placeholder before any watcher has
        // fired.
        updateYearHint()
        updateMonthHint()
        updateDayHint()

        layoutForCurrentLocale()
    }

    /**
     * Kotlin runs the init block before this body, so titleTextView is already bound when setTitle
     * runs.
     */
    constructor(context: Context, fieldTitle: String) : super(context) {
        this.fieldTitle = fieldTitle
        setTitle(fieldTitle)
    }

    constructor(context: Context, fieldTitle: String, listener: EditDateViewListener?) : super(context) {
        this.fieldTitle = fieldTitle
        editDateViewListener = listener
        setTitle(fieldTitle)
    }

    /**
     * Year is tested last because a short year such as "33" or the full "3333" contains a 3, but
     * the day piece never holds a 2 or 3 and the month piece never holds a 1 or 3. A piece
     * matching nothing gives null.
     */
    private fun getLayoutForString(input: String): ViewGroup? {
        if (input.contains("1")) return dayLayout
        if (input.contains("2")) return monthLayout
        if (input.contains("3")) return yearLayout

        return null
    }

    private fun hasDay(): Boolean {
        // Because getInt maps blank text to 0, an empty field counts as having no day. The same
        // holds for hasMonth and hasYear.
        return dateDay > 0
    }

    private fun hasMonth(): Boolean {
        return dateMonth > 0
    }

    private fun hasYear(): Boolean {
        return dateYear > 0
    }

    // Orders the day, month and year fields as the locale's short date format does.
    private fun layoutForCurrentLocale() {
        // The reference date 1/2/3333 uses different digits for day, month and year, so each piece
        // of the formatted text can be traced back to its field. For example, a US short format
        // such as M/d/yy gives "2/1/33", which maps to month, day, year.
        val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")

        var date: Date? = null
        try {
            date = format.parse("1/2/3333")
        } catch (e: ParseException) {
        }

        // If parsing fails, date stays null and the field order from the layout XML is kept.
        if (date != null) {
            val shortDate = DateFormat.getDateInstance(DateFormat.SHORT).format(date)

            // The text is split only on "/". A format such as "01.02.33" yields a single element,
            // fails the size check, and leaves the default order in place.
            val dateElements = shortDate.toString().split("/".toRegex()).toTypedArray()
            if (dateElements.size == 3 && dateElements.all { getLayoutForString(it) != null }) {
                // Removed views are added back in locale order; the order is changed only when
                // every piece maps to a layout, so all three fields stay.
                fieldContainer.removeAllViews()
                for (s in dateElements) {
                    val layout = getLayoutForString(s)
                    if (layout != null) fieldContainer.addView(layout)
                }
            }
        }
    }

    private fun updateDayHint() {
        val text: CharSequence = dayEditText.getText()
        // The placeholder is shown only while the field is empty and is cleared as soon as there
        // is text.
        dayEditText.setHint(if (text.length == 0) "dd" else "")
    }

    private fun updateMonthHint() {
        val text: CharSequence = monthEditText.getText()
        monthEditText.setHint(if (text.length == 0) "mm" else "")
    }

    private fun updateYearHint() {
        val text: CharSequence = yearEditText.getText()
        yearEditText.setHint(if (text.length == 0) "yyyy" else "")
    }

    override fun getView(): View? {
        return this
    }

    override fun validateValue() {
    }

    override fun clearValue() {
        // Clearing writes 0 to every field, and the property setters turn 0 into empty text.
        setDate(0, 0, 0)
    }

    override fun getLayoutParamHeightPx(): Int {
        return CLZUtils.convertDpToPixel(56)
    }

    override fun getTopOffsetDp(): Int {
        return 5
    }

    override fun getUdfValue(): UdfValue<SimpleDate?> {
        // Any empty field becomes 0 in its position. For example, with only the year 2020 entered,
        // the result is SimpleDate(2020, 0, 0).
        return UdfValue<SimpleDate?>(SimpleDate(dateYear, dateMonth, dateDay))
    }

    override fun setUdfValue(value: UdfValue<*>) {
        // The cast throws ClassCastException if the value holds anything other than a SimpleDate.
        // A null value clears the fields.
        val simpleDate = value.value as SimpleDate?

        if (simpleDate != null) {
            setDate(simpleDate.year, simpleDate.month, simpleDate.day)
        } else clearValue()
    }

    override fun udfClear() {
        clearValue()
    }

    override fun udfValidate() {
        validateValue()
    }

    override fun udfIsFullWidth(): Boolean {
        return false
    }

    /**
     * Writing 0 shows an empty field, so reading it back returns 0 and "unset" round-trips. Any
     * other number is written as its decimal text.
     */
    var dateYear: Int
        get() = getInt(yearEditText)
        set(year) {
        if (year != 0) {
            yearEditText.setText(year.toString())
        } else yearEditText.setText("")

        // setText has already fired the field's watcher, so this call notifies the listener a
        // second time.
        if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this)
    }

    var dateMonth: Int
        get() = getInt(monthEditText)
        set(month) {
        if (month != 0) {
            monthEditText.setText(month.toString())
        } else monthEditText.setText("")

        if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this)
    }

    var dateDay: Int
        get() = getInt(dayEditText)
        set(day) {
        if (day != 0) {
            dayEditText.setText(day.toString())
        } else dayEditText.setText("")

        if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this)
    }

    /**
     * The fields are set year, then month, then day. Each setter notifies the listener, and so
     * does this method, which means listeners may see partly updated dates in between.
     */
    fun setDate(year: Int, month: Int, day: Int) {
        dateYear = year
        dateMonth = month
        dateDay = day

        if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this)
    }

    fun setTitle(title: String) {
        titleTextView.setText(title)
    }

    /**
     * All three fields and the pick button are switched together. The title stays as it is.
     */
    fun setUiEnabled(enabled: Boolean) {
        yearEditText.setEnabled(enabled)
        monthEditText.setEnabled(enabled)
        dayEditText.setEnabled(enabled)
        pickDateButton.setEnabled(enabled)
    }

    fun clear() {
        setDate(0, 0, 0)
        if (onValueChangedListener != null) onValueChangedListener!!.onValueChanged(this)
    }

    fun hasContent(): Boolean {
        // A value of 0 or a negative number counts as not entered, so hasContent is true when at
        // least one field holds a positive number.
        return dateYear > 0 || dateMonth > 0 || dateDay > 0
    }

    /**
     * The rules are: a day needs both a month and a year and must form a real calendar date; a
     * month without a day needs a year and must be at most 12; a year alone, or no input at all,
     * passes.
     */
    fun enteredDateIsValid(): Boolean {
        if (hasDay()) {
            if (hasMonth() && hasYear()) {
                // Zero padding produces the form the pattern expects. For example, day 5, month 3,
                // year 99 becomes "05/03/0099".
                var day: String = String.format("%02d", dateDay)
                var month: String = String.format("%02d", dateMonth)
                val year: String = String.format("%04d", dateYear)

                val format: DateFormat = SimpleDateFormat("dd/MM/yyyy")
                // Strict parsing rejects a date like 31/02/2020 instead of rolling it over into
                // March.
                format.setLenient(false)

                try {
                    format.parse(day + "/" + month + "/" + year)
                } catch (e: ParseException) {
                    e.printStackTrace()

                    return false
                }
            } else {
                return false
            }
        } else if (hasMonth()) {
            // Month is already known to be positive here, so this check allows months 1 to 12 only
            // when a year is also present.
            if (!hasYear() || dateMonth > 12) {
                return false
            }
        } else if (hasYear()) {
        }

        return true
    }

    companion object {
        /**
         * Empty text, letters and numbers too large for an Int all throw NumberFormatException and
         * come back as 0. For example, "abc" or "99999999999" both return 0.
         */
        private fun getInt(input: EditText): Int {
            val t: String = input.getText().toString()
            try {
                return t.toInt()
            } catch (x: NumberFormatException) {
                return 0
            }
        }
    }
}
