/*
 * A settings screen for the comics app that ties each switch, list and segmented control to a
 * field of ComicPrefs, and can refresh all CovrPrice values after a currency change. onCreate
 * takes the shared singletons from CLZApplicationComics and registers the activity-result
 * launcher, which AndroidX requires before the fragment is started. onViewCreated then finds each
 * preference by key, seeds it from prefs and installs a change listener that writes prefs
 * directly. Some listeners also set reloadMainListAfterClose and call recordResults so the main
 * list reloads. updateAllCovrPriceValues runs a ComicValuesUpdater that drives a progress dialog,
 * and keeps it in mComicValuesUpdater so the dialog's cancel button can reach it.
 */
package com.renvinia.android.preferences

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.Result
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivity
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivityComic
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.SeriesCoverOption
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.fragment.DeterminateProgressDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.sorting.SortSettings
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.ComicValuesUpdaterListener
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.javamobile.android.comics.R
import java.io.File
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class CLZPreferenceFragmentComics : CLZPreferenceFragment() {

    /**
     * Assigned in onCreate; every listener below reads and writes settings through this object,
     * not through the preference's own storage.
     */
    private lateinit var prefs: ComicPrefs
    /**
     * Registered in onCreate with an empty result callback, so nothing runs when the launched
     * activity returns.
     */
    private lateinit var updateFromCoreSettingsActivityLauncher: ActivityResultLauncher<CoreUpdateSettingsActivity.CoreUpdateSettingsActivityInput>

    private lateinit var database: ComicDatabase
    private lateinit var iapHelper: IapHelperComic
    lateinit var filePathHelperComics: FilePathHelperComics
    private lateinit var appConstants: AppConstants

    /**
     * Set in onCreate and set again in onViewCreated when the currency manager is available.
     */
    private var initialCurrencyCode: String = ""
    /**
     * The updater that is running, or null. The dialog's cancel listener reads it, and
     * comicValuesUpdaterDidEnd clears it.
     */
    var mComicValuesUpdater: ComicValuesUpdater? = null

    /**
     * Loads every collectible id with no filter, sorts them by series A–Z, and runs a
     * ComicValuesUpdater over that order while a progress dialog shows each step. It returns at
     * once if the fragment has no context. The work runs in lifecycleScope, so the coroutine is
     * bound to the fragment's lifecycle.
     */
    fun updateAllCovrPriceValues() {
        val context = context ?: return
        lifecycleScope.launch {
            val ids = database.helper.getCollectibleIdsForFilter(DatabaseFilter.noFilter)

            // The max passed here is the unsorted id count. It is replaced with the size of the
            // sorted partial results once those are loaded.
            val determinateProgressDialogFragment = DeterminateProgressDialogFragment.newInstance(
                "Update Values", "Updating values from CovrPrice", "Preparing...", ids.size(), true,
                object : DeterminateProgressDialogFragment.OnCancelListener {
                    override fun onProgressFragmentCancel(fragment: DeterminateProgressDialogFragment) {
                        // Uses ?. because the updater is assigned only after sorting, so a cancel
                        // tapped before then does nothing.
                        mComicValuesUpdater?.cancel()
                    }
                }
            )
            determinateProgressDialogFragment.show(childFragmentManager, "tag")
            determinateProgressDialogFragment.setMessage("Preparing...")

            // Series A–Z order decides the order in which the updater visits the comics, and so
            // what the progress messages step through.
            val sortOption = SortOptionProviderComics.SERIES_AZ
            val sortSettings = SortSettings(true, true)
            val license = iapHelper.license

            val idsSeries = database.helper.getSortedPartialResultsForCollectibleIds(ids, sortOption, true, sortSettings, license)

            // The progress max now matches the list the updater walks, so the currentItem values
            // from comicValuesUpdaterProgress fit within it.
            determinateProgressDialogFragment.setMaxProgress(idsSeries.partialResults.size)

            val sortedIds = PartialResult.getIdListFromPartialResults(idsSeries.partialResults)
            mComicValuesUpdater = ComicValuesUpdater(sortedIds, database, context, iapHelper, prefs, appConstants)
            // The !! holds because the updater was assigned on the line above in the same
            // coroutine.
            mComicValuesUpdater!!.setListener(object : ComicValuesUpdaterListener {
                override fun comicValuesUpdaterWillStart(updater: ComicValuesUpdater) {
                    // Keeps the screen on for the length of the run. comicValuesUpdaterDidEnd
                    // clears the flag.
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                override fun comicValuesUpdaterDidEnd(
                    updater: ComicValuesUpdater,
                    result: Result,
                    results: List<ComicValueUpdateResult>,
                ) {
                    // Asks for a main-list reload after the settings close, for both error and
                    // success results.
                    reloadMainListAfterClose = true
                    recordResults()
                    determinateProgressDialogFragment.dismiss()
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                    // An error shows its message. On success, the last value-update report XML is
                    // deleted if a path for it exists.
                    if (result.isError) {
                        ThreeButtonDialogFragment.newInstance("Error", result.message).show(childFragmentManager)
                    }
                    else {
                        val path = filePathHelperComics.getLastUpdateValueReportXmlPath()
                        path?.let {
                            FileUtils.deleteQuietly(File(it))
                        }
                    }

                    // Cleared so that a later cancel cannot reach an updater that has finished.
                    mComicValuesUpdater = null
                }

                override fun comicValuesUpdaterProgress(
                    updater: ComicValuesUpdater,
                    currentItem: Int,
                    message: String
                ) {
                    // currentItem is used as the progress value directly, counted against the max
                    // set from the sorted results.
                    determinateProgressDialogFragment.progress = currentItem
                    determinateProgressDialogFragment.setMessage(message)
                }
            })

            mComicValuesUpdater!!.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = CLZApplicationComics.instance.prefs
        database = CLZApplicationComics.instance.database
        iapHelper = CLZApplicationComics.instance.iapHelper
        filePathHelperComics = CLZApplicationComics.instance.filePathHelper
        appConstants = CLZApplicationComics.instance.appConstants

        // Remembers the currency in effect when the screen is created.
        initialCurrencyCode = prefs.currentClzCurrency.currencyCode

        updateFromCoreSettingsActivityLauncher = registerForActivityResult(CoreUpdateSettingsActivity.Contract()) {}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every switch here follows the same pattern. isChecked is seeded from prefs, the listener
        // sets isChecked and writes prefs itself, and values that are not Boolean are ignored.
        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_download_backdrops))?.let { pref ->
            pref.isChecked = prefs.backdropDownloadEnabled
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.backdropDownloadEnabled = newValue
                }

                // Returning false tells the preference library to reject the change, so it does
                // not store the value under the key. The UI still updates because isChecked was
                // set by hand above.
                false
            }
        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_show_grades_values_listview))?.let { pref ->
            pref.isChecked = prefs.forceShowGradeAndValuesInListView()
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.setForceShowGradeAndValuesInListView(newValue)
                }

                false
            }
        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_show_cover_dates))?.let { pref ->
            pref.isChecked = prefs.listShowCoverDates
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.listShowCoverDates = newValue
                }

                false
            }
        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_show_slab_labels))?.let { pref ->
            pref.isChecked = prefs.showSlabLabels
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.showSlabLabels = newValue
                    // Unlike most switches, this one also triggers a main-list reload when the
                    // settings close.
                    reloadMainListAfterClose = true
                    recordResults()
                }

                false
            }
        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_show_raw_comic_grade_as_letters))?.let { pref ->
            pref.isChecked = prefs.showRawComicGradeAsLetters
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.showRawComicGradeAsLetters = newValue
                }

                false
            }
        }

        // This is null when there is no activity or the application is not CLZApplicationComics.
        // In that case the currency preference is left as inflated.
        val currencyManager = ((activity?.application) as? CLZApplicationComics)?.currencyManager

        findPreference<ListPreference>("currencyPreference")?.let { pref ->
            if (currencyManager != null) {
                val initialClzCurrency = prefs.currentClzCurrency
                initialCurrencyCode = initialClzCurrency.currencyCode

                // Currency codes serve as both labels and values, so newValue in the listener is a
                // currency code.
                pref.entries = currencyManager.currencyList.map { it.currencyCode }.toTypedArray()
                pref.entryValues = currencyManager.currencyList.map { it.currencyCode }.toTypedArray()

                pref.setValueIndex(currencyManager.currencyList.indexOf(initialClzCurrency))
                pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is String) {
                        // This is null if no currency in the list has that code.
                        // prefs.currentCurrencyCode is still set to newValue.
                        val newClzCurrency = currencyManager.currencyList.firstOrNull { it.currencyCode == newValue }
                        prefs.currentCurrencyCode = newValue

                        pref.setValueIndex(currencyManager.currencyList.indexOf(newClzCurrency))
                        pref.summary = newClzCurrency?.currencyCode
                        // This static flag is set on any String selection, even when the user
                        // picks the same currency again.
                        CLZPreferenceActivity.RESULT_DID_CHANGE_CURRENCY = true

                        // The comparison is against the currency at view creation, not the
                        // previous pick. For example, USD→EUR prompts, but a later EUR→USD
                        // compares USD with USD and shows no prompt.
                        if (initialClzCurrency.currencyCode != newClzCurrency?.currencyCode) {
                            reloadMainListAfterClose = true
                            recordResults()

                            // "Yes" starts updateAllCovrPriceValues. The neutral button has no
                            // label, and "No" does nothing.
                            ThreeButtonDialogFragment.newInstance(
                                "Currency changed",
                                "Do you want to update all CovrPrice values based on your new currency?",
                                "Yes",
                                null,
                                "No",
                                object : ThreeButtonDialogFragment.OnButtonClickListener {
                                    override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                                        updateAllCovrPriceValues()
                                    }

                                    override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}
                                    override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}
                                }
                            ).show(childFragmentManager)
                        }
                    }

                    false
                }

                // The summary shows the current code until a change replaces it.
                pref.summary = initialClzCurrency.currencyCode
            }
        }

        // Enum titles serve as both labels and values. The listener maps newValue back to an enum
        // by title, and a title that matches nothing is ignored.
        findPreference<ListPreference>("keyComicInformation")?.let { pref ->
            pref.entries = DownloadKeyInfoPreference.getOrderedPreferences().map { it.title }.toTypedArray()
            pref.entryValues = DownloadKeyInfoPreference.getOrderedPreferences().map { it.title }.toTypedArray()
            // The ordered list is rebuilt on every getOrderedPreferences call. indexOf matches the
            // stored enum within it.
            pref.setValueIndex(DownloadKeyInfoPreference.getOrderedPreferences().indexOf(prefs.downloadKeyInfoPreference))
            pref.summary = prefs.downloadKeyInfoPreference.title
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is String) {
                    val preference = DownloadKeyInfoPreference.getOrderedPreferences().firstOrNull { it.title == newValue }
                    preference?.let {
                        prefs.downloadKeyInfoPreference = it
                        pref.setValueIndex(DownloadKeyInfoPreference.getOrderedPreferences().indexOf(prefs.downloadKeyInfoPreference))
                        pref.summary = prefs.downloadKeyInfoPreference.title
                    }
                }

                false
            }
        }

        // Works like the key-info list above, but for the replace/clear setting.
        findPreference<ListPreference>("allowReplaceClear")?.let { pref ->
            pref.entries = AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().map { it.title }.toTypedArray()
            pref.entryValues = AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().map { it.title }.toTypedArray()
            pref.setValueIndex(AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().indexOf(prefs.allowReplaceAndClearKeyInfoPreference))
            pref.summary = prefs.allowReplaceAndClearKeyInfoPreference.title
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is String) {
                    val preference = AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().firstOrNull { it.title == newValue }
                    preference?.let {
                        prefs.allowReplaceAndClearKeyInfoPreference = it
                        pref.setValueIndex(AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().indexOf(prefs.allowReplaceAndClearKeyInfoPreference))
                        pref.summary = prefs.allowReplaceAndClearKeyInfoPreference.title
                    }
                }

                false
            }

        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_pull_list_show_manga))?.let { pref ->
            pref.isChecked = prefs.pullListShowManga
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.pullListShowManga = newValue
                }

                false
            }
        }

        // The control index maps into SeriesCoverOption.getOrdered(). For example, selecting index
        // 1 stores the second ordered option. The write happens at once and does not set a reload
        // flag.
        findPreference<SegmentedControlPreference?>(getString(R.string.pref_key_series_cover_setting))?.let { pref ->
            val covers = SeriesCoverOption.getOrdered().map { it.displayName }
            pref.setOptionStrings(ArrayList(covers))
            pref.selectedIndex = SeriesCoverOption.getOrdered().indexOf(prefs.seriesCoverOption)
            pref.setListener { _, index ->
                prefs.seriesCoverOption = SeriesCoverOption.getOrdered()[index]
            }
        }

        findPreference<SwitchPreferenceCompat?>(getString(R.string.pref_key_always_show_ribbon_in_card_view))?.let { pref ->
            pref.isChecked = prefs.alwaysShowValueRibbonInCardView
            pref.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.alwaysShowValueRibbonInCardView = newValue
                }

                false
            }
        }
    }

    /**
     * Opens the core update settings screen with the comic-specific activity class. The result is
     * ignored by the empty launcher callback.
     */
    override fun showCoreUpdateSettings() {
        updateFromCoreSettingsActivityLauncher.launch(
            CoreUpdateSettingsActivity.CoreUpdateSettingsActivityInput(CoreUpdateSettingsActivityComic::class.java, true)
        )
    }
}
