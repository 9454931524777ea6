/*
 * Hosts a ComicLinkFragment below a toolbar titled "Relink Core variant" and copies the comic and
 * series identifiers from the launching intent into that fragment's fields. A fragment found by
 * tag after recreation is reused, and the fields are written again on every onCreate, so they
 * always match the current intent. showLoading and hideLoading toggle a full-size overlay that
 * swallows touches while it is visible. The toolbar's up arrow acts as back.
 */
package com.renvinia.android.link

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvinia.R
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

class ComicLinkActivity : DialogWhenLargeActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var loadingFrameLayout: FrameLayout

    private var comicLinkFragment: ComicLinkFragment? = null

    companion object {
        private const val FRAGMENT_TAG_LINK = "FRAGMENT_TAG_LINK"

        const val REQUEST_CODE = 5312
        const val INTENT_EXTRA_COMIC_CLZID = "INTENT_EXTRA_COMIC_CLZID"
        const val INTENT_EXTRA_SERIES_CLZID = "INTENT_EXTRA_SERIES_CLZID"
        const val INTENT_EXTRA_ISSUE_NUMBER = "ISSUE_NUMBER"
        const val INTENT_EXTRA_SERIES_TITLE = "SERIES_TITLE"
        const val INTENT_EXTRA_COMIC_ID = "INTENT_EXTRA_COMIC_ID"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_link)

        toolbar = findViewById(com.renvinia.javamobile.android.comics.R.id.toolbar)

        loadingFrameLayout = findViewById(com.renvinia.javamobile.android.comics.R.id.loading)

        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle("Relink Core variant")
        }

        // Looks up a fragment already attached under the tag, as after a configuration change, so
        // that a second copy is not stacked on top of it.
        comicLinkFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_LINK) as? ComicLinkFragment

        if (comicLinkFragment == null) {
            comicLinkFragment = ComicLinkFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(com.renvinia.javamobile.android.comics.R.id.root_framelayout, comicLinkFragment!!, FRAGMENT_TAG_LINK)
            transaction.commit()
        }

        // The fields are set directly on the fragment object, so they land on both new and
        // restored fragments; a missing string extra becomes "" and a missing comic id becomes 0.
        comicLinkFragment?.comicClzId = intent.getStringExtra(INTENT_EXTRA_COMIC_CLZID).orEmpty()
        comicLinkFragment?.seriesClzId = intent.getStringExtra(INTENT_EXTRA_SERIES_CLZID).orEmpty()
        comicLinkFragment?.issueNumber = intent.getStringExtra(INTENT_EXTRA_ISSUE_NUMBER).orEmpty()
        comicLinkFragment?.seriesTitle = intent.getStringExtra(INTENT_EXTRA_SERIES_TITLE).orEmpty()
        comicLinkFragment?.comicId = intent.getIntExtra(INTENT_EXTRA_COMIC_ID, 0)

        // Returning true consumes every touch, so while the overlay is shown the views under it
        // get no input; it starts hidden.
        loadingFrameLayout.setOnTouchListener { _, _ -> true }
        loadingFrameLayout.visibility = View.GONE

        // Pad the top of the coordinator layout by the system bar insets.
        val coordinator = findViewById<View>(R.id.coordinatorLayout)
        coordinator.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
            view.updatePadding(top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow behaves exactly like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the touch-blocking overlay; it stays until hideLoading is called.
     */
    fun showLoading() {
        loadingFrameLayout.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingFrameLayout.visibility = View.GONE
    }

}
