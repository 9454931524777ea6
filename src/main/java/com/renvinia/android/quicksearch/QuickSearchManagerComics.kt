/*
 * Supplies comic quick-search options that carry the series cover option, read from the injected
 * ComicPrefs each time options are requested.
 */
package com.renvinia.android.quicksearch

import com.renvinia.android.ComicPrefs
import com.renvinia.android.database.SeriesCoverOption
import javax.inject.Inject

class QuickSearchManagerComics : QuickSearchManager() {

    @Inject
    private lateinit var prefs: ComicPrefs

    override fun getQuickSearchManagerOptions(): QuickSearchManagerOptions =
            QuickSearchManagerOptionsComic(prefs.seriesCoverOption)

    class QuickSearchManagerOptionsComic(val seriesCoverOption: SeriesCoverOption) : QuickSearchManagerOptions()
}
