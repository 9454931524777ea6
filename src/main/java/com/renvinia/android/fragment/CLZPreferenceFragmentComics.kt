/*
 * Builds the comics settings screen and keeps each widget in step with ComicPrefs, then runs a
 * full CovrPrice value update when the user asks for one after changing currency. onCreate takes
 * the shared prefs, database and helpers from the application singleton, so it must run before
 * onViewCreated, which binds every preference widget. Each change listener writes ComicPrefs
 * itself and returns false, so the preference library never stores a value of its own. Choosing
 * Yes in the currency dialog calls updateAllCovrPriceValues, which sorts all collectible ids and
 * passes them to CovrPriceUpdateCallback; that callback starts a ComicValuesUpdater in
 * lifecycleScope and parks it in mComicValuesUpdater so the progress dialog can cancel it.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.ActivityResultLauncher
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplicationComics
import com.renvinia.android.ComicPrefs
import com.renvinia.android.Result
import com.renvinia.android.activity.CLZPreferenceActivity
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivity
import com.renvinia.android.coreupdatesettings.CoreUpdateSettingsActivityComic
import com.renvinia.android.database.ComicDatabase
import com.renvinia.android.database.Database
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.database.sortCollectibleIds
import com.renvinia.android.database.SeriesCoverOption
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference
import com.renvinia.android.enums.DownloadKeyInfoPreference
import com.renvinia.android.iap.IapHelperComic
import com.renvinia.android.preferences.SegmentedControlPreference
import com.renvinia.android.sorting.SortOptionProviderComics
import com.renvinia.android.sorting.SortSettings
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.ComicValuesUpdaterListener
import com.renvinia.android.util.FilePathHelperComics
import com.renvinia.javamobile.android.comics.R
import gnu.trove.list.TIntList
import java.io.File
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class CLZPreferenceFragmentComics : CLZPreferenceFragment() {

    /**
     * Set in onCreate from the application singleton and read later by the nested callbacks
     * through the fragment; reading any of them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: ComicDatabase
    lateinit var prefs: ComicPrefs
    lateinit var iapHelper: IapHelperComic
    lateinit var filePathHelperComics: FilePathHelperComics
    lateinit var appConstants: AppConstants

    /**
     * Registered in onCreate because the Activity Result API needs registration before the
     * fragment is started.
     */
    private lateinit var updateFromCoreSettingsActivityLauncher: ActivityResultLauncher<CoreUpdateSettingsActivity.CoreUpdateSettingsActivityInput>

    /**
     * Set only in didSortCollectibles and cleared in comicValuesUpdaterDidEnd, so it is non-null
     * only while an update runs; a cancel tapped during sorting finds null and does nothing.
     */
    var mComicValuesUpdater: ComicValuesUpdater? = null
    /**
     * Holds the currency code read in onCreate, and is read again when the currency preference is
     * bound.
     */
    private var initialCurrencyCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        prefs = CLZApplicationComics.getInstance().prefs
        database = CLZApplicationComics.getInstance().database
        iapHelper = CLZApplicationComics.getInstance().iapHelper
        filePathHelperComics = CLZApplicationComics.getInstance().filePathHelper
        appConstants = CLZApplicationComics.getInstance().appConstants

        initialCurrencyCode = prefs.currentClzCurrency.currencyCode

        // The empty lambda means whatever the core-update-settings screen returns is ignored.
        updateFromCoreSettingsActivityLauncher =
            registerForActivityResult(CoreUpdateSettingsActivity.Contract()) { }
    }

    /**
     * Opens the shared core-update-settings screen with the comics-specific activity class passed
     * through the launcher registered in onCreate.
     */
    override fun showCoreUpdateSettings() {
        updateFromCoreSettingsActivityLauncher.launch(
            CoreUpdateSettingsActivity.CoreUpdateSettingsActivityInput(
                CoreUpdateSettingsActivityComic::class.java,
                true
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each checkbox follows the same pattern: it starts from the ComicPrefs value, and the
        // listener updates both the widget and ComicPrefs. A value that is not a Boolean is
        // ignored, and a key missing from the screen makes findPreference return null, so the
        // block is skipped.
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_download_backdrops))?.also { pref ->
            pref.isChecked = prefs.backdropDownloadEnabled
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.backdropDownloadEnabled = newValue
                }
                // Returning false stops the preference library from saving the value, which leaves
                // ComicPrefs as the only store.
                false
            }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_grades_values_listview))?.also { pref ->
            pref.isChecked = prefs.forceShowGradeAndValuesInListView
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.forceShowGradeAndValuesInListView = newValue
                }

                false
            }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_cover_dates))?.also { pref ->
            pref.isChecked = prefs.listShowCoverDates
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.listShowCoverDates = newValue
                }
                false
            }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_slab_labels))?.also { pref ->
            pref.isChecked = prefs.showSlabLabels
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.showSlabLabels = newValue
                }
                false
            }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_raw_comic_grade_as_letters))?.also { pref ->
            pref.isChecked = prefs.showRawComicGradeAsLetters
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.showRawComicGradeAsLetters = newValue
                }
                false
            }
        }

        // This is null when the fragment has no activity or the application is not
        // CLZApplicationComics; in that case the currency list is left as the layout defines it.
        val currencyManager =
            (activity?.application as? CLZApplicationComics)?.currencyManager
        findPreference<ListPreference>("currencyPreference")?.let { pref ->
            if (currencyManager != null) {
                val currentClzCurrency = prefs.currentClzCurrency
                initialCurrencyCode = currentClzCurrency.currencyCode

                // Entries and entry values are both currency codes, so the newValue the listener
                // receives is a code it can match against currencyList.
                pref.entries =
                    currencyManager.currencyList.map { it.currencyCode }.toTypedArray()
                pref.entryValues =
                    currencyManager.currencyList.map { it.currencyCode }.toTypedArray()
                // The selected row is found by looking up the stored currency object in
                // currencyList.
                pref.setValueIndex(currencyManager.currencyList.indexOf(currentClzCurrency))
                pref.onPreferenceChangeListener =
                    Preference.OnPreferenceChangeListener { _, newValue ->
                        if (newValue is String) {
                            val currency =
                                currencyManager.currencyList.firstOrNull { it.currencyCode == newValue }
                            // The raw code string is stored before the widget is updated, so
                            // ComicPrefs holds the new choice even though the listener returns
                            // false.
                            prefs.setCurrentCurrencyCode(newValue)
                            pref.setValueIndex(currencyManager.currencyList.indexOf(currency))
                            pref.summary = currency?.currencyCode
                            // This flag is set on every selection, including a reselection of the
                            // same currency.
                            CLZPreferenceActivity.RESULT_DID_CHANGE_CURRENCY = true
                            // The comparison uses currentClzCurrency, captured when the screen was
                            // bound, not the previous pick. For example, if the screen opens on
                            // USD and the user picks EUR, the dialog appears; if they then pick
                            // USD again, it does not, and the main list is not flagged again.
                            if (currentClzCurrency.currencyCode != currency?.currencyCode) {
                                reloadMainListAfterClose = true
                                recordResults()

                                // Choosing Yes runs updateAllCovrPriceValues through
                                // CurrencyChangedCallback; No changes nothing further.
                                val dialog = ThreeButtonDialogFragment.newInstance(
                                    "Currency changed",
                                    "Do you want to update all CovrPrice values based on your new currency?",
                                    "Yes",
                                    null,
                                    "No",
                                    CurrencyChangedCallback(this)
                                )
                                dialog.show(childFragmentManager)
                            }
                            return@OnPreferenceChangeListener false
                        }
                        false
                    }
                // The summary shows the currency that was stored when the screen opened, until the
                // listener replaces it.
                pref.summary = currentClzCurrency.currencyCode
            }
        }

        // Entries and values are both titles, in orderedPreferences order, so the setValueIndex
        // position and the title lookup on change both depend on that one list.
        findPreference<ListPreference>("keyComicInformation")?.let { pref ->
            pref.entries =
                DownloadKeyInfoPreference.orderedPreferences.map { it.title }.toTypedArray()
            pref.entryValues =
                DownloadKeyInfoPreference.orderedPreferences.map { it.title }.toTypedArray()
            pref.setValueIndex(
                DownloadKeyInfoPreference.orderedPreferences.indexOf(
                    prefs.downloadKeyInfoPreference
                )
            )
            pref.summary = prefs.downloadKeyInfoPreference.title

            pref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is String) {
                        val p =
                            DownloadKeyInfoPreference.orderedPreferences.firstOrNull { it.title == newValue }
                        // A title that matches no option leaves the stored setting and the widget
                        // unchanged.
                        if (p != null) {
                            prefs.downloadKeyInfoPreference = p

                            // The index and summary are read back from prefs after the write, so
                            // the widget shows what ComicPrefs actually holds.
                            pref.setValueIndex(
                                DownloadKeyInfoPreference.orderedPreferences.indexOf(
                                    prefs.downloadKeyInfoPreference
                                )
                            )
                            pref.summary = prefs.downloadKeyInfoPreference.title
                        }
                        return@OnPreferenceChangeListener false
                    }
                    false
                }
        }

        // This works the same way as keyComicInformation, but over
        // AllowReplaceAndClearKeyInfoPreference.
        findPreference<ListPreference>("allowReplaceClear")?.let { pref ->
            pref.entries =
                AllowReplaceAndClearKeyInfoPreference.orderedPreferences.map { it.title }.toTypedArray()
            pref.entryValues =
                AllowReplaceAndClearKeyInfoPreference.orderedPreferences.map { it.title }.toTypedArray()
            pref.setValueIndex(
                AllowReplaceAndClearKeyInfoPreference.orderedPreferences.indexOf(
                    prefs.allowReplaceAndClearKeyInfoPreference
                )
            )
            pref.summary = prefs.allowReplaceAndClearKeyInfoPreference.title

            pref.onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, newValue ->
                    if (newValue is String) {
                        val p =
                            AllowReplaceAndClearKeyInfoPreference.orderedPreferences.firstOrNull { it.title == newValue }
                        if (p != null) {
                            prefs.allowReplaceAndClearKeyInfoPreference = p

                            pref.setValueIndex(
                                AllowReplaceAndClearKeyInfoPreference.orderedPreferences.indexOf(
                                    prefs.allowReplaceAndClearKeyInfoPreference
                                )
                            )
                            pref.summary = prefs.allowReplaceAndClearKeyInfoPreference.title
                        }
                        return@OnPreferenceChangeListener false
                    }
                    false
                }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_pull_list_show_manga))?.also { pref ->
            pref.isChecked = prefs.pullListShowManga
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.pullListShowManga = newValue
                }
                false
            }
        }

        findPreference<SegmentedControlPreference>(getString(R.string.pref_key_series_cover_setting))?.also { pref ->
            pref.setOptionStrings(SeriesCoverOption.getOrdered().map { it.displayName }.toMutableList())
            pref.setSelectedIndex(SeriesCoverOption.getOrdered().indexOf(prefs.seriesCoverOption))
            // This listener returns nothing; it only writes the chosen option to prefs.
            pref.setListener { _, newIndex ->
                prefs.seriesCoverOption = SeriesCoverOption.getOrdered()[newIndex]
            }
        }

        findPreference<CheckBoxPreference>(getString(R.string.pref_key_always_show_ribbon_in_card_view))?.also { pref ->
            pref.isChecked = prefs.alwaysShowValueRibbonInCardView
            pref.setOnPreferenceChangeListener { _, newValue ->
                if (newValue is Boolean) {
                    pref.isChecked = newValue
                    prefs.alwaysShowValueRibbonInCardView = newValue
                }
                false
            }
        }
    }

    /**
     * Returns at once if the fragment has no context. Otherwise it takes every collectible id
     * (noFilter), opens a cancellable progress dialog sized to that count, and asks the database
     * to sort the ids. The update itself starts only in CovrPriceUpdateCallback once the sorted
     * list arrives.
     */
    fun updateAllCovrPriceValues() {
        val context = context ?: return

        val collectibleIds = database.getCollectibleIdsForFilter(DatabaseFilter.noFilter)
        val progressDialog = DeterminateProgressDialogFragment.newInstance(
            "Update Values",
            "Updating values from CovrPrice", "Preparing...",
            collectibleIds.size(), true,
            object : DeterminateProgressDialogFragment.OnCancelListener {
                override fun onProgressFragmentCancel(dialog: DeterminateProgressDialogFragment) {
                    // During sorting no updater exists yet, so the safe call makes a cancel at
                    // that point do nothing.
                    mComicValuesUpdater?.cancel()
                }
            })
        progressDialog.show(childFragmentManager, "tag")

        // The sorted ids go to CovrPriceUpdateCallback, so values are updated in SERIES_AZ order.
        database.sortCollectibleIds(
            collectibleIds,
            SortOptionProviderComics.SERIES_AZ,
            true,
            SortSettings(true, true),
            iapHelper.license,
            CovrPriceUpdateCallback(progressDialog, this, context)
        )
    }

    /**
     * The answer to "Currency changed": Yes updates all CovrPrice values in the new currency, the
     * other buttons leave the values as they are.
     */
    class CurrencyChangedCallback(private val fragment: CLZPreferenceFragmentComics) : ThreeButtonDialogFragment.OnButtonClickListener {
        /**
         * Yes starts the full value update on the fragment this callback was built with.
         */
        override fun onPositiveButtonClicked(inDialogFragment: ThreeButtonDialogFragment) {
            fragment.updateAllCovrPriceValues()
        }

        override fun onNeutralButtonClicked(inDialogFragment: ThreeButtonDialogFragment) {}
        override fun onNegativeButtonClicked(inDialogFragment: ThreeButtonDialogFragment) {}
    }

    /**
     * Runs the value update on the ids once they are sorted, showing its progress in the dialog.
     */
    class CovrPriceUpdateCallback(
        private val progressDialog: DeterminateProgressDialogFragment,
        private val fragment: CLZPreferenceFragmentComics,
        private val context: Context
    ) : Database.OnCollectibleSortListener {
        override fun willSortCollectibles() {
            // The dialog keeps showing the preparing message until the sort finishes.
            progressDialog.setMessage("Preparing...")
        }

        override fun didSortCollectibles(collectibles: TIntList, sectionedCollectibles: List<TIntList>?, sectionTitles: List<String>?, dbSummary: String?) {
            // The bar's maximum follows the sorted list, since progress is an index into it.
            progressDialog.setMaxProgress(collectibles.size())

            // The updater works on the sorted list and reuses the fragment's database, license
            // helper, prefs and constants.
            val updater = ComicValuesUpdater(collectibles, fragment.database, context, fragment.iapHelper, fragment.prefs, fragment.appConstants)
            // Kept in the fragment so the dialog's cancel button can reach it.
            fragment.mComicValuesUpdater = updater
            updater.listener = object : ComicValuesUpdaterListener {
                override fun comicValuesUpdaterWillStart(updater: ComicValuesUpdater) {
                    // The screen stays on for the whole run.
                    fragment.activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                override fun comicValuesUpdaterDidEnd(updater: ComicValuesUpdater, result: Result, inResults: List<ComicValueUpdateResult>) {
                    // The main list reloads after any run, since some values may have changed.
                    fragment.reloadMainListAfterClose = true
                    // The flag is set before recordResults, in the same order as the currency
                    // path, so the recorded result asks for a reload.
                    fragment.recordResults()
                    progressDialog.dismiss()
                    // This clears the keep-screen-on flag that was added in
                    // comicValuesUpdaterWillStart, whether the run failed or not.
                    fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                    if (result.isError) {
                        // On error, the updater's message is shown in a plain dialog and the old
                        // value report is kept.
                        ThreeButtonDialogFragment.newInstance("Error", result.message).show(fragment.childFragmentManager)
                    } else {
                        // After a successful run the last value report is out of date.
                        fragment.filePathHelperComics.lastUpdateValueReportXmlPath?.let { FileUtils.deleteQuietly(File(it)) }
                    }

                    // Clearing the field means a later cancel tap cannot reach an updater that has
                    // already finished.
                    fragment.mComicValuesUpdater = null
                }

                override fun comicValuesUpdaterProgress(updater: ComicValuesUpdater, inIssueNumber: Int, inMessage: String) {
                    // inIssueNumber is used as the bar position against the maximum set from
                    // collectibles.size().
                    progressDialog.setProgress(inIssueNumber)
                    progressDialog.setMessage(inMessage)
                }
            }

            // The coroutine is tied to the fragment's lifecycle and is cancelled when the fragment
            // is destroyed.
            fragment.lifecycleScope.launch {
                updater.start()
            }
        }
    }
}
