/*
 * Shows the app version, passes taps on the account and subscription controls to a listener, and
 * renders the subscription and login status that callers supply. Each constructor inflates the
 * layout and wires the click handlers once. After that, callers run update or updateWithLicense
 * whenever the status changes. The status text comes from a chain of license checks where the
 * first match wins. The login check then runs and can replace that status with "Unknown".
 */
package com.renvinia.android.main

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.database.Database
import com.renvinia.android.iap.License
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.ThemeUtil
import com.renvinia.android.view.ClzLogoBackgroundView

class DrawerHeaderView : FrameLayout {
    /**
     * Each lazy lookup runs on first access and must come after inflateLayout has attached the
     * layout. The first use is inside inflateLayout, right after the inflate call. The cast throws
     * if an id is missing or belongs to a view of another type.
     */
    private val versionTextView: TextView by lazy { findViewById<View>(R.id.versionTextView) as TextView }
    private val usernameTextView: TextView by lazy { findViewById<View>(R.id.usernameTextView) as TextView }
    private val subscriptionStatusTextView: TextView by lazy { findViewById<View>(R.id.subscriptionStatusTextView) as TextView }
    private val clzAccountButton: ImageButton by lazy { findViewById<View>(R.id.clzAccountButton) as ImageButton }
    private val subscriptionButton: ImageButton by lazy { findViewById<View>(R.id.subscriptionButton) as ImageButton }
    private val subscriptionAvailableTextView: TextView by lazy { findViewById<View>(R.id.subscriptionAvailableTextView) as TextView }
    private val accountLinearLayout: LinearLayout by lazy { findViewById<View>(R.id.accountLinearLayout) as LinearLayout }
    private val appStatusLinearLayout: LinearLayout by lazy { findViewById<View>(R.id.appStatusLinearLayout) as LinearLayout }
    private val clzLogoBackgroundView: ClzLogoBackgroundView by lazy { findViewById<View>(R.id.clzLogoBackgroundView) as ClzLogoBackgroundView }
    /**
     * Read at the moment of each tap, so it can be set or replaced after construction; while it is
     * null, taps do nothing.
     */
    var listener: DrawerHeaderViewListener? = null

    /**
     * All three constructors call inflateLayout, so the view is built the same way from code or
     * from XML.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    private fun inflateLayout() {
        // With attachToRoot set to true, the inflated children are added straight under this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.drawer_main_header, this, true)
        versionTextView.setText("v" + ContextUtils.threeNumberAppVersionString(context))
        clzAccountButton.setOnClickListener(OnClickListener {
            // Copies the current listener into a local on each tap, so the call uses the value
            // read at that moment.
            val listener = listener
            listener?.clzAccountButtonPushed(this@DrawerHeaderView)
        })
        subscriptionButton.setOnClickListener(OnClickListener {
            val listener = listener
            listener?.subscriptionButtonPushed(this@DrawerHeaderView)
        })
        // A tap anywhere on the account row or the app status row triggers the same callback as
        // the matching button.
        accountLinearLayout.setOnClickListener(OnClickListener {
            val listener = listener
            listener?.clzAccountButtonPushed(this@DrawerHeaderView)
        })
        appStatusLinearLayout.setOnClickListener(OnClickListener {
            val listener = listener
            listener?.subscriptionButtonPushed(this@DrawerHeaderView)
        })
        // Passing a null theme resolves the two colors without theme attributes.
        clzLogoBackgroundView.setColors(
            resources.getColor(R.color.clzLogoBackgroundViewLeftColor, null),
            resources.getColor(R.color.clzLogoBackgroundViewRightColor, null)
        )
    }

    /**
     * Only delegates. Both methods are suspend, so callers need a coroutine, and the view writes
     * must happen on the main thread.
     */
    suspend fun update(
        username: String?,
        session: String?,
        license: License?,
        database: Database?,
        appConstants: AppConstants?
    ) {
        updateWithLicense(username, session, license, database, appConstants)
    }

    suspend fun updateWithLicense(
        username: String?,
        session: String?,
        license: License?,
        database: Database?,
        appConstants: AppConstants?
    ) {
        // With a null license nothing is changed, including the username line, so the earlier text
        // stays.
        if (license == null) {
            return;
        }

        // Cleared first, so branches that set no secondary text do not leave stale text from a
        // previous update.
        subscriptionAvailableTextView.setText("")
        val primaryTextColor = ThemeUtil.getTextColorPrimary(context)
        val attentionTextColor = ThemeUtil.getColorFromAttr(context, R.attr.themedUnsubscribedTextColor)
        // Any value of 0 or more sends control into the second branch, even when isSubscribed is
        // false.
        val daysLeft: Int = license.daysLeftOnClzStoreSubscription
        if (!license.isSubscribed && license.isGrandfathered && !license.isExpired) {
            subscriptionStatusTextView.setText("None")
            val sb = SpannableStringBuilder("(")
            var ss: CharacterStyle
            ss = UnderlineSpan()
            var spanStart = sb.length
            sb.append("Subscribe now")
            // With INCLUSIVE_EXCLUSIVE, text appended after the span's end is not covered, so the
            // closing ")" is not underlined.
            sb.setSpan(ss, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.append(")")
            subscriptionAvailableTextView.setText(sb)
            subscriptionStatusTextView.setTextColor(attentionTextColor)
        } else if (daysLeft >= 0) {
            subscriptionStatusTextView.setText("Subscribed")
            // Builds "(N day left)" or "(N days left)". The whole text gets the attention color
            // and only the middle part is underlined. For example, daysLeft 3 gives "(3 days
            // left)" and 1 gives "(1 day left)".
            val sb = SpannableStringBuilder()
            run {
                val ss: CharacterStyle = ForegroundColorSpan(attentionTextColor)
                val spanStart = sb.length
                sb.append("(")
                sb.setSpan(ss, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            run {
                val fg = ForegroundColorSpan(attentionTextColor)
                val spanStart = sb.length
                var ss: CharacterStyle
                ss = UnderlineSpan()
                // Here str equals spanStart, so the underline and the color cover the same range.
                val str = sb.length
                sb.append("" + daysLeft + " day")
                sb.setSpan(ss, str, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.setSpan(fg, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // The plural "s" is added for every count except 1, including 0.
            if (daysLeft != 1) {
                val fg = ForegroundColorSpan(attentionTextColor)
                val spanStart = sb.length
                var ss: CharacterStyle
                ss = UnderlineSpan()
                val str = sb.length
                sb.append("s")
                sb.setSpan(ss, str, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.setSpan(fg, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            run {
                val fg = ForegroundColorSpan(attentionTextColor)
                val spanStart = sb.length
                var ss: CharacterStyle
                ss = UnderlineSpan()
                val str = sb.length
                sb.append(" left")
                sb.setSpan(ss, str, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.setSpan(fg, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            run {
                val ss: CharacterStyle = ForegroundColorSpan(attentionTextColor)
                val spanStart = sb.length
                sb.append(")")
                sb.setSpan(ss, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            subscriptionAvailableTextView.setText(sb)
            subscriptionStatusTextView.setTextColor(primaryTextColor)
        } else if (license.isSubscribed) {
            subscriptionStatusTextView.setText("Subscribed")
            subscriptionStatusTextView.setTextColor(primaryTextColor)
        } else if (!license.isExpired) {
            if (license.isInFreeMode) {
                // In free mode, appConstants and database must be non-null, or the !! throws a
                // NullPointerException.
                val availableCollectibles = appConstants!!.freeModeMaxCollectibles
                val currentCount = database!!.helper.getTotalNumberOfCollectibles()
                var remaining = availableCollectibles - currentCount.toInt()
                // Clamped so a count above the limit shows 0. For example, a limit of 100 with 120
                // stored gives -20, which is shown as 0.
                if (remaining < 0) remaining = 0
                subscriptionStatusTextView.setTextColor(primaryTextColor)
                subscriptionStatusTextView.setText("Free trial / $remaining left")

                val sb = SpannableStringBuilder()
                sb.append("(")
                var ss: CharacterStyle
                ss = UnderlineSpan()
                var spanStart = sb.length
                sb.append("Subscribe now")
                sb.setSpan(ss, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                sb.append(")")
                subscriptionAvailableTextView.setText(sb)
            } else if (license.isEligibleForPlayStoreTrial()) {
                subscriptionStatusTextView.setTextColor(primaryTextColor)
                subscriptionStatusTextView.setText("Start trial")
            } else {
                subscriptionStatusTextView.setTextColor(primaryTextColor)
                subscriptionStatusTextView.setText("...")
            }
        } else {
            subscriptionStatusTextView.setText("Expired")
            val sb = SpannableStringBuilder("(")
            var ss: CharacterStyle
            ss = UnderlineSpan()
            val spanStart = sb.length
            sb.append("Renew now")
            sb.setSpan(ss, spanStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.append(")")
            subscriptionAvailableTextView.setText(sb)
            subscriptionStatusTextView.setTextColor(attentionTextColor)
        }
        // Runs after the status branches and can override them. A null or empty username shows
        // "Not logged in". A username without a session shows "Login failed" and sets the status
        // to "Unknown". In that case the status keeps the color and secondary text set above.
        if (username == null || username.isEmpty()) {
            usernameTextView.setText("Not logged in")
            usernameTextView.setTextColor(primaryTextColor)
        } else {
            if (session == null || session.isEmpty()) {
                usernameTextView.setText("Login failed")
                usernameTextView.setTextColor(attentionTextColor)
                subscriptionStatusTextView.setText("Unknown")
            } else {
                usernameTextView.setText(username)
                usernameTextView.setTextColor(primaryTextColor)
            }
        }
    }
}
