/*
 * Marks every series that matches a CLZ series id as ignored for missing issues. For each one, it
 * flags each of its collectibles dirty and saves them, then updates the series through its DAO. It
 * then moves the fragment's pending clzSeriesIdToHide into hiddenSeriesIds and reloads the list.
 */
package com.renvinia.android.missingcomics

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.Series
import com.renvinia.android.database.getSeriesForClzSeriesId

suspend fun hideMissingSeries(fragment: MissingComicsFragment, idToHide: String) {
  val database = fragment.database
  val seriesList = database.helper.getSeriesForClzSeriesId(idToHide)
  for (series in seriesList) {
    series.setIgnoreMissingIssues(true)

    val collectiblesForSeries = database.helper.getCollectiblesForLookUpItem(series)
    for (collectible in collectiblesForSeries as List<Collectible>) {
      collectible.isDirty = true
      database.helper.saveCollectibleChanges(collectible)
    }

    val seriesDao = database.getDaoForClass(Series::class.java)
    seriesDao.update(series)
  }

  // This adds the fragment's pending id, not idToHide, so the set only grows if a caller stored an
  // id there first.
  fragment.clzSeriesIdToHide?.let { fragment.hiddenSeriesIds.add(it) }
  fragment.clzSeriesIdToHide = null

  fragment.reloadList()
}
