/*
 * Base fragment for statistics screens that provides a launcher for
 * HorizontalBarStatisticsActivity and pads its scroll view so content can scroll clear of the
 * system bars at the bottom.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvinia.R
import com.renvinia.android.fragment.RoboORMSherlockFragment
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

open class StatisticsFragment : RoboORMSherlockFragment() {

    lateinit var horizontalBarStatisticsActivityLauncher: ActivityResultLauncher<HorizontalBarStatisticsActivityInput>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens in onCreate because activity-result launchers must be registered
        // before the fragment is started; the empty callback discards any result.
        horizontalBarStatisticsActivityLauncher = registerForActivityResult(HorizontalBarStatisticsActivity.Contract()) {

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scrollView: ScrollView = view.findViewById(R.id.scrollView)
        // The layout must contain R.id.scrollView. Turning off clip-to-padding lets scrolled
        // content draw into the added bottom padding instead of being cut off above it.
        scrollView.setClipToPadding(false);
        scrollView.doOnApplyWindowInsetsPadding { v, windowInsets, padding ->
            v.updatePadding(
                left = v.paddingLeft,
                right = v.paddingRight,
                top = v.paddingTop,
                bottom = padding.bottom + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            )
        }
    }
}
