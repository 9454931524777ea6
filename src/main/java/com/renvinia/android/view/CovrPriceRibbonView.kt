/*
 * Renders a compact ribbon showing a comic's grade, a slab marker and a price, choosing between a
 * user-entered own value and a CovrPrice value in cents. setValues is the main entry point: it
 * picks the price, sets the text and visibility of each child view, then applies theme colors and,
 * when a slab label applies, a left-to-right gradient behind the grade. The visibility it sets is
 * read back at the end to shape the gradient corners and to set hasContent, so those steps must
 * come last. The other public method shows only a dash.
 */
package com.renvinia.android.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.CLZStringUtils
import com.renvinia.CLZUtils
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZCurrency
import com.renvinia.android.util.PriceStringUtils
import com.renvinia.javamobile.android.comics.R

class CovrPriceRibbonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {

    // The layout has to be inflated before the child views can be looked up
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.covrprice_ribbon_view, this, true)
    }

    /**
     * Property initializers run in declaration order, after the init block above; moving these
     * lookups above it would find no children.
     */
    private val slabbedImageView: ImageView = findViewById(R.id.slabbedImageView) as ImageView
    private val comicGradeTextView: TextView = findViewById(R.id.comicGradeTextView) as TextView
    private val separatorView: View = findViewById(R.id.separatorView) as View
    private val myValueImageView: ImageView = findViewById(R.id.myValueImageView) as ImageView
    private val covrPriceGradeAndValueTextView: TextView = findViewById(R.id.covrPriceGradeAndValueTextView) as TextView
    private val slabGradeContainer: LinearLayout = findViewById(R.id.slabGradeContainer) as LinearLayout
    private val roundedBackgroundView: FrameLayout = findViewById(R.id.roundedBackgroundView) as FrameLayout
    private val secondPartSpacingView: View = findViewById(R.id.secondPartSpacingView) as View

    /**
     * Written only by setValues, where it chooses between the secondary and primary text color for
     * the price text.
     */
    private var showGrayedOutValue: Boolean = false

    /**
     * True after setValues when there is a value, a slab or a set grade; callers can read it to
     * decide whether the ribbon is worth showing.
     */
    var hasContent: Boolean = false
        private set

    /**
     * After the children are measured, the rounded background is forced to exactly this view's
     * measured size, so it covers the whole ribbon whatever its own layout asks for.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        roundedBackgroundView.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Hides the slab icon, grade, separator and own-value icon and leaves only a dash in the price
     * text; it does not touch hasContent, colors or backgrounds.
     */
    fun setDieInconsistenteZeroValueVoorHetUpdateReportScherm() {
        slabbedImageView.visibility = View.GONE
        comicGradeTextView.visibility = View.GONE
        separatorView.visibility = View.GONE
        myValueImageView.visibility = View.GONE
        covrPriceGradeAndValueTextView.text = "–"
        covrPriceGradeAndValueTextView.visibility = View.VISIBLE
    }

    fun setValues(isSlabbed: Boolean, setGrade: Grade?, myValue: Int, noCents: Boolean, stringGrade: String?, covrPriceInCents: Int, currency: CLZCurrency, isInCollection: Boolean, grayOutIfMismatch: Boolean, theme: AppThemeProvider.ThemeTint, showZeroCentsIfAvailable: Boolean, showDashIfNoValue: Boolean, slabLabel: SlabLabel?, abbreviateGrade: Boolean, highlightGradeAndValue: Boolean = true) {
        // A grade flagged ignoreForCovrPrice suppresses the CovrPrice value; with a null set grade
        // nothing is ignored.
        val gradeIsDifferent = !Grade.matchesGrade(setGrade, stringGrade)
        val ignoreForCovrPrice = if (setGrade == null) false else setGrade.ignoreForCovrPrice

        var stringGrade = stringGrade
        if (stringGrade == null) {
            stringGrade = ""
        }

        var priceInCentsToCalculateWith = covrPriceInCents

        var correctedNoCent = false
        var showMyValue = true
        // An own value wins over the CovrPrice value: myValue 1500 with covrPriceInCents 900 shows
        // 1500 with its icon and cents dropped, unless the comic is in the collection.
        if (myValue > 0) {
            priceInCentsToCalculateWith = myValue
            correctedNoCent = true
            myValueImageView.visibility = View.VISIBLE
        } else {
            myValueImageView.visibility = View.GONE
            // Without an own value, an ignored grade zeroes the price so the grade box below gets
            // no dash placeholder.
            if (ignoreForCovrPrice) {
                priceInCentsToCalculateWith = 0
            }
            showMyValue = false
        }

        if (isInCollection) {
            correctedNoCent = false
        }

        var correctedSlabLabel = slabLabel
        // A slabbed comic without a label falls back to UNIVERSAL_GRADE, so every slabbed comic
        // gets a gradient.
        if (correctedSlabLabel == null && isSlabbed) {
            correctedSlabLabel = SlabLabel.UNIVERSAL_GRADE
        }

        val slabLabelIsSet = correctedSlabLabel != null

        val gradient = if (slabLabelIsSet) {
            val gradientLeft = correctedSlabLabel!!.gradientLeft
            val gradientRight = correctedSlabLabel.gradientRight
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(gradientLeft, gradientRight))
        } else {
            null
        }
        // A null gradient clears any background left from an earlier call.
        slabGradeContainer.setBackgroundDrawable(gradient)

        if (isSlabbed) {
            slabbedImageView.visibility = View.VISIBLE
        } else {
            slabbedImageView.visibility = View.GONE
        }

        var hasGradeOrSlabbedBox = isSlabbed
        if (setGrade != null) {
            hasGradeOrSlabbedBox = true

            if (!isSlabbed && abbreviateGrade) {
                comicGradeTextView.text = setGrade.titleAbbreviated
            } else {
                comicGradeTextView.text = setGrade.number
            }

            comicGradeTextView.visibility = View.VISIBLE
        } else {
            // Without a set grade, a price still gets a dash in the grade box so the price has
            // something to follow, except on slabbed comics, where the slab icon fills that role.
            if (priceInCentsToCalculateWith > 0 && !isSlabbed) {
                hasGradeOrSlabbedBox = true

                comicGradeTextView.text = "–"
                comicGradeTextView.visibility = View.VISIBLE
            } else {
                comicGradeTextView.visibility = View.GONE
            }
        }

        var hasValue = false
        var grade: CharSequence = ""
        // The CovrPrice grade text is prefixed only when it differs from the set grade and no own
        // value is shown, so the price is labeled with the grade it belongs to.
        if (!ignoreForCovrPrice && stringGrade.isNotEmpty() && gradeIsDifferent && !showMyValue) {
            hasValue = true
            grade = stringGrade
        }

        var value: CharSequence = ""
        // Three cases: an ignored grade without an own value shows no price; a price of zero or
        // less without showZeroCentsIfAvailable shows a dash only if it is exactly 0 and
        // showDashIfNoValue is set; anything else is formatted, with the cents argument the
        // inverse of correctedNoCent.
        if (ignoreForCovrPrice && myValue <= 0) {
            value = ""
        } else if (priceInCentsToCalculateWith <= 0 && !showZeroCentsIfAvailable) {
            if (!ignoreForCovrPrice && (priceInCentsToCalculateWith == 0) && showDashIfNoValue) {
                hasValue = true
                value = "–"
            }
        } else {
            hasValue = true
            value = PriceStringUtils.toComicPriceStringWithCurrency(priceInCentsToCalculateWith, currency, !correctedNoCent, true, showZeroCentsIfAvailable) ?: ""
        }

        // For example grade "9.8" and value "–" give "9.8 –"; an empty side is left out by the
        // helper.
        val gradeAndValue = CLZStringUtils.concatCharSequenceWithSeparatorNotNull(grade, value, " ")
        covrPriceGradeAndValueTextView.text = gradeAndValue
        // The price text and its spacing view are shown or hidden together; with an ignored grade
        // they are hidden unless an own value produced text.
        if (myValue > 0 && gradeAndValue.isNotEmpty()) {
            covrPriceGradeAndValueTextView.visibility = View.VISIBLE
            secondPartSpacingView.setVisibility(View.VISIBLE)
        } else if (!ignoreForCovrPrice) {
            if (gradeAndValue.isNotEmpty()) {
                covrPriceGradeAndValueTextView.visibility = View.VISIBLE
                secondPartSpacingView.setVisibility(View.VISIBLE)
            } else {
                covrPriceGradeAndValueTextView.visibility = View.GONE
                secondPartSpacingView.setVisibility(View.GONE)
            }
        } else {
            covrPriceGradeAndValueTextView.visibility = View.GONE
            secondPartSpacingView.setVisibility(View.GONE)
        }

        // The separator only divides a grade or slab box from a value when no gradient already
        // sets the grade box apart.
        if (hasGradeOrSlabbedBox && hasValue && !slabLabelIsSet) {
            //we're not showing a footer or something else, add separator view
            separatorView.visibility = View.VISIBLE
        } else {
            separatorView.visibility = View.GONE
        }

        val textColorPrimaryId: Int
        val textColorSecondaryId: Int
        // These hold resolved color ints, not resource ids; highlightGradeAndValue swaps the plain
        // primary text color for the brand color in each theme.
        if (theme == AppThemeProvider.ThemeTint.LIGHT) {
            if (highlightGradeAndValue) {
                textColorPrimaryId = context.getColor(com.renvinia.R.color.colorPrimary)
            } else {
                textColorPrimaryId = context.getColor(com.renvinia.R.color.textColorPrimary)
            }
            textColorSecondaryId = context.getColor(com.renvinia.R.color.textColorSecondary)
        } else {
            if (highlightGradeAndValue) {
                textColorPrimaryId = context.getColor(com.renvinia.R.color.colorAccent)
            } else {
                textColorPrimaryId = context.getColor(com.renvinia.R.color.textColorPrimaryInverse)
            }
            textColorSecondaryId = context.getColor(com.renvinia.R.color.textColorSecondaryInverse)
        }

        // Read as gradeIsDifferent or (no own value and grayOutIfMismatch); the next step
        // overrides both, so an own value always uses the primary color.
        showGrayedOutValue = gradeIsDifferent || !showMyValue && grayOutIfMismatch

        if (showMyValue) {
            showGrayedOutValue = false
        }

        if (showGrayedOutValue) { //TODO: just change the ImageTint?
            covrPriceGradeAndValueTextView.setTextColor(textColorSecondaryId)
        } else {
            covrPriceGradeAndValueTextView.setTextColor(textColorPrimaryId)
        }

        comicGradeTextView.setTextColor(textColorPrimaryId)
        separatorView.setBackgroundColor(textColorPrimaryId)
        myValueImageView.setImageTintList(ColorStateList.valueOf(textColorPrimaryId))
        slabbedImageView.setImageTintList(ColorStateList.valueOf(textColorPrimaryId))

        if (theme == AppThemeProvider.ThemeTint.LIGHT) {
            roundedBackgroundView.setBackgroundResource(R.drawable.background_cell_gradevalue_light)
        } else {
            roundedBackgroundView.setBackgroundResource(R.drawable.background_cell_gradevalue_dark)
        }

        setPadding(CLZUtils.convertDpToPixel(0), 0, 0, 0)

        // Must run after all visibility changes above, because it decides whether the gradient's
        // right corners are rounded.
        val somethingVisible = separatorView.visibility == View.VISIBLE || myValueImageView.visibility == View.VISIBLE || covrPriceGradeAndValueTextView.visibility == View.VISIBLE
        if (gradient != null) {
            val outerRadius = CLZUtils.convertDpToPixel(2f)

            // Square off the right side when more content follows the slab label
            val innerRadius = if (somethingVisible) 0f else outerRadius

            gradient.cornerRadii = floatArrayOf(
                outerRadius, //topLeftRadius
                outerRadius, //topLeftRadius
                innerRadius, //topRightRadius
                innerRadius, //topRightRadius
                innerRadius, //bottomRightRadius
                innerRadius, //bottomRightRadius
                outerRadius, //bottomLeftRadius
                outerRadius  //bottomLeftRadius
            )
        }

        //DO THIS LAST!!!11
        if (gradient != null) {
            // Runs after the theme tint set above so that black text and icon stay readable on the
            // gradient; moving it earlier would let the theme color win.
            slabbedImageView.imageTintList = ColorStateList.valueOf(Color.BLACK)
            comicGradeTextView.setTextColor(Color.BLACK)
        }

        // Based on what was requested, not on what ended up visible.
        hasContent = hasValue || isSlabbed || setGrade != null
    }
}
