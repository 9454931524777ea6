/*
 * A frame layout that inflates its own children, shows how many days ago a subscription expired
 * and offers an underlined "Renew now" link. Taps on the renew area are forwarded to
 * myClickListener, and updateTextWith rewrites the expiry message.
 */
package com.renvinia.android.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.renvinia.R

class ExpiredBar
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(
    context, attrs
) {
    private val yourSubscriptionExpiredTextView: TextView
    private val renewNowLayout: ViewGroup
    private val renewNowTextView: TextView
    // Read on each click rather than captured in init, so a listener set after construction still
    // gets taps; while it is null, taps do nothing.
    var myClickListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.expired_bar, this, true)
        yourSubscriptionExpiredTextView = findViewById(R.id.yourSubscriptionExpiredTextView)
        renewNowLayout = findViewById(R.id.renewNowLayout)
        renewNowTextView = findViewById(R.id.renewNowTextView)
        renewNowLayout.setOnClickListener { _ ->
            myClickListener?.onClick(renewNowLayout)
        }
        val spannableStringBuilder = SpannableStringBuilder()
        val underlineSpan = UnderlineSpan()
        val start = spannableStringBuilder.length
        spannableStringBuilder.append("Renew now")
        val end = spannableStringBuilder.length
        // The builder starts empty, so start is 0 and end is 9, and the underline covers exactly
        // the appended text.
        spannableStringBuilder.setSpan(underlineSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        renewNowTextView.text = spannableStringBuilder
    }

    fun updateTextWith(numberOfDaysSinceExpired: Int) {
        // The plural is chosen by exact match: 1 gives "expired 1 day ago", while 0 or 3 give
        // "days".
        yourSubscriptionExpiredTextView.text = ("Your subscription\nexpired " + numberOfDaysSinceExpired + " day"
                + (if (numberOfDaysSinceExpired == 1) "" else "s") + " ago")
    }
}
