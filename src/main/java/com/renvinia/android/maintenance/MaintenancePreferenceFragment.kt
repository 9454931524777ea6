/*
 * Builds a maintenance settings screen and runs the actions behind its entries: clearing the local
 * database, removing unused pick list entries, resetting the cloud sync counters, emailing
 * diagnostics and starting a legacy desktop import. Subclasses choose which categories appear by
 * calling the add...Category helpers from addPreferences. Dependencies come from the application
 * singleton in onCreate, before the screen is built. The clear, remove and reset actions first
 * show a ThreeButtonDialogFragment confirmation, and its positive-button listener starts the work.
 * Progress and results come back through listener callbacks that show or dismiss child dialogs,
 * and the two nullable lambda properties tell the host when a clear or a cloud reset has finished.
 */
package com.renvinia.android.maintenance

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceScreen
import com.renvinia.android.AppConstants
import com.renvinia.android.AppContainer
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DesktopImportActivity
import com.renvinia.android.database.Database
import com.renvinia.android.database.UnusedLookupItemsDeleter
import com.renvinia.android.fragment.DeleteDatabaseWorkFragment
import com.renvinia.android.fragment.DeterminateProgressDialogFragment
import com.renvinia.android.fragment.OldProgressDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.service.CloudSyncService
import com.renvinia.android.showSafely
import com.renvinia.android.util.FilePathHelper
import com.renvinia.android.util.IntentUtils
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.setUdfUsn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Implements OnDeleteDatabaseListener because the fragment passes itself to
 * deleteDatabaseAsynchronous, so the deletion start and end callbacks land in
 * onDeleteDatabaseStart and onDeleteDatabaseDidEnd below.
 */
abstract class MaintenancePreferenceFragment : PreferenceFragmentCompat(), DeleteDatabaseWorkFragment.OnDeleteDatabaseListener {


    /**
     * Set by the host and invoked from onDeleteDatabaseDidEnd, after the loading dialog has been
     * asked to close.
     */
    var didClearDatabaseListener: ((MaintenancePreferenceFragment) -> Unit)? = null
    /**
     * Invoked at the end of the reset coroutine launched on AppContainer.applicationIoScope. It
     * runs inside that coroutine, not through the Dispatchers.Main switch that
     * showResetCloudMessage makes.
     */
    var didUpdateFromCloudListener: ((MaintenancePreferenceFragment) -> Unit)? = null

    /**
     * This and the other lateinit dependencies are assigned in onCreate. Reading any of them
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var prefs: Prefs

    lateinit var appConstants: AppConstants

    lateinit var database: Database

    private lateinit var pickListInfoProvider: PickListInfoProvider

    private lateinit var filePathHelper: FilePathHelper

    private lateinit var iapHelper: IapHelper

    /**
     * Created in unusedLookupItemsDeleterWillStart and reused by the progress and end callbacks.
     * The safe calls make those callbacks do nothing if no dialog was created.
     */
    private var progressFragment: DeterminateProgressDialogFragment? = null
    /**
     * Replaced with a new work fragment on every confirmed clear, so it holds only the most recent
     * deletion.
     */
    var databaseWorkFragment: DeleteDatabaseWorkFragment? = null

    /**
     * Replaced on every confirmed removal. Keeping it in a property lets the coroutine launched in
     * lifecycleScope call start on it.
     */
    var unusedLookupItemsDeleter: UnusedLookupItemsDeleter? = null

    /**
     * The subclass returns the activity that the old import preference launches.
     */
    abstract fun getDesktopImportActivityClass(): Class<out DesktopImportActivity>

    /**
     * Called from onCreatePreferences with a new, empty screen. The add...Category helpers below
     * take this screen as their argument.
     */
    abstract fun addPreferences(screen: PreferenceScreen)

    /**
     * The dependencies are assigned before super.onCreate because
     * PreferenceFragmentCompat.onCreate calls onCreatePreferences. That call runs addPreferences,
     * whose helpers already read appConstants, iapHelper and prefs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        prefs = CLZApplication.instance.prefs
        appConstants = CLZApplication.instance.appConstants
        database = CLZApplication.instance.database
        pickListInfoProvider = CLZApplication.instance.pickListInfoProvider
        filePathHelper = CLZApplication.instance.filePathHelper
        iapHelper = CLZApplication.instance.iapHelper
        super.onCreate(savedInstanceState)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The screen is filled by the subclass first and only then set as preferenceScreen, so it
        // is shown with every category already in place.
        val screen = preferenceManager.createPreferenceScreen(preferenceManager.context)
        addPreferences(screen)
        preferenceScreen = screen
    }

    fun showLoading(message: String, subMessage: String?) {
        // Any existing loading dialog is dismissed first, so at most one dialog is kept under
        // FRAGMENT_TAG_LOADING.
        hideLoading()

        val loadingFragment = OldProgressDialogFragment.newInstance(message, subMessage)
        loadingFragment.showSafely(childFragmentManager, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_LOADING)
    }

    fun hideLoading() {
        val loadingFragment =
            childFragmentManager.findFragmentByTag(MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_LOADING) as? OldProgressDialogFragment
        // Dismissing after the state has been saved would throw IllegalStateException. In that
        // case the dialog is left showing.
        if (!childFragmentManager.isStateSaved && loadingFragment != null) {
            loadingFragment.dismiss()
        }
    }

    /**
     * The loading dialog stays up while DeleteDatabaseWorkFragment works, until
     * onDeleteDatabaseDidEnd hides it.
     */
    override fun onDeleteDatabaseStart(fragment: DeleteDatabaseWorkFragment) {
        @Suppress("SpellCheckingInspection")
        showLoading("Clearing database...", null)
    }

    override fun onDeleteDatabaseDidEnd(fragment: DeleteDatabaseWorkFragment) {
        hideLoading()

        didClearDatabaseListener?.invoke(this)
    }

    /**
     * Open so that a subclass can return its own DeleteDatabaseWorkFragment subtype for the clear
     * action.
     */
    open fun getNewDeleteDatabaseWorkFragment(): DeleteDatabaseWorkFragment {
        return DeleteDatabaseWorkFragment()
    }

    private val clearDatabaseButtonListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                // A new work fragment is created for each confirmation. It is added by tag and
                // then given this fragment as the listener for its start and end callbacks.
                databaseWorkFragment = getNewDeleteDatabaseWorkFragment()
                this@MaintenancePreferenceFragment.databaseWorkFragment?.let { frag ->
                    childFragmentManager.commit {
                        // add with a tag and no container id attaches the work fragment without
                        // any view.
                        add(frag, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_CLEAR_DATABASE_WORK)
                    }
                    frag.deleteDatabaseAsynchronous(this@MaintenancePreferenceFragment)
                }
            }
        }

    private val removeUnusedLookupItemsListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                // Without the basic license the click does nothing, and no message is shown.
                if (!iapHelper.license.canDoBasicAppStuff()) {
                    return
                }

                // runBlocking waits on the click-handling thread until the UDF definitions are
                // loaded, so they are ready before the deleter is built.
                val udfs = runBlocking {
                    database.helper.getUdfDefinitions()
                }
                val picklistStatBuilders = pickListInfoProvider.picklistInfoList
                val exceptions = pickListInfoProvider.removeUnusedExceptions
                unusedLookupItemsDeleter = UnusedLookupItemsDeleter(
                    picklistStatBuilders,
                    udfs,
                    exceptions,
                    database,
                    filePathHelper,
                    unusedLookupItemsDeleterListener,
                )
                // The deleter runs in lifecycleScope, so its coroutine is cancelled when this
                // fragment is destroyed. The safe call reads the property when the coroutine
                // starts.
                lifecycleScope.launch {
                    unusedLookupItemsDeleter?.start()
                }
            }
        }

    private val unusedLookupItemsDeleterListener: UnusedLookupItemsDeleter.Listener =
        object : UnusedLookupItemsDeleter.Listener {
            override fun unusedLookupItemsDeleterWillStart(deleter: UnusedLookupItemsDeleter) {
                // The dialog's cancel listener forwards to deleter.cancel(), so the user can stop
                // the run from the progress dialog.
                progressFragment = DeterminateProgressDialogFragment.newInstance(
                    "Removing unused pick list entries", null, null, 0, true,
                    object : DeterminateProgressDialogFragment.OnCancelListener {
                        override fun onProgressFragmentCancel(fragment: DeterminateProgressDialogFragment) {
                            deleter.cancel()
                        }
                    }
                )
                progressFragment?.show(childFragmentManager, FRAGMENT_TAG_PROGRESS)
            }

            override fun unusedLookupItemsDeleterProgress(
                deleter: UnusedLookupItemsDeleter, progress: Int, message: String
            ) {
                // The maximum is read from the deleter on every update instead of being fixed when
                // the dialog is created.
                progressFragment?.setMaxProgress(deleter.maxProgress)
                progressFragment?.setProgress(progress)
                progressFragment?.setMessage(message)
            }

            override fun unusedLookupItemsDeleterDidEnd(
                deleter: UnusedLookupItemsDeleter, response: UnusedLookupItemsDeleter.Response
            ) {
                progressFragment?.dismiss()
                // An error shows its message and returns. A cancelled run ends without any dialog,
                // because of the isCancelled check below.
                if (response.isError) {
                    ThreeButtonDialogFragment.newInstance(
                        "Error", response.responseMessage
                    ).show(childFragmentManager)
                    return
                }

                if (!response.isCancelled) {
                    // The noun is plural unless exactly one item was removed. For example, 1 gives
                    // "1 pick list item removed" and 3 gives "3 pick list items removed". Zero
                    // also gives the plural form: "0 pick list items removed".
                    ThreeButtonDialogFragment.newInstance(
                        "Remove unused pick list entries",
                        response.numRemoved.toString() + " pick list item" + (if (response.numRemoved == 1) "" else "s") + " removed"
                    ).show(childFragmentManager)
                }
            }
        }

    private val resetCloudButtonListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                // The reset runs in the application IO scope, not the fragment's lifecycle. The
                // activity is read once at the start, and if the fragment is no longer attached
                // the coroutine returns without doing anything.
                AppContainer.applicationIoScope.launch {
                    val context = this@MaintenancePreferenceFragment.activity
                        ?: return@launch

                    val appName = appConstants.connectUtilAppName
                    val service = CloudSyncService.SyncParameters(context, prefs, appConstants)
                    // The server's sync state is fetched first. If the response is an error, its
                    // message is shown and nothing is changed.
                    val getStateAnswer =
                        CloudSyncService.getFastSyncState(context, appName, prefs, service)
                    if (getStateAnswer.response.isError) {
                        showResetCloudMessage(
                            "Error",
                            getStateAnswer.response.responseMessage,
                        )
                        return@launch
                    }

                    val lastSyncedUserId = prefs.lastSyncedUserID
                    val lastUpdateCount = prefs.lastUpdateCount
                    val lastClearCount = prefs.lastClearCount
                    // The stored user id and counters are checked against the server state. Any
                    // result other than OK stops the reset and shows the enum name, for example
                    // "Sync analysis error: " followed by that name.
                    val analyseState = CloudSyncService.getSyncStateAnalysis(
                        lastSyncedUserId,
                        lastUpdateCount,
                        lastClearCount,
                        getStateAnswer,
                    )
                    if (analyseState != CloudSyncService.SyncState.OK) {
                        showResetCloudMessage(
                            "Error",
                            "Sync analysis error: " + analyseState.name,
                        )
                        return@launch
                    }

                    val dirtyCount = database.numberOfDirtyCollectibles
                    val deleteCount = database.deletedGUIDs.size
                    // The reset goes ahead only if there is nothing left to sync. For example, a
                    // server count of 42 against a stored count of 40 stops it. Equal counts with
                    // 2 dirty items and 1 deleted GUID also stop it, because 2 + 1 = 3 is not 0.
                    val someThingsToSync = getStateAnswer.updateCount != prefs.lastUpdateCount
                            || dirtyCount + deleteCount != 0
                    if (someThingsToSync) {
                        showResetCloudMessage(
                            "Database not in sync",
                            "Open the 'Sync With CLZ Cloud' screen and sync before using this option."
                        )
                        return@launch
                    }

                    // Auto sync is turned off, the update count and UDF usn are set to zero, and
                    // all local dirty flags are cleared. The host listener is called last, so it
                    // sees this reset state.
                    prefs.setAutoSyncEnabled(false)
                    prefs.lastUpdateCount = 0
                    prefs.setUdfUsn(0)
                    database.makeAllNonDirty()
                    didUpdateFromCloudListener?.invoke(this@MaintenancePreferenceFragment)
                }
            }
        }

    /**
     * The coroutine switches to the main thread before showing the dialog. If the fragment is
     * detached or its state is saved, the message is dropped without being shown.
     */
    private suspend fun showResetCloudMessage(title: String, message: String?) {
        withContext(Dispatchers.Main) {
            if (isAdded && !childFragmentManager.isStateSaved) {
                ThreeButtonDialogFragment.newInstance(title, message).show(childFragmentManager)
            }
        }
    }

    private val onNoSubscriptionForImportDialogListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                val activity: FragmentActivity? = this@MaintenancePreferenceFragment.activity
                startActivity(Intent(activity, appConstants.iapActivityClass))
            }
        }

    /**
     * The category is added to the screen before the preference is added to it, so the child
     * attaches to the same PreferenceManager. The other add...Category helpers follow the same
     * order.
     */
    fun addClearDatabaseCategory(preferenceScreen: PreferenceScreen) {
        val context = requireContext()
        val clearDatabaseCategory = PreferenceCategory(context)
        clearDatabaseCategory.key = "clearDatabaseCategory"
        clearDatabaseCategory.title = "Clear database"
        preferenceScreen.addPreference(clearDatabaseCategory)

        val clearDatabasePreference = Preference(context)
        clearDatabasePreference.key = "clearDatabase"
        clearDatabasePreference.title = "Clear Database"
        val itemName = appConstants.collectibleNamePlural.lowercase()
        // For a plural collectible name of "Books", the summary reads "Removes all books from your
        // local database".
        clearDatabasePreference.summary = "Removes all $itemName from your local database"
        clearDatabasePreference.setOnPreferenceClickListener {
            ThreeButtonDialogFragment.newInstance(
                "Clear Database", "Do you want to remove the entire database from your device?",
                "Yes", "Cancel", null,
                clearDatabaseButtonListener
            ).show(childFragmentManager, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_DIALOG_CLEAR_DATABASE)
            // Returning true marks the click as handled. The actual clearing starts only when the
            // dialog's positive button calls clearDatabaseButtonListener.
            true
        }
        clearDatabaseCategory.addPreference(clearDatabasePreference)
    }

    fun addManagePickListsCategeory(preferenceScreen: PreferenceScreen) {
        val context = requireContext()

        val pickListsCategory = PreferenceCategory(context)
        pickListsCategory.key = "lookupItemsCategory"
        pickListsCategory.title = "Manage Pick Lists"
        preferenceScreen.addPreference(pickListsCategory)

        val removeUnusedPickListItemsPreference = Preference(context)
        removeUnusedPickListItemsPreference.key = "removeUnusedLookupItems"
        removeUnusedPickListItemsPreference.title = "Remove all unused pick list entries"
        removeUnusedPickListItemsPreference.summary =
            "Removes all unused pick list entries from your database"
        removeUnusedPickListItemsPreference.setOnPreferenceClickListener {
            // Confirming this dialog runs removeUnusedLookupItemsListener. That listener checks
            // the license, builds the deleter and starts it.
            ThreeButtonDialogFragment.newInstance(
                "Remove unused pick list entries", "Do you want to remove all unused pick list entries from your database?",
                "Yes", "Cancel", null,
                removeUnusedLookupItemsListener
            ).show(childFragmentManager, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_DIALOG_UNUSED_LOOKUP_ITEMS)

            true
        }
        pickListsCategory.addPreference(removeUnusedPickListItemsPreference)
    }

    fun addClzCloudCategory(preferenceScreen: PreferenceScreen) {
        val context = requireContext()

        val clzCloudCategory = PreferenceCategory(context)
        clzCloudCategory.key = "clzCloudCategory"
        clzCloudCategory.title = "CLZ Cloud"
        preferenceScreen.addPreference(clzCloudCategory)

        val resetCloudPreference = Preference(context)
        resetCloudPreference.key = "resetCloud"
        resetCloudPreference.title = "Update all from CLZ Cloud"
        resetCloudPreference.summary =
            "Warning: only use this button when instructed by our support staff as this can corrupt your database!"
        resetCloudPreference.setOnPreferenceClickListener {
            // The collectible name is read at click time and lowercased for the confirmation
            // question.
            val name = appConstants.collectibleNamePlural.lowercase()
            ThreeButtonDialogFragment.newInstance(
                "Warning", "Are you sure you want to update all $name from CLZ Cloud?",
                "Yes", "Cancel", null,
                resetCloudButtonListener
            ).show(childFragmentManager, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_DIALOG_RESET_CLOUD)

            true
        }
        clzCloudCategory.addPreference(resetCloudPreference)
    }

    fun addDiagnosticsCategory(preferenceScreen: PreferenceScreen) {
        val context = requireContext()
        val diagnosticsCategory = PreferenceCategory(context)
        diagnosticsCategory.key = "diagnosticsCategory"
        diagnosticsCategory.title = "Diagnostics"
        preferenceScreen.addPreference(diagnosticsCategory)

        val diagnosticsPreference = Preference(context)
        diagnosticsPreference.key = "diagnostics"
        diagnosticsPreference.title = "Send diagnostic information"
        diagnosticsPreference.summary =
            "Note: only do this when instructed by our support staff"
        diagnosticsPreference.setOnPreferenceClickListener {
            // A chooser is opened for an email intent whose body is the license debug lines from
            // iapHelper joined by newlines, together with the stored user name.
            startActivity(
                Intent.createChooser(
                    IntentUtils.newEmailIntent(
                        requireContext(), appConstants, "License debug",
                        iapHelper.debugInfo.joinToString("\n"),
                        prefs.clzUserName
                    ), "Send E-Mail..."
                )
            )
            true
        }
        diagnosticsCategory.addPreference(diagnosticsPreference)
    }

    //region Old import
    fun addOldImportCategory(preferenceScreen: PreferenceScreen) {
        val context = requireContext()
        val oldImportCategory = PreferenceCategory(context)
        oldImportCategory.key = "oldImportCategory"
        oldImportCategory.title = "Old Import"
        preferenceScreen.addPreference(oldImportCategory)

        val oldImportPreference = Preference(context)
        oldImportPreference.key = "oldImport"
        oldImportPreference.title = "Old Import from " + appConstants.desktopAppName
        oldImportPreference.summary =
            "This is the old way of importing. This import supports less fields than CLZ Cloud syncing."
        oldImportPreference.setOnPreferenceClickListener {
            val license = iapHelper.license
            // Import is allowed if the license is either subscribed or grandfathered. Otherwise a
            // dialog offers "Manage subscriptions", which opens the IAP activity from
            // appConstants.
            if (!license.isSubscribed && !license.isGrandfathered) {
                ThreeButtonDialogFragment.newInstance(
                    "Subscription required",
                    "In order to use the direct import you need a valid subscription.",
                    "Manage subscriptions",
                    null,
                    "Cancel",
                    onNoSubscriptionForImportDialogListener
                ).show(childFragmentManager, MaintenancePreferenceFragment.Companion.FRAGMENT_TAG_NO_SUBSCRIPTION_FOR_IMPORT)
            } else {
                val intent = Intent(activity, getDesktopImportActivityClass())
                // The import is started through the host activity's startActivityForResult with
                // DesktopImportActivity.ACTIVITY_REQUEST_CODE, so the result goes to the activity
                // and not to this fragment. If there is no activity, nothing is started.
                activity?.startActivityForResult(intent, DesktopImportActivity.ACTIVITY_REQUEST_CODE)
            }

            true
        }
        oldImportCategory.addPreference(oldImportPreference)
    }
    //endregion

    companion object {
        /**
         * These tags name the child fragments and dialogs. FRAGMENT_TAG_LOADING is also used to
         * find the loading dialog again in hideLoading.
         */
        const val FRAGMENT_TAG_LOADING = "FRAGMENT_TAG_LOADING"
        const val FRAGMENT_TAG_DIALOG_CLEAR_DATABASE = "FRAGMENT_TAG_DIALOG_CLEAR_DATABASE"
        const val FRAGMENT_TAG_CLEAR_DATABASE_WORK = "FRAGMENT_TAG_CLEAR_DATABASE_WORK"

        const val FRAGMENT_TAG_DIALOG_UNUSED_LOOKUP_ITEMS =
            "FRAGMENT_TAG_DIALOG_UNUSED_LOOKUP_ITEMS"
        const val FRAGMENT_TAG_PROGRESS = "FRAGMENT_TAG_PROGRESS"

        const val FRAGMENT_TAG_NO_SUBSCRIPTION_FOR_IMPORT =
            "FRAGMENT_TAG_NO_SUBSCRIPTION_FOR_IMPORT"

        const val FRAGMENT_TAG_DIALOG_RESET_CLOUD = "FRAGMENT_TAG_DIALOG_RESET_CLOUD"
    }
}
