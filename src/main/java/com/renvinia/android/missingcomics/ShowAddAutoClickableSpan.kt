/*
 * Span for clickable text that, when tapped, hands its item's series CLZ id and name to the
 * fragment's showAddAutoWithClzSeriesId.
 */
package com.renvinia.android.missingcomics

import android.text.style.ClickableSpan
import android.view.View

class ShowAddAutoClickableSpan(
  private val fragment: MissingComicsFragment,
  private val item: MissingComicsFragment.IssueItem
) : ClickableSpan() {

  override fun onClick(view: View) {
    fragment.showAddAutoWithClzSeriesId(item.seriesInfo.clzSeriesId, item.seriesInfo.seriesName)
  }
}
