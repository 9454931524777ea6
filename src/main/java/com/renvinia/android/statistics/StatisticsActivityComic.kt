/*
 * Hosts the comic statistics screen: it adds a StatisticsFragmentComic into R.id.root_framelayout
 * under a fixed tag, and sends the toolbar's home button to back navigation.
 */
package com.renvinia.android.statistics

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.commit
import com.renvinia.javamobile.android.comics.R

class StatisticsActivityComic : StatisticsActivity() {

    private var statisticsFragment: StatisticsFragmentComic? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Looking the fragment up by tag first reuses the one the fragment manager restores after
        // recreation, so a second copy is not added on top of it.
        val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_STATISTICS)
        statisticsFragment = fragment as? StatisticsFragmentComic
        if (statisticsFragment == null) {
            statisticsFragment = StatisticsFragmentComic()
            supportFragmentManager.commit {
                add(R.id.root_framelayout, statisticsFragment!!, FRAGMENT_TAG_STATISTICS)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val FRAGMENT_TAG_STATISTICS = "FRAGMENT_TAG_STATISTICS"
    }
}
