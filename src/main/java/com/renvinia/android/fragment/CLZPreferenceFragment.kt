/*
 * A settings screen that loads its preference hierarchy from XML, binds each control to a field in
 * Prefs, and reports what changed back to its host activity through the activity result. onCreate
 * takes the shared services from the application instance and restores the change flags;
 * onViewCreated then attaches a change or click listener to each preference it finds. Change
 * listeners write Prefs themselves and return false, so the framework never applies the value on
 * its own. Any change that affects other screens sets a flag and calls recordResults. Account
 * deletion runs as a chain: a subscription check, then a confirmation dialog, then a server
 * request. Subclasses supply showCoreUpdateSettings and may add extras in recordResultsInIntent.
 */
package com.renvinia.android.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.TemplateProvider
import com.renvinia.android.activity.CLZPreferenceActivity
import com.renvinia.android.activity.DesktopImportActivity
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.roboguice.AppThemeProvider
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.ContextUtils
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.MainTemplateXSLTransformer
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.QueryExecutor
import com.renvinia.android.util.XMLQueryBuilder
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils
import java.io.File

/**
 * Base settings fragment; the host activity reads the four result flags from the Intent that
 * recordResults sets on it.
 */
abstract class CLZPreferenceFragment : PreferenceFragmentCompat() {
    /**
     * Protected so subclasses can also ask for a main-list reload. It is saved in
     * onSaveInstanceState, but onCreate does not read it back.
     */
    protected var reloadMainListAfterClose: Boolean = false
    /**
     * The three flags below only go from false to true while the fragment lives. They are copied
     * into both the activity result and the saved state.
     */
    private var isThemeChanged: Boolean = false
    private var isTemplateChanged: Boolean = false
    private var didDirectImport: Boolean = false
    /**
     * Set from outside this class. It is read only by the two backdrop listeners, which keep those
     * settings coupled on tablets.
     */
    var inTabletMode: Boolean = false
    /**
     * Kept as a field so refreshTemplatePreference can update the template list when a theme
     * change switches the template.
     */
    private var templatePreference: ListPreference? = null

    /**
     * Assigned in onCreate; reading any of these before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var prefs: Prefs
    private lateinit var iapHelper: IapHelper
    private lateinit var templateXSLTransformer: MainTemplateXSLTransformer
    private lateinit var templateProvider: TemplateProvider
    private lateinit var appConstants: AppConstants
    private lateinit var appThemeProvider: AppThemeProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        // Services are fetched before super.onCreate so they are already set when the framework
        // calls back into this fragment.
        templateXSLTransformer = CLZApplication.instance.mainTemplateXSLTransformer
        prefs = CLZApplication.instance.prefs
        appConstants = CLZApplication.instance.appConstants
        templateProvider = CLZApplication.instance.templateProvider
        appThemeProvider = CLZApplication.instance.appThemeProvider
        iapHelper = CLZApplication.instance.iapHelper

        super.onCreate(savedInstanceState)

        // The retained instance outlives activity.recreate() from the theme listener, so the
        // change flags survive it without going through the Bundle. onCreate is not run again for
        // a retained fragment.
        retainInstance = true
        // The hierarchy is loaded here, not in onCreatePreferences, which is left empty.
        addPreferencesFromResource(R.xml.preferences)

        // These keys match the ones written in onSaveInstanceState. With no saved state, each flag
        // starts as false.
        isTemplateChanged = savedInstanceState?.getBoolean("RESULT_TEMPLATE_CHANGED") ?: false
        isThemeChanged = savedInstanceState?.getBoolean("RESULT_THEME_CHANGED") ?: false
        didDirectImport = savedInstanceState?.getBoolean("RESULT_DIRECT_IMPORT_DONE") ?: false
    }

    /**
     * Required by PreferenceFragmentCompat; preferences are already added in onCreate.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both backdrop preferences are looked up first because each one's listener updates the
        // other.
        val backdropShowOnListPreference = findPreference<CheckBoxPreference>(getString(R.string.pref_key_backdrop_in_list))
        val backdropShowBehindDetailsPreference = findPreference<CheckBoxPreference>(getString(R.string.pref_key_backdrop_behind_details))

        // A safe cast gives null if the key is missing or the type differs, and apply is then
        // skipped. Every binding below follows the same null-tolerant pattern.
        val scanSoundPreference = findPreference<Preference>(getString(R.string.pref_key_scan_sound)) as? CheckBoxPreference
        scanSoundPreference?.apply {
            isChecked = prefs.scanSoundEnabled
            // Values that are not Boolean are ignored. Returning false stops the framework from
            // applying newValue, so isChecked is set by hand after Prefs is written.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.scanSoundEnabled = value
                }
                false
            }
        }
        val scanVibratePreference = findPreference<Preference>(getString(R.string.pref_key_scan_vibrate)) as? CheckBoxPreference
        scanVibratePreference?.apply {
            isChecked = prefs.scanVibrateEnabled
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.scanVibrateEnabled = value
                }
                false
            }
        }
        val themePreference = findPreference<Preference>(getString(R.string.pref_key_theme)) as? ListPreference
        themePreference?.apply {
            // Names and identifiers come from the same provider, so entry i and value i describe
            // the same theme. The current theme's index selects the starting row.
            entries = appThemeProvider.themeNamesForPreferences
            entryValues = appThemeProvider.themeIdentifiersForPreferences
            setValueIndex(appThemeProvider.indexOfThemeInList(prefs.currentTheme))

            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val newValueString = newValue as? String
                if (newValueString != null) {
                    // The chosen identifier is turned back into a theme object. That object
                    // supplies the summary text and an optional preferred template.
                    val clzTheme = appThemeProvider.getThemeForIdentifier(newValueString)
                    prefs.currentTheme = clzTheme
                    summary = clzTheme.themeTitle

                    // The activity is recreated so the new theme is applied, and the steps below
                    // still run in this listener.
                    activity?.recreate()

                    isThemeChanged = true
                    // Results are recorded before refreshTemplatePreference sets
                    // isTemplateChanged. A template switch caused by the theme therefore reaches
                    // the result at the next recordResults, for example from onPause.
                    recordResults()

                    val templateForTheme = clzTheme.preferredTemplate
                    if (templateForTheme != null) {
                        prefs.template = templateForTheme
                        refreshTemplatePreference()
                    }
                }
                false
            }

            summary = prefs.currentTheme.themeTitle
        }
        templatePreference = findPreference<Preference>(getString(R.string.pref_key_template)) as? ListPreference
        templatePreference?.apply {
            val template = prefs.template
            entries = templateProvider.prefEntries
            entryValues = templateProvider.prefEntryValues
            // The row index is found in sortedTemplates, so prefEntries and prefEntryValues must
            // follow the same order as that list.
            setValueIndex(templateProvider.sortedTemplates.indexOf(template))
            summary = template.displayName

            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val newValueString = newValue as? String
                if (newValueString != null) {
                    // Entry values are numeric template IDs as strings. For example, "3" is parsed
                    // to 3, then getTemplateForID(3) gives the template, and its position in
                    // sortedTemplates becomes the selected row.
                    val templateIndex = Integer.parseInt(newValueString)
                    val clzTemplate = templateProvider.getTemplateForID(templateIndex)
                    prefs.template = clzTemplate
                    setValueIndex(templateProvider.sortedTemplates.indexOf(clzTemplate))
                    summary = clzTemplate.displayName

                    // The cached XSL is dropped so the next render builds from the newly chosen
                    // template.
                    templateXSLTransformer.invalidateCachedXSL()
                    isTemplateChanged = true
                    recordResults()
                }
                false
            }
        }
        // The four sorting and display options below, and shake-to-shuffle, change how the main
        // list looks. So each marks it for reload and pushes the result before writing Prefs.
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_sorting_ignore_collectible_sort_title))?.apply {
            isChecked = prefs.sortingIgnoreCollectibleSortTitles
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = value
                    prefs.sortingIgnoreCollectibleSortTitles = value
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_sorting_ignore_lookupitem_sort_name))?.apply {
            isChecked = prefs.sortingIgnoreLookUpItemSortNames
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = value
                    prefs.sortingIgnoreLookUpItemSortNames = value
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_display_show_collectible_sort_title))?.apply {
            isChecked = prefs.displayShowSortTitles
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = value
                    prefs.displayShowSortTitles = value
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_display_show_lookupitem_sort_name))?.apply {
            isChecked = prefs.displayShowSortNames
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = value
                    prefs.displayShowSortNames = value
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_shake_to_shuffle_enabled))?.apply {
            isChecked = prefs.isShakeToShuffleEnabled
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = value
                    prefs.isShakeToShuffleEnabled = value
                }
                false
            }
        }
        backdropShowOnListPreference?.apply {
            isChecked = prefs.showBackdropOnList
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val newValueBool = newValue as? Boolean
                if (newValueBool != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = newValueBool
                    prefs.showBackdropOnList = newValueBool

                    // On tablets, turning on the backdrop in the list also turns on the backdrop
                    // behind details. Setting isChecked in code does not fire the other
                    // preference's listener, so its Prefs value is written here directly.
                    if (inTabletMode && newValueBool) {
                        backdropShowBehindDetailsPreference?.isChecked = true
                        prefs.showBackdropBehindDetails = true
                    }
                }
                false
            }
        }
        backdropShowBehindDetailsPreference?.apply {
            isChecked = prefs.showBackdropBehindDetails
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val newValueBool = newValue as? Boolean
                if (newValueBool != null) {
                    reloadMainListAfterClose = true
                    recordResults()
                    isChecked = newValueBool
                    prefs.showBackdropBehindDetails = newValueBool

                    // This is the reverse of the rule above: on tablets, turning off the details
                    // backdrop also turns off the list backdrop. Together they keep the invariant
                    // that a list backdrop implies a details backdrop.
                    if (inTabletMode && !newValueBool) {
                        backdropShowOnListPreference?.isChecked = false
                        prefs.showBackdropOnList = false
                    }
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_download_backcovers))?.apply {
            // This setting uses method accessors on Prefs instead of a property, but the listener
            // pattern is the same.
            isChecked = prefs.downloadBackCoversEnabled()
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.setDownloadBackCoversEnabled(value)
                }
                false
            }
        }
        val indexInUiPreference = findPreference<Preference>(getString(R.string.pref_key_show_index_in_ui)) as? CheckBoxPreference
        indexInUiPreference?.apply {
            isChecked = prefs.showIndexInUi
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.showIndexInUi = value
                }
                false
            }
        }
        val myRatingInUiPreference = findPreference<Preference>(getString(R.string.pref_key_show_my_rating_in_ui)) as? CheckBoxPreference
        myRatingInUiPreference?.apply {
            isChecked = prefs.showMyRatingInUi
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.showMyRatingInUi = value
                }
                false
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_show_core_update_settings))?.apply {
            // Returning true marks the click as handled; what the screen shows is decided by the
            // subclass.
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    showCoreUpdateSettings()
                    return true
                }
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_on_screen_sync_button))?.apply {
            isChecked = prefs.showOnScreenSyncButton
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.showOnScreenSyncButton = value
                }
                false
            }
        }
        findPreference<CheckBoxPreference>(getString(R.string.pref_key_show_backup_suggestion_bar))?.apply {
            isChecked = prefs.showBackupSuggestionBar
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val value = newValue as? Boolean
                if (value != null) {
                    isChecked = value
                    prefs.showBackupSuggestionBar = value
                }
                false
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_delete_clz_account))?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Starts the deletion chain; sendDeleteClzAccountRequest checks subscriptions
                // before any confirmation is shown.
                sendDeleteClzAccountRequest()
                true
            }
        }
        findPreference<Preference>(getString(R.string.pref_key_show_ebay_preferences))?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                (activity as CLZPreferenceActivity).showEbayPreferences()
                true
            }
        }

        // Both debug flags are false in the companion, so these extra preferences are only added
        // when a flag is switched on.
        if (DEBUG_SENDDB) {
            val preference = Preference(requireContext())
            preference.title = "Send Database"
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                val dir = requireActivity().getExternalFilesDir(null)
                // The database file "database" is copied into the app's external files directory
                // as clzdebugdb.sqlite. A failed copy is only printed, and sharing still goes
                // ahead.
                val tempFilePath = dir!!.absolutePath
                val dbFile = requireActivity().getDatabasePath("database")
                try {
                    FileUtils.copyFile(dbFile, File(tempFilePath + File.separator + "clzdebugdb.sqlite"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val dbPathWithFilename = tempFilePath + File.separator + "clzdebugdb.sqlite"
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.type = "vnd.android.cursor.dir/email"
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(appConstants.supportEmailAddress))
                // The file is shared through a FileProvider whose authority is the package name
                // plus ".provider". The read-URI grant flag lets the chosen mail app open it.
                val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", File(dbPathWithFilename))
                emailIntent.putExtra(Intent.EXTRA_STREAM, uri)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sending Android Database")
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), 1234)
                false
            }

            preferenceScreen.addPreference(preference)
        }

        if (DEBUG_IMPORTDB) {
            val preference = Preference(requireContext())
            preference.title = "Import Database"
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener { _ ->
                val allLocations = FilePathHelper.getAllStorageLocations()

                var importFile: File? = null
                for (path in allLocations.values) {
                    val pathFile = File(path.absolutePath + File.separator + "Android" + File.separator + "media" + File.separator + "clzimport.sqlite")
                    Log.d(LOG, pathFile.absolutePath)
                    if (pathFile.exists()) {
                        importFile = pathFile
                        break
                    }
                }
                for (path in allLocations.values) {
                    // Skips the whole second pass when the first pass already found a file.
                    if (importFile != null)
                        break

                    val pathFile = File(path.absolutePath + File.separator + "clzimport.sqlite")
                    Log.d(LOG, pathFile.absolutePath)
                    if (pathFile.exists()) {
                        importFile = pathFile
                        break
                    }
                }
                if (importFile == null) {
                    val dir = requireActivity().getExternalFilesDir(null)
                    val tempFilePath = dir?.absolutePath
                    val pathFile = File(tempFilePath + File.separator + "clzimport.sqlite")
                    if (pathFile.exists()) {
                        importFile = pathFile
                    }
                }

                // With no file found, a snackbar is shown and the click is reported unhandled
                // without touching the database.
                if (importFile == null) {
                    CLZSnackBar.showSnackBar(activity, "Could not find import file", 0)
                    return@OnPreferenceClickListener false
                }
                try {
                    // The found file overwrites the app database file. The source is deleted
                    // afterward whether or not the copy worked.
                    FileUtils.copyFile(importFile, requireActivity().getDatabasePath("database"))
                    CLZSnackBar.showSnackBar(activity, "Import OK", 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CLZSnackBar.showSnackBar(activity, "Import Failed", 0)
                }
                importFile.delete()
                false
            }

            preferenceScreen.addPreference(preference)
        }

        // The list draws under its bottom padding. The padding is the system-bar bottom inset plus
        // the padding the helper passes in; for example, a 48px bar and 16px padding give 64px.
        listView.clipToPadding = false
        listView.doOnApplyWindowInsetsPadding { v, insets, padding ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottomInsets = systemBarInsets.bottom + padding.bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInsets)
        }
    }

    /**
     * Results are pushed on both resume and pause, so the activity holds the latest flags however
     * the screen is left.
     */
    override fun onResume() {
        super.onResume()

        recordResults()
    }

    override fun onPause() {
        super.onPause()

        recordResults()
    }

    /**
     * Positive button of the deletion confirmation dialog. It returns early if the fragment has no
     * context, meaning it is no longer attached.
     */
    private val deleteAccountListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            val context = this@CLZPreferenceFragment.context ?: return

            val activity = activity
            if (activity is RoboORMSherlockActivity) {
                activity.showIndeterminateLoadingDialog()
            }

            val appName = appConstants.getConnectUtilAppName()
            val version = ContextUtils.threeNumberAppVersionString(context)
            val screenSize = ContextUtils.getDeviceSizeForContext(context).xmlString
            // The "delete_account" query carries the app name, a three-part version string and the
            // device-size XML string.
            val conf = XMLQueryBuilder.XMLQueryBuilderVars("delete_account", appName, version, screenSize)
            val query = XMLQueryBuilder(conf)

            // The request runs in the fragment's lifecycle scope, so it is cancelled if the
            // fragment is destroyed while it waits.
            lifecycleScope.launch {
                val response = QueryExecutor.mangledQuery(
                    context,
                    appName,
                    prefs,
                    AppConstants.getServerBaseUrl() + "/mobile/app",
                    query.queryString(),
                    CLZResponse.DefaultParser()
                )

                // The activity is read again after the suspending call, because the one captured
                // before the request may no longer be the host.
                val activity2 = this@CLZPreferenceFragment.activity
                if (activity2 is RoboORMSherlockActivity) {
                    activity2.hideIndeterminateLoadingDialog()
                }

                if (response.isError) {
                    // The error dialog factory can return null, in which case nothing is shown.
                    val dialog = QueryExecutor.getNewGenericErrorDialogForResponse(response)
                    dialog?.show(childFragmentManager)
                } else {
                    // On success, the server's own message is shown under the "Deletion requested"
                    // title.
                    val newDialog = ThreeButtonDialogFragment.newInstance("Deletion requested", response.responseMessage)
                    newDialog.show(childFragmentManager)
                }
            }
        }
    }

    private val manageSubscriptionsListener = object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            // Positive button of the "ongoing subscriptions" dialog; it opens the Play Store
            // subscription management page.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions"))
            startActivity(intent)
        }
    }

    /**
     * A loading dialog is shown only when the host is a RoboORMSherlockActivity. It is hidden
     * again after checkRecurring returns, before a dialog is chosen by the response code.
     */
    private fun sendDeleteClzAccountRequest() {
        val activity = activity
        if (activity is RoboORMSherlockActivity) {
            activity.showIndeterminateLoadingDialog()
        }

        lifecycleScope.launch {
            val response = iapHelper.checkRecurring()
            val activity2 = this@CLZPreferenceFragment.activity
            if (activity2 is RoboORMSherlockActivity) {
                activity2.hideIndeterminateLoadingDialog()
            }

            // Response codes of the recurring subscription check
            when (response.responseCode) {
                // Codes 11 and 12 both lead to the same credentials message.
                11,
                12 -> {
                    val newDialog = ThreeButtonDialogFragment.newInstance("Request Failed", "Incorrect username/password combination.\nPlease log out, then log in again using the correct credentials.")
                    newDialog.show(childFragmentManager)
                }
                // Only this code opens the confirmation dialog whose "Yes" button runs
                // deleteAccountListener.
                310 -> {
                    val newDialog = ThreeButtonDialogFragment.newInstance(
                            "Delete CLZ Account",
                            "Are you sure you want to delete your CLZ Account?\nThis will delete your account, your cloud data and all your CLZ subscriptions: mobile, desktop and web-based.",
                            "Yes",
                            null,
                            "Cancel",
                            deleteAccountListener
                    )
                    newDialog.show(childFragmentManager)
                }
                // This code blocks deletion, and its positive button leads to subscription
                // management.
                311 -> {
                    val newDialog = ThreeButtonDialogFragment.newInstance("Request Failed",
                            "You still have ongoing subscriptions. Please cancel your ongoing subscriptions first.",
                            "Manage subscription",
                            null,
                            "Cancel",
                            manageSubscriptionsListener)
                    newDialog.show(childFragmentManager)
                }
                else -> {
                    val newDialog = ThreeButtonDialogFragment.newInstance("Error", response.responseMessage)
                    newDialog.show(childFragmentManager)
                }
            }
        }
    }

    /**
     * Each call builds a fresh Intent and replaces the activity's previous result. When the
     * fragment is detached, the call does nothing.
     */
    protected fun recordResults() {
        val intent = Intent()
        recordResultsInIntent(intent)
        val activity = activity
        activity?.setResult(CLZPreferenceActivity.ACTIVITY_RESULT_CODE, intent)
    }

    /**
     * Open so subclasses can add extras; an override must call super to keep these four keys.
     */
    open fun recordResultsInIntent(intent: Intent) {
        intent.putExtra("RESULT_THEME_CHANGED", isThemeChanged)
        intent.putExtra("RESULT_TEMPLATE_CHANGED", isTemplateChanged)
        intent.putExtra("RESULT_DIRECT_IMPORT_DONE", didDirectImport)
        intent.putExtra("RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE", reloadMainListAfterClose)
    }

    /**
     * The keys are the same as the result extras, and onCreate reads three of them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("RESULT_THEME_CHANGED", isThemeChanged)
        outState.putBoolean("RESULT_TEMPLATE_CHANGED", isTemplateChanged)
        outState.putBoolean("RESULT_DIRECT_IMPORT_DONE", didDirectImport)
        outState.putBoolean("RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE", reloadMainListAfterClose)
    }

    /**
     * Brings the template list in line with a template that the theme listener just stored in
     * Prefs. Unlike the template listener, it does not call recordResults.
     */
    private fun refreshTemplatePreference() {
        val template = prefs.template
        templatePreference?.setValueIndex(templateProvider.sortedTemplates.indexOf(template))
        templatePreference?.summary = template.displayName

        templateXSLTransformer.invalidateCachedXSL()
        isTemplateChanged = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a result of 1 from DesktopImportActivity counts as a direct import; all other
        // results are ignored.
        if (requestCode == DesktopImportActivity.ACTIVITY_REQUEST_CODE && resultCode == 1) {
            didDirectImport = true
            recordResults()
        }
    }

    /**
     * Called from the core-update-settings preference click; each subclass decides what to show.
     */
    abstract fun showCoreUpdateSettings()

    companion object {
        // Log tag used by the debug import search.
        private val LOG = CLZPreferenceFragment::class.java.simpleName

        private val DEBUG_SENDDB = false
        private val DEBUG_IMPORTDB = false
    }
}
