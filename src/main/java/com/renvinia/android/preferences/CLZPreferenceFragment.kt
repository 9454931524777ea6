/*
 * Builds a settings screen from the preferences XML and binds each preference to a typed property
 * on Prefs instead of letting the preference library store values itself. Change listeners write
 * the new value to Prefs, update the widget by hand, and set result flags (theme changed, template
 * changed, direct import done, reload main list) that recordResults copies into the host
 * activity's result Intent after every relevant change and on pause and resume. Those flags
 * survive configuration changes through the saved-state Bundle and retainInstance. The
 * account-deletion flow is a chain of coroutines and dialogs: a subscription check first, then a
 * confirmation, then the delete query. Subclasses supply showCoreUpdateSettings and can add extras
 * to the result.
 */
package com.renvinia.android.preferences

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceChangeListener
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.showSafely
import com.renvinia.android.TemplateProvider
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.enums.TimeDisplayFormat
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MainTemplateXSLTransformer
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.XMLQueryBuilder
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import java.io.File
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

/**
 * Subclasses must implement showCoreUpdateSettings and may extend recordResultsInIntent; the host
 * activity is expected to be a CLZPreferenceActivity for the eBay entry and a
 * RoboORMSherlockActivity for loading dialogs.
 */
abstract class CLZPreferenceFragment : PreferenceFragmentCompat() {

    lateinit var appConstants: AppConstants
    lateinit var prefs: Prefs
    /**
     * Only read by the two backdrop listeners, where it makes the list-backdrop and
     * details-backdrop switches depend on each other.
     */
    var inTabletMode: Boolean = false

    private lateinit var templateXslTransformer: MainTemplateXSLTransformer
    private lateinit var templateProvider: TemplateProvider
    private lateinit var appThemeProvider: AppThemeProvider
    private lateinit var mIapHelper: IapHelper

    /**
     * These flags only ever go from false to true within one screen session; they are reported to
     * the host through recordResults.
     */
    private var isTemplateChanged = false
    private var isThemeChanged = false
    private var didDirectImport = false
    /**
     * Public so subclasses or the host can set it; any listener that changes sorting, display or
     * backdrop options sets it.
     */
    var reloadMainListAfterClose = false
    /**
     * Kept as a field so refreshTemplatePreference can update it when a theme change also changes
     * the template.
     */
    private var templatePreference: ListPreference? = null

    /**
     * Shared services are read from the application singleton, so they are available before any
     * listener set up in onViewCreated can fire.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        templateXslTransformer = CLZApplication.instance.mainTemplateXSLTransformer
        prefs = CLZApplication.instance.prefs
        appConstants = CLZApplication.instance.appConstants
        templateProvider = CLZApplication.instance.templateProvider
        appThemeProvider = CLZApplication.instance.appThemeProvider
        mIapHelper = CLZApplication.instance.iapHelper

        super.onCreate(savedInstanceState)
        retainInstance = true

        // Must come after super.onCreate, because the base class creates the PreferenceManager
        // there and addPreferencesFromResource needs it.
        addPreferencesFromResource(R.xml.preferences)

        // On recreation, restores the three flags written in onSaveInstanceState so an earlier
        // theme, template or import change is still reported.
        savedInstanceState?.let { state ->
            isTemplateChanged = state.getBoolean("RESULT_TEMPLATE_CHANGED", false)
            isThemeChanged = state.getBoolean("RESULT_THEME_CHANGED", false)
            didDirectImport = state.getBoolean("RESULT_DIRECT_IMPORT_DONE", false)
        }
    }


    /**
     * Left empty because onCreate already inflates R.xml.preferences; inflating here as well would
     * add every preference twice.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // empty, preferences are added in onCreate()
    }

    /**
     * Re-sending the result on pause and on resume keeps the activity result current even if the
     * activity finishes without another change.
     */
    override fun onPause() {
        super.onPause()
        recordResults()
    }

    override fun onResume() {
        super.onResume()
        recordResults()
    }

    /**
     * Writes the flags under the same keys used for the result Intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("RESULT_THEME_CHANGED", isThemeChanged)
        outState.putBoolean("RESULT_TEMPLATE_CHANGED", isTemplateChanged)
        outState.putBoolean("RESULT_DIRECT_IMPORT_DONE", didDirectImport)
        outState.putBoolean("RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE", reloadMainListAfterClose)
    }


    /**
     * Every preference is looked up by key and bound only if it exists in the XML, except the
     * time-format entry, which must exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val showBackdropInList = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_backdrop_in_list))
        val showBackDropBehindDetails = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_backdrop_behind_details))


        // The safe cast yields null if the key maps to another preference type, and the binding is
        // then skipped.
        val scanSound = findPreference<Preference>(getString(R.string.pref_key_scan_sound)) as? SwitchPreferenceCompat
        scanSound?.let {
            it.isChecked = prefs.scanSoundEnabled
            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if (newValue is Boolean) {
                    val pSwitch = it
                    pSwitch.isChecked = newValue
                    prefs.scanSoundEnabled = newValue;
                }
                // Returning false stops the preference library from saving the value itself; the
                // switch was already updated by hand and the value lives only in Prefs.
                false
            }
        }

        val scanVibrate = findPreference<Preference>(getString(R.string.pref_key_scan_vibrate)) as? SwitchPreferenceCompat
        scanVibrate?.let {
            it.isChecked = prefs.scanVibrateEnabled
            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if (newValue is Boolean) {
                    val pSwitch = it
                    pSwitch.isChecked = newValue
                    prefs.scanVibrateEnabled = newValue;
                }
                false
            }
        }

        // Entries and values come from appThemeProvider, and the current theme is selected by its
        // index in that list.
        val theme = findPreference<Preference>(getString(R.string.pref_key_theme)) as? ListPreference
        theme?.let {
            val themeNames = appThemeProvider.themeNamesForPreferences
            it.entries = themeNames
            it.entryValues = appThemeProvider.themeIdentifiersForPreferences
            it.setValueIndex(appThemeProvider.indexOfThemeInList(prefs.currentTheme))

            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if (newValue is String) {
                    val theme = appThemeProvider.getThemeForIdentifier(newValue)
                    prefs.currentTheme = theme
                    it.summary = theme.themeTitle

                    // recreate rebuilds the activity, but the rest of this listener still runs
                    // first, so the flag and result are set before the new activity appears.
                    activity?.recreate()
                    isThemeChanged = true;

                    recordResults()

                    // A theme may bring its own template; switching to it updates the template
                    // list and flags a template change as well.
                    theme.preferredTemplate?.let { preferredTemplate ->
                        prefs.template = preferredTemplate
                        refreshTemplatePreference()
                    }
                }
                false
            }
            it.summary = prefs.currentTheme.themeTitle
        }

        // The selected row is found through sortedTemplates.indexOf, so it only matches when
        // prefEntryValues lists templates in the same order as sortedTemplates.
        templatePreference = findPreference<Preference>(getString(R.string.pref_key_template)) as? ListPreference
        templatePreference?.let {
            val selectedTemplate = prefs.template
            it.entries = templateProvider.prefEntries
            it.entryValues = templateProvider.prefEntryValues
            it.setValueIndex(templateProvider.sortedTemplates.indexOf(selectedTemplate))
            it.summary = selectedTemplate.displayName
            it.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
                if (newValue is String) {
                    // Entry values are template IDs stored as strings; for example "3" is parsed
                    // to 3 and looked up with getTemplateForID.
                    val newValueInt = Integer.parseInt(newValue)
                    val template = templateProvider.getTemplateForID(newValueInt)
                    prefs.template = template
                    it.setValueIndex(templateProvider.sortedTemplates.indexOf(template))
                    it.summary = template.displayName
                    // The cached XSL is built from the old template, so it is cleared to make the
                    // next render use the new one.
                    templateXslTransformer.invalidateCachedXSL()
                    isTemplateChanged = true
                    recordResults()
                }

                false
            }
        }

        val ignoreCollectibleSortTitle = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_sorting_ignore_collectible_sort_title))
        ignoreCollectibleSortTitle?.let {
            it.isChecked = prefs.sortingIgnoreCollectibleSortTitles
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    // Sort settings change the order of the main list, so the host is told to
                    // reload it when this screen closes.
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.sortingIgnoreCollectibleSortTitles = newValue
                }
                false
            }
        }

        val ignoreLookUpItemSortName = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_sorting_ignore_lookupitem_sort_name))
        ignoreLookUpItemSortName?.let {
            it.isChecked = prefs.sortingIgnoreLookUpItemSortNames
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.sortingIgnoreLookUpItemSortNames = newValue
                }
                false
            }
        }

        val showCollectibleSortTitle = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_display_show_collectible_sort_title))
        showCollectibleSortTitle?.let {
            it.isChecked = prefs.displayShowSortTitles
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.displayShowSortTitles = newValue
                }
                false
            }
        }

        val showLookUpItemSortName = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_display_show_lookupitem_sort_name))
        showLookUpItemSortName?.let {
            it.isChecked = prefs.displayShowSortNames
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.displayShowSortNames = newValue
                }
                false
            }
        }

        val shakeToShuffleEnabledSwitch = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_shake_to_shuffle_enabled))
        shakeToShuffleEnabledSwitch?.let {
            it.isChecked = prefs.isShakeToShuffleEnabled
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.isShakeToShuffleEnabled = newValue
                }
                false
            }
        }

        // Both backdrop switches are bound below; each listener can change the other switch, which
        // is why both were looked up up front.
        showBackdropInList?.let { showBackdrop ->
            showBackdrop.isChecked = prefs.showBackdropOnList
            showBackdrop.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    showBackdrop.isChecked = newValue
                    prefs.showBackdropOnList = newValue
                    // In tablet mode, turning the list backdrop on also turns the details backdrop
                    // on, so a list backdrop never appears without one behind the details.
                    if (inTabletMode) {
                        if (newValue) {
                            showBackDropBehindDetails?.isChecked = true
                            prefs.showBackdropBehindDetails = true
                        }
                    }
                }
                false
            }
        }
        showBackDropBehindDetails?.let {
            it.isChecked = prefs.showBackdropBehindDetails
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    reloadMainListAfterClose = true
                    recordResults()
                    it.isChecked = newValue
                    prefs.showBackdropBehindDetails = newValue
                    // Mirror rule: turning the details backdrop off in tablet mode also turns the
                    // list backdrop off. Setting isChecked in code does not call the other
                    // switch's listener.
                    if (inTabletMode) {
                        if (!newValue) {
                            showBackdropInList?.isChecked = false
                            prefs.showBackdropOnList = false
                        }
                    }
                }
                false
            }
        }

        // Unlike the sort and backdrop switches, this switch and the ones below only write to
        // Prefs and set no result flag.
        val downloadBackCoversSwitch = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_download_backcovers))
        downloadBackCoversSwitch?.let {
            it.isChecked = prefs.downloadBackCoversEnabled()
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    it.isChecked = newValue
                    prefs.setDownloadBackCoversEnabled(newValue)
                }
                false
            }
        }

        val showIndexInUiSwitch = findPreference<Preference>(getString(R.string.pref_key_show_index_in_ui)) as? SwitchPreferenceCompat
        showIndexInUiSwitch?.let {
            it.isChecked = prefs.showIndexInUi
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    it.isChecked = newValue
                    prefs.showIndexInUi = newValue
                }
                false
            }
        }

        val showMyRatingInUiSwitch = findPreference<Preference>(getString(R.string.pref_key_show_my_rating_in_ui)) as? SwitchPreferenceCompat
        showMyRatingInUiSwitch?.let {
            it.isChecked = prefs.showMyRatingInUi
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    it.isChecked = newValue
                    prefs.showMyRatingInUi = newValue
                }
                false
            }
        }

        // Click listeners return true to mark the click as handled.
        val showCoreUpdateSettingsPref = findPreference<Preference>(getString(R.string.pref_key_show_core_update_settings))
        showCoreUpdateSettingsPref?.let {
            it.onPreferenceClickListener = OnPreferenceClickListener {
                showCoreUpdateSettings()
                true
            }
        }

        val showOnScreenSyncButton = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_show_on_screen_sync_button))
        showOnScreenSyncButton?.let {
            it.isChecked = prefs.showOnScreenSyncButton
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    it.isChecked = newValue
                    prefs.showOnScreenSyncButton = newValue
                }
                false
            }
        }

        val showBackupSuggestionBar = findPreference<SwitchPreferenceCompat>(getString(R.string.pref_key_show_backup_suggestion_bar))
        showBackupSuggestionBar?.let {
            it.isChecked = prefs.showBackupSuggestionBar
            it.onPreferenceChangeListener = OnPreferenceChangeListener { pref, newValue ->
                if (newValue is Boolean) {
                    it.isChecked = newValue
                    prefs.showBackupSuggestionBar = newValue
                }
                false
            }
        }
        // Starts the two-step deletion flow in sendDeleteClzAccountRequest rather than deleting
        // straight away.
        val deleteClzAccount = findPreference<Preference>(getString(R.string.pref_key_delete_clz_account))
        deleteClzAccount?.let {
            it.onPreferenceClickListener = OnPreferenceClickListener {
                sendDeleteClzAccountRequest()
                true
            }
        }

        val emailPreference = findPreference<Preference>(getString(R.string.pref_key_show_ebay_preferences))
        emailPreference?.let {
            it.onPreferenceClickListener = OnPreferenceClickListener {
                (activity as CLZPreferenceActivity).showEbayPreferences()
                true
            }
        }

        // The non-null assertion makes this preference required in R.xml.preferences; the summary
        // shows the current format's display name.
        val timeFormatPreference = findPreference<Preference>(getString(R.string.pref_key_time_display_format))!!
        timeFormatPreference.summary = prefs.timeDisplayFormat.displayName
        timeFormatPreference.onPreferenceClickListener = OnPreferenceClickListener {
            val fragment = TimeDisplayFormatDialogFragment.newInstance(prefs.timeDisplayFormat.id)
            fragment.showSafely(childFragmentManager, TAG)
            true
        }
        // The dialog is shown with TAG and its result is received under the same TAG request key.
        // Tying the listener to viewLifecycleOwner removes it when the view is destroyed.
        childFragmentManager.setFragmentResultListener(TAG, viewLifecycleOwner) { _, bundle ->
            val pickedId = EnumSingleChoiceDialogFragment.getPickedId(bundle)
            val timeDisplayFormat = TimeDisplayFormat.fromId(pickedId)
            prefs.timeDisplayFormat = timeDisplayFormat
            timeFormatPreference.summary = timeDisplayFormat.displayName
            reloadMainListAfterClose = true
            recordResults()
        }

        // Debug-only entry that copies the database file to app external storage and offers it to
        // an email app.
        if (DEBUG_SENDDB) {
            val sendDbPreference = Preference(requireContext())
            sendDbPreference.title = "Send Database"
            sendDbPreference.onPreferenceClickListener = OnPreferenceClickListener { pref ->
                val outputDir = requireActivity().getExternalFilesDir(null)
                val externalFilePath = outputDir!!.absolutePath
                try {
                    // If the copy fails, the error is only printed and the share intent is still
                    // built for whatever file is at that path.
                    FileUtils.copyFile(
                        requireActivity().getDatabasePath("database"),
                        File(externalFilePath + File.separator + "clzdebugdb.sqlite")
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                val databasePath = "$externalFilePath${File.separator}clzdebugdb.sqlite"

                // The authority is the package name plus ".provider", and
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the shared file.
                val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(databasePath))
                val emailIntent =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "vnd.android.cursor.dir/email"
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(appConstants.supportEmailAddress))
                        putExtra(Intent.EXTRA_STREAM, uri)
                        putExtra(Intent.EXTRA_SUBJECT, "Sending Android Database")
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)


                    }
                startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), 1234)

                false
            }
            preferenceScreen.addPreference(sendDbPreference)
        }
        // Debug-only entry that replaces the app database with a file named clzimport.sqlite.
        if (DEBUG_IMPORTDB) {
            val importDbPreference = Preference(requireContext())
            importDbPreference.title = "Import Database"
            importDbPreference.onPreferenceClickListener = OnPreferenceClickListener { pref ->
                val storageLocations = FilePathHelper.getAllStorageLocations()

                var importFile: File? = null

                // Search order: Android/media under each storage location first, then each
                // location's root, then the app's external files directory; the first existing
                // file wins.
                for (location in storageLocations.values) {
                    val file = File(location.absolutePath + File.separator + "Android" + File.separator + "media" + File.separator + "clzimport.sqlite")
                    Log.d(LOG, file.absolutePath)
                    if (file.exists()) {
                        importFile = file
                        break;
                    }
                }
                if (importFile == null) {
                    for (location in storageLocations.values) {
                        if (importFile != null) {
                            break
                        }
                        val file = File(location.absolutePath + File.separator + "clzimport.sqlite")
                        Log.d(LOG, file.absolutePath)
                        if (file.exists()) {
                            importFile = file
                            break
                        }
                    }
                }

                if (importFile == null) {
                    val outputDir = requireActivity().getExternalFilesDir(null)
                    val file = File(outputDir?.absolutePath + File.separator + "clzimport.sqlite")
                    if (file.exists()) {
                        importFile = file
                    }
                }

                // With no file found, a snackbar is shown and the click returns early without
                // touching the database.
                if (importFile == null) {
                    CLZSnackBar.showSnackBar(activity, "Could not find import file", 0)
                    return@OnPreferenceClickListener false
                }

                // The import file is copied over the live database file; success or failure is
                // reported by snackbar.
                try {
                    FileUtils.copyFile(
                        importFile,
                        requireActivity().getDatabasePath("database")
                    )
                    CLZSnackBar.showSnackBar(activity, "Import OK", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CLZSnackBar.showSnackBar(activity, "Import Failed", 0)
                }
                // The import file is deleted whether the copy succeeded or not.
                importFile.delete()
                false
            }
            preferenceScreen.addPreference(importDbPreference)
        }
        // With clipToPadding off, list rows scroll into the bottom padding instead of being cut
        // off above it.
        listView.clipToPadding = false
        listView.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Only the bottom padding changes: the starting bottom padding plus the system-bar
            // inset, for example 8 + 48 = 56 px, so the last row can scroll clear of the
            // navigation bar.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, initialPadding.bottom + insets.bottom)
        }
    }

    /**
     * Called when the core-update settings entry is clicked.
     */
    abstract fun showCoreUpdateSettings()

    /**
     * Re-selects the template list row after prefs.template has been changed elsewhere (by a theme
     * with a preferred template) and clears the cached XSL.
     */
    private fun refreshTemplatePreference() {
        val selectedTemplate = prefs.template
        templatePreference?.let { templatePreference ->
            templatePreference.setValueIndex(templateProvider.sortedTemplates.indexOf(selectedTemplate))
            templatePreference.summary = selectedTemplate.displayName
        }
        templateXslTransformer.invalidateCachedXSL()
        isTemplateChanged = true
    }

    /**
     * A new Intent is built every time, so the result always carries all flags with their current
     * values rather than only the latest change.
     */
    fun recordResults() {
        val intent = Intent()
        recordResultsInIntent(intent)
        // The result code is fixed; the flags in the Intent are what vary.
        activity?.setResult(231, intent)
    }

    /**
     * Subclasses overriding this must call super to keep the four base extras in the result.
     */
    open fun recordResultsInIntent(intent: Intent) {
        intent.putExtra("RESULT_THEME_CHANGED", isThemeChanged)
        intent.putExtra("RESULT_TEMPLATE_CHANGED", isTemplateChanged)
        intent.putExtra("RESULT_DIRECT_IMPORT_DONE", didDirectImport)
        intent.putExtra("RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE", reloadMainListAfterClose)
    }



    /**
     * Runs when the deletion confirmation is accepted: builds a "delete_account" XML query from
     * app name, three-part version and device size and sends it.
     */
    private val deleteAccountListener: ThreeButtonDialogFragment.OnPositiveButtonClickListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener {
        override fun onPositiveButtonClicked(dialog: ThreeButtonDialogFragment) {
            // Returns without doing anything if the fragment is already detached.
            val context = context ?: return
            val activity = activity as? RoboORMSherlockActivity
            activity?.showIndeterminateLoadingDialog()
            val parser: CLZResponse.DefaultParser = CLZResponse.DefaultParser()
            val appName = appConstants.connectUtilAppName
            val appVersion = ContextUtils.threeNumberAppVersionString(context)
            val deviceSize = ContextUtils.getDeviceSizeForContext(context).xmlString
            val builderVars = XMLQueryBuilder.XMLQueryBuilderVars("delete_account", appName, appVersion, deviceSize)
            val builder = XMLQueryBuilder(builderVars)

            // lifecycleScope cancels the query if the fragment is destroyed, and the dialogs below
            // are then never shown.
            lifecycleScope.launch {
                val response = QueryExecutor.mangledQuery(context, appConstants.connectUtilAppName, prefs, "https://api.service.example/mobile/app", builder.queryString(), parser)
                (this@CLZPreferenceFragment.activity as? RoboORMSherlockActivity)?.hideIndeterminateLoadingDialog()

                if (response.isError) {
                    val dialog = QueryExecutor.getNewGenericErrorDialogForResponse(response)
                    // The error helper may return null, and in that case no dialog is shown.
                    dialog?.show(childFragmentManager)
                } else {
                    ThreeButtonDialogFragment.newInstance("Deletion requested", response.responseMessage).show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Step one of deletion: checks recurring subscriptions and, depending on the returned code,
     * shows a credentials error, the confirmation dialog or a subscriptions warning.
     */
    private fun sendDeleteClzAccountRequest() {

        (activity as? RoboORMSherlockActivity)?.showIndeterminateLoadingDialog()
        lifecycleScope.launch {
            // The loading dialog is hidden once this returns, before any result dialog is shown.
            val responseCode = mIapHelper.checkRecurring()
            (activity as? RoboORMSherlockActivity)?.hideIndeterminateLoadingDialog()

            when (responseCode.responseCode) {
                11, 12 -> {
                    ThreeButtonDialogFragment.newInstance("Request Failed", "Incorrect username/password combination.\nPlease log out, then log in again using the correct credentials.")
                        .show(childFragmentManager)
                }

                // Only this code leads to the confirmation dialog, whose "Yes" button runs
                // deleteAccountListener.
                310 -> {
                    ThreeButtonDialogFragment.newInstance(
                        "Delete Acme Account",
                        "Are you sure you want to delete your Acme Account?\nThis will delete your account, your cloud data and all your Acme subscriptions: mobile, desktop and web-based.",
                        "Yes",
                        null,
                        "Cancel",
                        deleteAccountListener
                    ).show(childFragmentManager)
                }

                // This code shows a warning whose positive button opens the store's subscription
                // page through manageSubscriptionsListener.
                311 -> {
                    ThreeButtonDialogFragment.newInstance(
                        "Request Failed",
                        "You still have ongoing subscriptions. Please cancel your ongoing subscriptions first.",
                        "Manage subscription",
                        null,
                        "Cancel",
                        manageSubscriptionsListener
                    ).show(childFragmentManager)
                }

                else -> {
                    // Any other code shows the message returned with the check.
                    ThreeButtonDialogFragment.newInstance("Error", responseCode.responseMessage).show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Opens the subscription management page with an ACTION_VIEW intent. It is declared after
     * sendDeleteClzAccountRequest but is only read when a dialog is built inside that method's
     * coroutine.
     */
    private val manageSubscriptionsListener: ThreeButtonDialogFragment.OnPositiveButtonClickListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener {
        override fun onPositiveButtonClicked(dialog: ThreeButtonDialogFragment) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(intent)
        }
    }

    /**
     * Only requestCode 578 with resultCode 1 sets didDirectImport; every other combination is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 578) {
            if (resultCode == 1) {
                didDirectImport = true
                recordResults()
            }
        }
    }

    companion object {

        /**
         * Both flags are false, so the send and import debug entries in onViewCreated are not
         * added.
         */
        private const val DEBUG_SENDDB = false
        private const val DEBUG_IMPORTDB = false

        private const val LOG = "CLZPreferenceFragment"
        /**
         * Used both as the fragment tag of the time-format dialog and as the fragment-result
         * request key.
         */
        private val TAG = "TimeDisplayFormatDialogFragment"
    }

}
