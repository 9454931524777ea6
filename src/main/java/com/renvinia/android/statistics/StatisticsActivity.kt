package com.renvinia.android.statistics

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.renvinia.R
import com.renvinia.android.activity.RoboORMSherlockActivity
import roboguice.inject.InjectView

/**
 * Slice colours of the statistics pie charts, used in turn.
 */
val PASTEL_COLORS: IntArray = intArrayOf(
    Color.rgb(64, 89, 128),
    Color.rgb(149, 165, 124),
    Color.rgb(217, 184, 162),
    Color.rgb(191, 134, 134),
    Color.rgb(179, 48, 80),
    Color.rgb(120, 160, 190)
)

/**
 * Base statistics screen: a toolbar with an up arrow, the container the statistics fragment goes
 * into, and a loading overlay shown while the statistics are computed.
 */
abstract class StatisticsActivity : RoboORMSherlockActivity() {
    @field:InjectView(tag = "toolbar")
    private var mToolbar: Toolbar? = null

    private var loadingView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_statistics)
        // The injected toolbar is used when present; otherwise it is looked up in the layout set
        // just above.
        setSupportActionBar(mToolbar ?: findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Statistics"
        // Looked up after setContentView; if the layout lacks it, showLoading and hideLoading do
        // nothing.
        loadingView = findViewById(R.id.main_loading)
    }

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView?.visibility = View.GONE
    }
}
