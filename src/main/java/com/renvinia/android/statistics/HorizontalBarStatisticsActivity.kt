/*
 * Shows a titled, scrollable bar list as its own screen. The bar values come from the process-wide
 * VALUES, and the title comes from an intent extra. Callers launch the screen through Contract,
 * which puts only the title in the intent, so VALUES must be assigned before launch; onCreate
 * reads it once. onCreate also sets up the toolbar, the slide-in animation and the system-bar
 * padding, and finish plays the matching slide-out.
 */
package com.renvinia.android.statistics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvinia.R
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.HorizontalBarGraphicValue
import com.renvinia.android.view.HorizontalBarScroller

class HorizontalBarStatisticsActivity : StatisticPopupActivity() {
    private var toolbar: Toolbar? = null
    /**
     * Assigned in onCreate before any other use.
     */
    private lateinit var horizontalBarScroller: HorizontalBarScroller

    override fun finish() {
        super.finish()
        // The transition is overridden right after super.finish, so the screen slides down while
        // the screen beneath it stays in place.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        setContentView(R.layout.activity_statistics_horizontalbar)

        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        horizontalBarScroller = findViewById(R.id.horizontalBarScroller)
        // The values are read only here, so changes to VALUES after creation are not shown.
        horizontalBarScroller.setGraphValues(VALUES)

        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            val title = intent.getStringExtra(EXTRA_TITLE)
            // Falls back to "Statistics" when the launching intent has no EXTRA_TITLE.
            supportActionBar.title = title ?: "Statistics"
        }

        // Tells the system to finish the activity on a touch outside its window bounds.
        setFinishOnTouchOutside(true);

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // Adds the system bars' top inset to the padding the helper supplies, so the toolbar sits
        // below the status bar.
        coordinatorLayout.doOnApplyWindowInsetsPadding { v, insets, padding ->
            v.updatePadding(top = padding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }

        // With clipToPadding off, content scrolls through the bottom inset padding and is not cut
        // off above it.
        horizontalBarScroller.clipToPadding = false
        horizontalBarScroller.doOnApplyWindowInsetsPadding { v, insets, padding ->
            v.updatePadding(bottom = padding.bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    class Contract : ActivityResultContract<HorizontalBarStatisticsActivityInput, Boolean>() {
        override fun createIntent(context: Context, input: HorizontalBarStatisticsActivityInput): Intent {
            val intent = Intent(context, HorizontalBarStatisticsActivity::class.java)
            intent.putExtra(EXTRA_TITLE, input.title)
            return intent
        }

        /**
         * The result code and the intent are ignored, so every result is reported as true.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return true
        }
    }

    companion object {
        /**
         * A static var: it persists between launches within the process, but a new process starts
         * with the empty list.
         */
        var VALUES: List<HorizontalBarGraphicValue> = emptyList()
        private const val EXTRA_TITLE = "EXTRA_TITLE"
    }
}

/**
 * What the statistics screen hands the bar list screen: the title of the list; the values go
 * through HorizontalBarStatisticsActivity.VALUES.
 */
data class HorizontalBarStatisticsActivityInput(val title: String)
