/*
 * A banner view that inflates its own layout and forwards clicks on the inner bar to whatever
 * myClickListener holds at click time. It sets its two text lines from a collectible count.
 */
package com.renvinia.android.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

class AccountSuggestionBar : FrameLayout {

    private val dataAtRiskView: FrameLayout

    private val topTextView: TextView
    private val bottomTextView: TextView

    var myClickListener: View.OnClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.data_at_risk_bar, this, true)

        dataAtRiskView = findViewById(R.id.dataAtRiskView)
        topTextView = findViewById(R.id.dataAtRiskTopTextView)
        bottomTextView = findViewById(R.id.dataAtRiskBottomTextView)

        // The lambda reads myClickListener when clicked, so the listener can be set or replaced
        // after construction.
        dataAtRiskView.setOnClickListener { myClickListener?.onClick(it) }
    }

    /**
     * True from 10 collectibles upward: 9 gives false, 10 gives true.
     */
    fun hasEnoughCollectiblesToShowBar(numberOfCollectibles: Int): Boolean =
            numberOfCollectibles >= MIN_NUMBER_OF_COLLECTIBLES_FOR_DATA_AT_RISK_POPUP

    fun updateTextWith(numberOfCollectibles: Int, collectibleName: String) {
        // Counts below 50 get the congratulating wording and 50 or more get the urgent one: 49
        // takes this branch, 50 the other.
        if (numberOfCollectibles < MIN_NUMBER_OF_COLLECTIBLES_FOR_DATA_AT_RISK_STERN_POPUP) {
            topTextView.text = "Congrats, you have already added $numberOfCollectibles $collectibleName"

            val bottomTextBuilder = SpannableStringBuilder()
            bottomTextBuilder.append("Next step: ")
            // Only the text appended after this offset is underlined, which leaves "Next step: "
            // plain.
            val underlineStart = bottomTextBuilder.length
            bottomTextBuilder.append("Sync to CLZ Cloud for an online backup.")
            // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the span's start would be
            // underlined too, but text inserted at its end would not.
            bottomTextBuilder.setSpan(UnderlineSpan(), underlineStart, bottomTextBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            bottomTextView.text = bottomTextBuilder
        } else {
            topTextView.text = "Don't lose your data ($numberOfCollectibles $collectibleName)!"

            val bottomTextBuilder = SpannableStringBuilder()
            // The builder is empty here, so the underline covers the whole sentence.
            val underlineStart = bottomTextBuilder.length
            bottomTextBuilder.append("Sync to CLZ Cloud ASAP for an online backup!")
            bottomTextBuilder.setSpan(UnderlineSpan(), underlineStart, bottomTextBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            bottomTextView.text = bottomTextBuilder
        }
    }

    companion object {
        private const val MIN_NUMBER_OF_COLLECTIBLES_FOR_DATA_AT_RISK_POPUP = 10
        private const val MIN_NUMBER_OF_COLLECTIBLES_FOR_DATA_AT_RISK_STERN_POPUP = 50
    }
}
