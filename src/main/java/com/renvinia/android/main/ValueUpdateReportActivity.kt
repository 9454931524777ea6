/*
 * Base activity for value update report screens: it sets up a toolbar whose up button shows a
 * clear icon and acts as back, and a loading overlay that starts hidden. Subclasses can override
 * the title and call showLoading and hideLoading, and the companion holds shared intent extra keys
 * and a fragment tag.
 */
package com.renvinia.android.main

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.renvinia.R
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

abstract class ValueUpdateReportActivity : DialogWhenLargeActivity() {
  private lateinit var toolbar: Toolbar
  private lateinit var loadingFrameLayout: FrameLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_value_update_report)

    toolbar = findViewById(R.id.toolbar)
    loadingFrameLayout = findViewById(R.id.loading)

    setSupportActionBar(toolbar)

    val actionBar = supportActionBar
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true)
      actionBar.title = getToolBarTitle()
      actionBar.setHomeAsUpIndicator(R.drawable.ic_clear)
    }

    // Consuming every touch stops views under the overlay from reacting while it is visible.
    loadingFrameLayout.setOnTouchListener { _, _ -> true }
    hideLoading()

    // Top padding becomes the callback's top inset padding plus the top of the queried window
    // insets; the left, right and bottom padding keep their current values.
    findViewById<View>(R.id.coordinatorLayout).doOnApplyWindowInsetsPadding { view, windowInsets, insetPadding ->
      val insets = windowInsets.getInsets(519)
      view.setPadding(view.paddingLeft, insetPadding.top + insets.top, view.paddingRight, view.paddingBottom)
    }
  }

  open
  fun getToolBarTitle(): String = "Updated Values"

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The up button is handled as back, so it closes the screen.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  /**
   * Shows the overlay, which also blocks touches to the content under it until hideLoading.
   */
  fun showLoading() {
    loadingFrameLayout.visibility = View.VISIBLE
  }

  fun hideLoading() {
    loadingFrameLayout.visibility = View.GONE
  }

  companion object {
    const val INTENT_EXTRA_COLLECTION_OLD_VALUE_CENTS = "INTENT_EXTRA_COLLECTION_OLD_VALUE_CENTS"
    const val INTENT_EXTRA_UPDATERESULTS = "INTENT_EXTRA_UPDATERESULTS"
    const val INTENT_EXTRA_HIDE_OLD_VALUES = "INTENT_EXTRA_HIDE_OLD_VALUES"

    const val FRAGMENT_TAG_VALUE_UPDATE_REPORT = "FRAGMENT_TAG_VALUE_UPDATE_REPORT"
  }
}
