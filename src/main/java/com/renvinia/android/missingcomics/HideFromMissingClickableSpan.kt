/*
 * Span for clickable text that, when tapped, passes its issue item's series CLZ id and series name
 * to the fragment's hideFromMissingComics.
 */
package com.renvinia.android.missingcomics

import android.text.style.ClickableSpan
import android.view.View

class HideFromMissingClickableSpan(
  private val fragment: MissingComicsFragment,
  private val item: MissingComicsFragment.IssueItem
) : ClickableSpan() {

  override fun onClick(view: View) {
    fragment.hideFromMissingComics(
      item.seriesInfo.clzSeriesId,
      item.seriesInfo.seriesName
    )
  }
}
