/*
 * Screen that hosts one MissingComicsFragment in the root frame layout and passes it an optional
 * single-series name and CLZ id from the intent extras. It reuses a fragment already registered
 * under its tag instead of adding another. It also pads the coordinator layout below the system
 * bars and makes the toolbar's up button act as back.
 */
package com.renvinia.android.missingcomics

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.javamobile.android.comics.R

class MissingComicsActivity : DialogWhenLargeActivity() {
  companion object {
    const val INTENT_EXTRA_SINGLE_SERIES_NAME: String = "INTENT_EXTRA_SINGLE_SERIES_NAME"
    const val INTENT_EXTRA_SINGLE_SERIES_CLZID: String = "INTENT_EXTRA_SINGLE_SERIES_CLZID"

    const val FRAGMENT_TAG_MISSING_COMICS: String = "FRAGMENT_TAG_MISSING_COMICS"

    const val ACTIVITY_REQUEST_CODE: Int = 497
  }

  private lateinit var toolBar: Toolbar

  /**
   * Read-only view of the private toolbar; reading it before onCreate assigns it throws
   * UninitializedPropertyAccessException.
   */
  val toolbar: Toolbar
    get() = toolBar

  private lateinit var rootFrameLayout: FrameLayout
  /**
   * Public so other code can reach the loading overlay; it is assigned only in onCreate.
   */
  lateinit var loadingFrameLayout: FrameLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_missingcomics)

    toolBar = findViewById(R.id.toolbar)
    setSupportActionBar(toolBar)
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      title = "Missing Comics"
    }

    rootFrameLayout = findViewById(R.id.root_framelayout)
    loadingFrameLayout = findViewById(R.id.loading)

    // Absent extras become empty strings, so the fragment always gets non-null values.
    val singleSeriesName = intent?.getStringExtra(INTENT_EXTRA_SINGLE_SERIES_NAME) ?: ""
    val singleSeriesClzId = intent?.getStringExtra(INTENT_EXTRA_SINGLE_SERIES_CLZID) ?: ""

    // After recreation the fragment manager restores fragments by tag, so a new one is added only
    // when none exists; otherwise a duplicate would be stacked in the frame layout.
    val existingFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MISSING_COMICS)
    if (existingFragment !is MissingComicsFragment) {
      MissingComicsFragment().apply {
        // The values are set before the transaction is committed, so they are already there when
        // the fragment's lifecycle starts.
        this.singleSeriesName = singleSeriesName
        this.singleSeriesClzId = singleSeriesClzId
        supportFragmentManager.beginTransaction()
          .add(R.id.root_framelayout, this, FRAGMENT_TAG_MISSING_COMICS).commit()
      }
    }

    findViewById<View>(com.renvinia.R.id.coordinatorLayout).doOnApplyWindowInsetsPadding { view, windowInsets, padding ->
      // Keep the initial top padding and add the system bar inset on top of it
      view.updatePadding(
        top = padding.top + windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top
      )
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The up arrow enabled above just repeats back navigation, and returning true consumes the
      // event.
      android.R.id.home -> {
        onBackPressed()
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }
}
