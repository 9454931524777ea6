/*
 * A text view for issue numbers, drawn on its own rounded, bordered background that starts black
 * on black until colours are set. The setColors overloads recolour the text, fill and border and
 * then redraw. The two collection-status methods first pick theme colours: a light tint gives a
 * white backing, and a dark tint gives a dark backing with inverse text. They then use the status
 * colour either as the fill with white text or as the border only.
 */
package com.renvinia.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.roboguice.AppThemeProvider.ThemeTint

class IssueNumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(
    context, attrs
) {
    /**
     * Kept as a field so that later colour calls change the same drawable that is installed as the
     * background.
     */
    private val bgDrawable: IssueNumberBackgroundDrawable = IssueNumberBackgroundDrawable(
        Color.BLACK,
        Color.BLACK
    )

    init {
        setBackgroundDrawable(bgDrawable)

        setTypeface(null, Typeface.NORMAL)

        val paddingH = CLZUtils.convertDpToPixel(5)
        val paddingV = CLZUtils.convertDpToPixel(1)
        setPadding(paddingH, paddingV, paddingH, paddingV)
    }

    /**
     * Calls with three arguments resolve to this overload rather than the defaulted one below;
     * both give a 2 dp border.
     */
    fun setColors(textColor: Int, backgroundColor: Int, borderColor: Int) {
        setTextColor(textColor)

        bgDrawable.setBackgroundColor(backgroundColor)
        bgDrawable.setStrokeColor(borderColor)

        invalidate()
    }

    /**
     * The border width is in dp and is converted to pixels by the drawable.
     */
    fun setColors(
        textColor: Int,
        backgroundColor: Int,
        borderColor: Int,
        borderWidthDp: Int = STROKE_WIDTH_DP
    ) {
        setTextColor(textColor)

        bgDrawable.setBackgroundColor(backgroundColor)
        bgDrawable.setStrokeColor(borderColor, borderWidthDp)

        invalidate()
    }

    fun setColorsCollectionStatusBackground(
        themeTint: ThemeTint,
        collectionStatus: CollectionStatus?
    ) {
        var textColor = resources.getColor(R.color.textColorPrimary, context.theme)
        val lightTextColor = resources.getColor(R.color.textColorPrimaryInverse, context.theme)
        var backingColor: Int

        if (themeTint == ThemeTint.LIGHT) {
            backingColor = Color.WHITE
        } else {
            backingColor =
                resources.getColor(R.color.darkThemeBackground, context.theme)
            textColor = lightTextColor
        }

        // The border is captured before the status override below, so with a status the text turns
        // white on the status colour while the border keeps the theme text colour.
        val borderColor = textColor

        if (collectionStatus != null) {
            textColor = Color.WHITE
            backingColor = context.getColor(collectionStatus.listBarColorId)
        }

        setColors(textColor, backingColor, borderColor)
    }

    fun setColorsCollectionStatusBorder(
        themeTint: ThemeTint,
        collectionStatus: CollectionStatus?
    ) {
        var textColor = resources.getColor(R.color.textColorPrimary, context.theme)
        val lightTextColor = resources.getColor(R.color.textColorPrimaryInverse, context.theme)
        val backingColor: Int

        if (themeTint == ThemeTint.LIGHT) {
            backingColor = Color.WHITE
        } else {
            backingColor =
                resources.getColor(R.color.darkThemeBackground, context.theme)
            textColor = lightTextColor
        }

        // Here only the border takes the status colour; the text and backing keep their theme
        // colours.
        var borderColor = textColor

        if (collectionStatus != null) {
            borderColor = context.getColor(collectionStatus.listBarColorId)
        }

        setColors(textColor, backingColor, borderColor)
    }

    companion object {
        const val STROKE_WIDTH_DP: Int = 2
    }
}
