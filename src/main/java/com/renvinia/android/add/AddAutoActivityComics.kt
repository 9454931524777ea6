/*
 * Configures the comics variant of the automatic add screen by supplying its five tabs, the comics
 * service, edit and prefill classes, and the after-adding dialog. It also routes several entry
 * points into the series tab, which is the third tab: an intent that names a catalogue series, a
 * search result sent back through the fragment manager, and a request from the pull-list tab. Each
 * route ends in switchToSeriesTabAndSearch, which depends on the fixed tab order built here.
 * Preferences are read in onCreate, so prefill data is only available once onCreate has run.
 */
package com.renvinia.android.add

import android.content.Intent
import android.os.Bundle
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.activity.AfterAddingPopUpDialogFragment
import com.renvinia.android.add.byimage.AddTabImageSearchFragmentComics
import com.renvinia.android.edit.EditActivityComics
import com.renvinia.android.interf.AddTab
import com.renvinia.android.prefill.PrefillOptionProviderComic

class AddAutoActivityComics : AddAutoActivity() {

    private val prefillOptionProvider: PrefillOptionProviderComic = CLZApplicationComics.instance.prefillOptionProvider
    private var shouldShowAddByTextView: Boolean = false
    private lateinit var prefs: ComicPrefs
    /**
     * The index argument is ignored, and every call gets the same five new fragments. Their order
     * matters, because switchToSeriesTabAndSearch reads position 2 (AddAutoSeriesTabFragment).
     */
    override fun getNewAddTabsForAddIndex(index: Int): MutableList<AddTab> {
        val addTabs = mutableListOf<AddTab>()
        addTabs.add(AddTabImageSearchFragmentComics())
        addTabs.add(AddByBarcodeFragmentComics())
        addTabs.add(AddAutoSeriesTabFragment())
        addTabs.add(AddAutoIssueSearchFragmentComics())
        addTabs.add(AddAutoPullListTabFragment())
        return addTabs
    }

    override fun addResultsToIntent(intent: Intent) {
        // noop
    }

    override fun getAddSearchResultsServiceClass(): Class<out AddSearchResultsService> {
        return AddSearchResultsServiceComic::class.java
    }

    override fun getCustomBackButtonText(): String {
        return "My Comics"
    }

    override fun getEditActivityClass(): Class<*>? {
        return EditActivityComics::class.java
    }

    override fun getPreFillActivityClass(addTab: AddTab): Class<out PreFillActivity?>? {
        return PrefillActivityComics::class.java
    }

    override fun getPrefillActivityOptions(): PrefillActivityOptions? {
        return PrefillActivityOptions()
    }

    override fun getPrefillData(): PrefillData? {
        // This uses the prefs field, which is lateinit and assigned in onCreate. It must therefore
        // not be called before that assignment.
        return PrefillDataComics.getPrefillDataFrom(prefs, prefillOptionProvider, 1)
    }

    override fun getNewAfterAddingPopUpDialogFragment(): AfterAddingPopUpDialogFragment? {
        return AfterAddingPopUpDialogFragmentComic()
    }

    override fun getShouldShowAddByTextView(): Boolean {
        return shouldShowAddByTextView
    }

    /**
     * The callback receives (clzId, seriesName) and passes them to switchToSeriesTabAndSearch in
     * the opposite order, as (seriesName, clzId).
     */
    private val addAutoActivityComicListener = object : AddAutoActivityComicListener {
        override fun showAllIssuesForSeries(clzId: String, seriesName: String) {
            switchToSeriesTabAndSearch(seriesName, clzId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = CLZApplicationComics.instance.prefs

        val intent = intent
        // When the hide-owned flag is set, every series tab in the current tab list is told to
        // start with owned issues hidden. A missing intent or extra counts as false.
        if (intent?.getBooleanExtra(AddAutoActivityComics.INTENT_EXTRA_HIDE_OWNED, false) == true) {
            val tabs = mAddTabList
            for (tab in tabs) {
                if (tab is AddAutoSeriesTabFragment) {
                    tab.shouldStartWithHideOwned = true
                }
            }
        }

        // The missing-comics screen opens this screen on a catalogue series; the series tab shows
        // it once the pager has made the tabs' views.
        val instaSearchId = intent?.getStringExtra("INTENT_EXTRA_INSTASEARCH_ID")
        // This only runs on a fresh start, so restoring the activity after a configuration change
        // does not rerun the search. The switch is posted so that it runs after the pager has laid
        // out its tabs. A missing title becomes an empty string.
        if (savedInstanceState == null && !instaSearchId.isNullOrEmpty()) {
            val instaSearchTitle = intent.getStringExtra("INTENT_EXTRA_INSTASEARCH_TITLE") ?: ""
            viewPager.post { switchToSeriesTabAndSearch(instaSearchTitle, instaSearchId) }
        }

        // A search result switches tabs only when both its title and its clzId are present. A
        // bundle missing either one is ignored.
        supportFragmentManager.setFragmentResultListener(ComicSearchResultFragment.RESULT_KEY, this) { requestKey, bundle ->
                if(requestKey == ComicSearchResultFragment.RESULT_KEY) {
                    val title = bundle.getString(ComicSearchResultFragment.TITLE_KEY)
                    if(title != null) {
                        val clzId = bundle.getString(ComicSearchResultFragment.CLZID_KEY)
                        if(clzId != null) {
                            switchToSeriesTabAndSearch(title, clzId)
                        }
                    }
                }
            }
    }

    override fun wireAdditionalListeners(tab: AddTab) {
        super.wireAdditionalListeners(tab)
        // Only the pull-list tab gets the comics listener, and every other tab type returns here
        // after the base wiring.
        val addAutoPullListTabFragment = tab as? AddAutoPullListTabFragment ?: return
        addAutoPullListTabFragment.addAutoActivityComicListener = addAutoActivityComicListener
    }

    /**
     * If position 2 does not hold a series tab, nothing happens. Otherwise the tab stores the
     * search and its open flag, and the pager scrolls to it smoothly.
     */
    private fun switchToSeriesTabAndSearch(seriesName: String, clzId: String) {
        val tab = mAddTabList[2]
        if (tab is AddAutoSeriesTabFragment) {
            tab.setInstaSearchParameters(seriesName, clzId)
            tab.shouldOpenInstaSearch = true
            mCurrentTabIndex = 2
            viewPager.setCurrentItem(mCurrentTabIndex, true)
        }
    }

    companion object {
        const val INTENT_EXTRA_HIDE_OWNED: String = "INTENT_EXTRA_HIDE_OWNED"
    }
}
