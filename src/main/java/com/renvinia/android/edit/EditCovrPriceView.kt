/*
 * Shows a stored price value and its grade beside the grade and slab state the user has currently
 * chosen, which it reads from a Listener on every redraw. setValues stores the price data and the
 * comic's grade and slab state at that moment, then calls updateRefreshButton and updateUi.
 * updateUi rebuilds the grade text, value text, colour and strike-through, and ends by calling
 * updateRefreshButton. Refresh-button clicks go to the listener, and showLoading swaps the button
 * for a progress bar. clearValue resets everything through setValues.
 */
package com.renvinia.android.edit

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.renvinia.android.enums.Grade
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.android.util.ThemeUtil
import com.renvinia.javamobile.android.comics.R
import java.math.BigDecimal

class EditCovrPriceView(context: Context, private val fieldTitle: String, private val currency: CLZCurrency, var listener: Listener) : FrameLayout(context), Clearable, Validatable {

    /**
     * Raw values from the last setValues call, exposed read-only by the properties below.
     */
    var _covrPriceValue: BigDecimal? = null
    var _covrPriceGrade: String? = null
    var _covrPriceSlabbed = false

    /**
     * Grade and slab state the comic had when the values were set; updateRefreshButton compares
     * them with the listener's current ones to choose the button icon.
     */
    var _comicIsSlabbed = false
    var _comicGrade: Grade? = null

    val covrPriceValue: BigDecimal?
        get() = _covrPriceValue
    val covrPriceGrade: String?
        get() = _covrPriceGrade
    val covrPriceSlabbed: Boolean
        get() = _covrPriceSlabbed

    /**
     * Reruns updateRefreshButton so the change shows at once; its check comes last there, so it
     * hides the button whatever the grade.
     */
    var forceRefreshButtonHidden = false
        set(value) {
            field = value

            updateRefreshButton()
        }

    private lateinit var gradeTextView: TextView
    private lateinit var valueTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var separatorView: View
    private lateinit var slabbedImageView: ImageView
    private lateinit var refreshImageButton: ImageButton
    private lateinit var strikeThroughView: View
    private lateinit var progressBar: ProgressBar
    private lateinit var contentLinearLayout: LinearLayout

    init {
        init()
    }

    private fun init() {
        // setup up view

        val inflater = LayoutInflater.from(context)
        // Attached to this FrameLayout as root, so the lookups below find the layout's views as
        // children of this view.
        inflater.inflate(R.layout.edit_covrprice, this, true)

        titleTextView = findViewById(R.id.titleTextView)
        slabbedImageView = findViewById(R.id.slabbedImageView)
        gradeTextView = findViewById(R.id.gradeTextView)
        separatorView = findViewById(R.id.separatorView)
        valueTextView = findViewById(R.id.valueTextView)
        refreshImageButton = findViewById(R.id.refreshImageButton)
        progressBar = findViewById(R.id.progressBar)
        contentLinearLayout = findViewById(R.id.contentLinearLayout)

        // treat fieldTitle
        titleTextView.text = fieldTitle

        // The listener property is read at click time, so assigning a new listener redirects later
        // clicks.
        refreshImageButton.setOnClickListener { listener.didPushUpdateValueButton() }

        showLoading(false)

        val transition = LayoutTransition()

        // Animates child visibility changes, such as the swap between refresh button and progress
        // bar.
        layoutTransition = transition

        // setup theme
        val typedValue = TypedValue()
        // typedValue.data is used directly as a colour, so the attribute must resolve to a colour
        // value.
        context.theme.resolveAttribute(com.renvinia.R.attr.themedEditMultipleBackground, typedValue, true)

        setBackgroundColor(typedValue.data)

    }

    override fun clearValue() {
        // Null value and grade make updateUi show an empty value text.
        setValues(null, null, false, false, null)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (contentLinearLayout.width > 0) {
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Fields are stored first because both update calls read them.
     */
    fun setValues(covrPriceValue: BigDecimal?, covrPriceGrade: String?, covrPriceSlabbed: Boolean, comicIsSlabbed: Boolean, comicGrade: Grade?) {
        this._covrPriceValue = covrPriceValue
        this._covrPriceGrade = covrPriceGrade
        this._covrPriceSlabbed = covrPriceSlabbed

        this._comicIsSlabbed = comicIsSlabbed
        this._comicGrade = comicGrade

        updateRefreshButton()
        updateUi()
    }

    override fun validateValue() {
        // do nothing
    }

    /**
     * Sets visibility without the grade or forceRefreshButtonHidden checks; the next
     * updateRefreshButton call applies those again.
     */
    fun showLoading(loading: Boolean) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            refreshImageButton.visibility = View.GONE
        } else {
            progressBar.visibility = View.GONE
            refreshImageButton.visibility = View.VISIBLE
        }
    }

    fun updateRefreshButton() {
        // Starts visible, and each later check may hide it, so the last hiding rule wins.
        refreshImageButton.visibility = View.VISIBLE

        val currentSetGrade = listener.currentSetGrade
        val currentSetIsSlabbed = listener.currentSetIsSlabbed

        // Matching stored and current grade and slab state gives the plain refresh icon; for
        // example, a comic stored unslabbed but now marked slabbed gets the sync-problem icon.
        if (_comicGrade == currentSetGrade && _comicIsSlabbed == currentSetIsSlabbed) {
            refreshImageButton.setImageResource(com.renvinia.R.drawable.ic_refresh_24)
        } else {
            refreshImageButton.setImageResource(com.renvinia.R.drawable.ic_baseline_sync_problem_24)
        }

        // A null grade counts as not ignored, so the button stays visible.
        if (currentSetGrade?.ignoreForCovrPrice ?: false) {
            refreshImageButton.visibility = View.GONE
        }

        if (forceRefreshButtonHidden) {
            refreshImageButton.visibility = GONE
        }
    }

    fun updateUi() {

        val currentSetGrade = listener.currentSetGrade
        // This result decides both whether the stored grade is printed before the price and
        // whether the value uses the primary colour.
        val matchesGrade = Grade.matchesGrade(currentSetGrade, _covrPriceGrade)
        val ignore = currentSetGrade?.ignoreForCovrPrice ?: false

        val currentSetIsSlabbed = listener.currentSetIsSlabbed

        if (currentSetIsSlabbed) {
            slabbedImageView.visibility = View.VISIBLE
        } else {
            slabbedImageView.visibility = View.GONE
        }

        if (currentSetGrade == null) {
            // An en dash stands in the grade field when no grade is chosen.
            gradeTextView.text = "\u2013"
        } else {
            gradeTextView.text = currentSetGrade.number
        }

        val currentSetSlabbed = listener.currentSetIsSlabbed

        // A null value counts as zero, so it falls to the grade-only or empty branch below.
        val covrPriceValue = _covrPriceValue ?: BigDecimal.ZERO

        val covrPriceGrade = _covrPriceGrade ?: ""

        val comicGradeNumber = currentSetGrade?.number

        valueTextView.visibility = View.VISIBLE

        // With value 25 and grade "9.4" that does not match, the text is "9.4" plus the formatted
        // price; if it matches, only the price; value 0 with "9.4" gives "9.4"; neither gives an
        // empty text.
        if (covrPriceValue.compareTo(BigDecimal.ZERO) > 0 && covrPriceGrade.isNotEmpty() && !matchesGrade) { // value + grade (unmatched grade)
            valueTextView.text = "$covrPriceGrade ${PriceStringUtils.toComicPriceStringWithCurrency(covrPriceValue, currency, false, true)}"
        } else if (covrPriceValue.compareTo(BigDecimal.ZERO) > 0) { // value only (no grade or matched grade)
            valueTextView.text = PriceStringUtils.toComicPriceStringWithCurrency(covrPriceValue, currency, false, true)
        } else if (covrPriceGrade.isNotEmpty()) { // Grade (no value)
            valueTextView.text = covrPriceGrade
        } else {
            // no value, no grade...
            valueTextView.text = ""
        }

        separatorView.visibility = View.VISIBLE

        val primaryColor = ThemeUtil.getTextColorPrimary(context)
        val secondaryColor = ThemeUtil.getTextColorSecondary(context)

        if (matchesGrade) {
            valueTextView.setTextColor(primaryColor)
        } else {
            valueTextView.setTextColor(secondaryColor)
        }

        // A null set value counts as zero; the bit operations below toggle only the strike-through
        // flag and keep the other paint flags.
        val currentSetValue = listener.currentSetValue ?: BigDecimal.ZERO

        // draw the strike through when the set value larger than 0
        if (currentSetValue > BigDecimal.ZERO) {
            valueTextView.paintFlags = valueTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            valueTextView.paintFlags = valueTextView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        // Runs after the visibility set above so an ignored grade hides the separator and value.
        if (ignore) {
            separatorView.visibility = View.GONE
            valueTextView.visibility = View.GONE
        }

        // update the refresh button
        updateRefreshButton()
    }

    /**
     * Supplies the current grade, slab state and set value read on each redraw, and receives
     * refresh-button clicks.
     */
    interface Listener {
        val currentSetValue: BigDecimal?
        val currentSetGrade: Grade?
        val currentSetIsSlabbed: Boolean

        fun didPushUpdateValueButton()
    }
}
