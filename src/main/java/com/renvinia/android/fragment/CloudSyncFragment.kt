package com.renvinia.android.fragment

import com.renvinia.android.util.setUdfUsn

import com.renvinia.android.util.setShouldMigrateSyncToUdf

import com.renvinia.android.util.setUdfIsDirty

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.viewModels

import com.renvinia.CLZStringUtils
import com.renvinia.R
import com.renvinia.android.AppConstants
import com.renvinia.android.activity.CloudSyncActivity
import com.renvinia.android.CLZApplication
import com.renvinia.android.showSafely
import com.renvinia.android.database.Database
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.service.CloudSyncService
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.util.IntentUtils
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.shouldMigrateSyncToUdf
import com.renvinia.android.util.udfIsDirty
import com.renvinia.android.util.udfUsn
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.util.delegate
import kotlin.jvm.internal.Ref
import com.renvinia.databinding.FragmentCloudv2Binding

import org.apache.commons.lang3.StringUtils

import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Base sync screen; a subclass supplies only cloudSyncServiceClass. retainInstance is set in
 * onCreate, so fields outlive view recreation while the binding lives only between onCreateView
 * and onDestroyView.
 */
abstract class CloudSyncFragment : RoboORMSherlockFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentCloudv2Binding? = null
    /**
     * Last system-bar insets applied; updateBottomBars is rerun only when their top or bottom
     * differs from this value.
     */
    private var currentSystemBarsInsets: Insets? = null
    /**
     * The four counters feed the four labels in updateChangeDeleteLabels; when their sum is 0 and
     * udfAreSynced is true, the green close button is shown.
     */
    internal var numLocalAddEdit: Int = 0
    internal var numLocalDelete: Int = 0
    internal var numCloudAddEdit: Int = 0
    internal var numCloudDelete: Int = 0
    /**
     * Remembered so onViewCreated can reapply the enabled state to a newly inflated button.
     */
    private var mButtonEnabled: Boolean = false
    private var mIndeterminateProgressFragment: IndeterminateProgressFragment? = null
    /**
     * Keeps tryAndGetSyncState from starting a second fetch while one is in flight; didDoSyncState
     * clears it.
     */
    private var mIsGettingSyncState: Boolean = false
    /**
     * When true, the normal branch of didDoSyncState clears it and clicks the sync listener
     * itself; migrateSyncToUdf and setShouldSyncImmediately set it.
     */
    internal var mShouldSyncImmediately: Boolean = false
    internal var mDidIncreaseSuccessfulSyncSessions: Boolean = false
    /**
     * Listener currently on the sync button; onCreate starts it at the placeholder and
     * onViewCreated reattaches it to the new button.
     */
    private var mButtonOnClickListener: SyncButtonOnClickListener? = null
    private var mOnSaveInstanceStateCalled: Boolean = false
    /**
     * Loaded in onCreate; alphaZeroAnimation keeps its end state through fill-after.
     */
    private lateinit var alphaZeroAnimation: Animation
    private lateinit var alphaOneAnimation: Animation
    private lateinit var fadeInAnimation: Animation
    private lateinit var fadeOutAnimation: Animation
    /**
     * Only udfAreSynced is read, in updateChangeDeleteLabels, to decide whether the close button
     * may appear.
     */
    val viewModel: MyViewModel by viewModels()
    /**
     * Close-button texts built once in onCreate; updateChangeDeleteLabels picks the image variant
     * while covers are still queued.
     */
    internal lateinit var imageSyncingButtonText: Spannable
    internal lateinit var doneButtonText: Spannable

    /**
     * Button listener that also carries its button title; setOnClickListener writes that title
     * onto the button.
     */
    abstract inner class SyncButtonOnClickListener : View.OnClickListener {
        abstract val syncButtonTitle: String
    }

    internal val binding: FragmentCloudv2Binding
        get() = _binding!!

    /**
     * Set in onCreate before super runs; isConnected depends on it.
     */
    private lateinit var connectivityManager: ConnectivityManager

    /**
     * Concrete service class bound in onActivityCreated and unbound in onDestroy.
     */
    abstract val cloudSyncServiceClass: Class<out CloudSyncService>

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; tryStartSync and the
     * cancel listener dereference it with !!, so they require the service to be bound.
     */
    internal var cloudSyncService: CloudSyncService? = null

    /**
     * The service listener is registered before onServiceConnectedSync is launched, so events
     * raised during that call already reach this fragment; the coroutine runs in lifecycleScope
     * and is cancelled when the fragment is destroyed.
     */
    private val cloudSyncServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            cloudSyncService = (service as CloudSyncService.ServiceBinder).service
            cloudSyncService?.addSyncServiceListener(mSyncServiceListener)
            this@CloudSyncFragment.lifecycleScope.launch {
                onServiceConnectedSync(this@CloudSyncFragment)
            }
        }

        // Unregisters the listener and drops the reference, so isRunning reports false until the
        // next connection.
        override fun onServiceDisconnected(name: ComponentName) {
            cloudSyncService?.removeSyncServiceListener(mSyncServiceListener)
            cloudSyncService = null
        }
    }

    /**
     * App-wide singletons captured once at construction time.
     */
    internal val appConstants: AppConstants = CLZApplication.instance.appConstants
    internal val prefs: Prefs = CLZApplication.instance.prefs
    internal val database: Database = CLZApplication.instance.database
    internal val iapHelper: IapHelper = CLZApplication.instance.iapHelper

    /**
     * Registered on connect; removed in onServiceDisconnected and again in onDestroy.
     */
    private val mSyncServiceListener = CloudSyncFragmentSyncServiceListener(this)

    /**
     * Normal sync: startSync recounts local changes, refreshes the labels, then calls
     * tryStartSync.
     */
    private val mSyncOnClickListener = object : SyncButtonOnClickListener() {
        override fun onClick(v: View) {
            val license = iapHelper.license
            this@CloudSyncFragment.lifecycleScope.launch {
                startSync()
            }
        }

        override val syncButtonTitle: String
            get() = "Sync Changes"
    }

    /**
     * Used when this is the first sync and the cloud is empty: every record is marked dirty and
     * the update count and the udf usn are reset to 0, so the whole database is uploaded. Requires
     * lastSyncStateData, which didDoSyncState sets before installing this listener. When offline,
     * only an error dialog is shown.
     */
    private val mSyncForDirtyAllOnClickListener = object : SyncButtonOnClickListener() {
        override fun onClick(v: View) {
            if (isConnected()) {
                database.makeAllDirty()
                prefs.lastUpdateCount = 0
                // Copies the cloud clear count so that the cleared-cloud check in didDoSyncstate
                // (local count below cloud count) does not fire after this upload.
                prefs.lastClearCount = lastSyncStateData!!.clearCount
                prefs.setUdfUsn(0)
                prefs.setUdfIsDirty(true)
                // Recounted after makeAllDirty so the labels show the full upload size before the
                // sync begins.
                numLocalAddEdit = database.numberOfDirtyCollectibles
                numLocalDelete = database.deletedGUIDs.size
                updateChangeDeleteLabels()

                tryStartSync()
            } else {
                ThreeButtonDialogFragment.newInstance(null, "Not connected to the internet", "OK", null, null, null)
                    .show(this@CloudSyncFragment.childFragmentManager, null)
            }
        }

        override val syncButtonTitle: String
            get() = "Sync Changes"
    }

    /**
     * Needs a bound service; a sync that is not running is left untouched.
     */
    internal val mSyncCancelOnClickListener = object : SyncButtonOnClickListener() {
        override fun onClick(v: View) {
            val service = cloudSyncService!!
            if (service.isRunning) service.cancel(false, null)
        }

        override val syncButtonTitle: String
            get() = "Cancel"
    }

    /**
     * No-op listener used while the state is unknown or after an error, so the button keeps its
     * title but does nothing.
     */
    internal val mPlaceholderOnClickListener = object : SyncButtonOnClickListener() {
        override fun onClick(v: View) {}

        override val syncButtonTitle: String
            get() = "Sync Changes"
    }

    /**
     * Opens the account dialog; its dismiss listener reruns the login refresh and dialogDidDismiss
     * once the user is done.
     */
    private val mNoAccountOnClickListener = object : SyncButtonOnClickListener() {
        override fun onClick(v: View) {
            val fragment = AccountDialogFragment()
            fragment.setOnDismissListener(mAccountDialogOnDismissListener)
            fragment.show(this@CloudSyncFragment.childFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
        }

        override val syncButtonTitle: String
            get() = "Sync Changes"
    }

    /**
     * Positive hands the clear-cloud-and-upload flow to the package-level onPositiveButtonClicked
     * in a coroutine; neutral opens the different-account support page.
     */
    private val mDifferentAccountClearCloudClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            this@CloudSyncFragment.lifecycleScope.launch {
                com.renvinia.android.fragment.onPositiveButtonClicked(this@CloudSyncFragment)
            }
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appConstants.cloudV2DifferentAccountSupportURL)))
        }
    }

    /**
     * Same reset as the dirty-all sync listener, but without a connectivity check;
     * lastSyncStateData must be set, which holds because the dialog is only shown from
     * didDoSyncState.
     */
    private val mDifferentAccountMakeAllDirtyClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            database.makeAllDirty()
            prefs.lastUpdateCount = 0
            prefs.setUdfUsn(0)
            prefs.setUdfIsDirty(true)
            prefs.lastClearCount = lastSyncStateData!!.clearCount

            numLocalAddEdit = database.numberOfDirtyCollectibles
            numLocalDelete = database.deletedGUIDs.size
            updateChangeDeleteLabels()

            tryStartSync()
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appConstants.cloudV2DifferentAccountSupportURL)))
        }
    }

    /**
     * Leaves the sync UI and disables the button with the placeholder listener, so a new sync
     * needs a fresh visit to the screen.
     */
    private val mLocalErrorEncounteredClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            this@CloudSyncFragment.exitSyncUI()
            binding.syncButton.isEnabled = false
            this@CloudSyncFragment.setOnClickListener(binding.syncButton, this@CloudSyncFragment.mPlaceholderOnClickListener)
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}
    }

    internal fun addToFailedCoverTransfers(coverFilename: String) {}

    internal fun showCoverErrorReport() {}

    /**
     * Recounts dirty and deleted records so the labels are current before tryStartSync decides how
     * to sync.
     */
    internal fun startSync() {
        numLocalAddEdit = database.getNumberOfDirtyCollectibles()
        numLocalDelete = database.getDeletedGUIDs().size
        updateChangeDeleteLabels()

        tryStartSync()
    }

    /**
     * Shown when the cloud's clear count is ahead of the local one; positive re-uploads everything
     * exactly like the dirty-all listener, provided a network is present.
     */
    private val mCloudClearedClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            if (isConnected()) {
                database.makeAllDirty()
                prefs.lastUpdateCount = 0
                prefs.setUdfUsn(0)
                prefs.setUdfIsDirty(true)
                prefs.lastClearCount = lastSyncStateData!!.clearCount

                numLocalAddEdit = database.numberOfDirtyCollectibles
                numLocalDelete = database.deletedGUIDs.size
                updateChangeDeleteLabels()

                tryStartSync()
            } else {
                ThreeButtonDialogFragment.newInstance(null, "Not connected to the internet", "OK", null, null, null)
                    .show(this@CloudSyncFragment.childFragmentManager, null)
            }
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appConstants.cloudV2ClearDatabaseSupportURL)))
        }
    }

    /**
     * lastSyncStateData is cleared first because tryAndGetSyncState skips fetching while a state
     * is stored; the placeholder set afterwards is replaced when didDoSyncState picks a new
     * listener.
     */
    internal val mSyncCanceledClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            exitSyncUI()
            // Failed cover transfers, if any, are reported only after the dialog is acknowledged.
            if (mFailedCoverTransfers.size > 0) this@CloudSyncFragment.showCoverErrorReport()
            lastSyncStateData = null
            this@CloudSyncFragment.lifecycleScope.launch {
                tryAndGetSyncState()
            }
            this@CloudSyncFragment.setOnClickListener(binding.syncButton, mPlaceholderOnClickListener)
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}
    }

    /**
     * Unlike the canceled path, the state is not refetched, so the button stays on the placeholder
     * until the screen is resumed again.
     */
    internal val mSyncErrorClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            exitSyncUI()
            this@CloudSyncFragment.setOnClickListener(binding.syncButton, mPlaceholderOnClickListener)
            if (mFailedCoverTransfers.size > 0) this@CloudSyncFragment.showCoverErrorReport()
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}
    }

    /**
     * Only the neutral button acts; it opens the account dialog and clears the stored state.
     */
    private val mNeedAccountClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            this@CloudSyncFragment.pushAccountFragment()
        }
    }

    /**
     * Positive opens an email chooser prefilled with a migration subject and the user name;
     * neutral opens the migration support page.
     */
    private val mSyncTheOldWayClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            val intent = IntentUtils.newEmailIntent(
                requireContext(),
                this@CloudSyncFragment.appConstants,
                "Cloudv1 Migration.",
                "",
                this@CloudSyncFragment.prefs.clzUserName
            )
            this@CloudSyncFragment.startActivity(Intent.createChooser(intent, "Send E-Mail..."))
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appConstants.cloudV2MigrationSupportURL)))
        }
    }

    /**
     * The sync UI is entered before the clear starts so the progress bars and disabled clear
     * button show while the package-level onYesClicked runs.
     */
    private val mConfirmClearClzCloudClickListener = object : ThreeButtonDialogFragment.OnYesNoClickListener() {
        override fun onYesClicked(fragment: ThreeButtonDialogFragment) {
            addToLog("Clearing Acme Cloud...")
            this@CloudSyncFragment.enterSyncUI()
            this@CloudSyncFragment.lifecycleScope.launch {
                com.renvinia.android.fragment.onYesClicked(this@CloudSyncFragment)
            }
        }

        override fun onNoClicked(fragment: ThreeButtonDialogFragment) {}
    }

    /**
     * Last fetched state; null means the next tryAndGetSyncState call will fetch again. Several
     * listeners dereference it with !!.
     */
    internal var lastSyncStateData: CloudSyncService.SyncStateData? = null
    /**
     * When non-empty, the canceled and error listeners call showCoverErrorReport after their
     * dialog is acknowledged.
     */
    internal val mFailedCoverTransfers: MutableList<String> = ArrayList()
    /**
     * Sent back to the activity as an extra by updateActivityResult.
     */
    internal var mHasSyncChanges: Boolean = false
    /**
     * Changed only inside posted runnables, so the adapter always reads it on the UI thread.
     */
    internal val logList: MutableList<String> = ArrayList()
    /**
     * Attached to the shared cover loader in onResume and detached in onPause.
     */
    private val lazyListener = CloudSyncFragmentLazyListener(this)

    /**
     * Safe to call from any thread because the add is posted; with no view present the entry is
     * dropped, not queued.
     */
    internal fun addToLog(logEntry: String) {
        view?.post {
            logList.add(logEntry)
            mLogAdapter.notifyDataSetChanged()
            scrollDownLog()
        }
    }

    /**
     * Adapter over logList; rows recycle their TextView and report themselves disabled, so entries
     * cannot be clicked.
     */
    internal val mLogAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return logList.size
        }

        override fun getItem(position: Int): Any {
            return logList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val textView: TextView
            if (convertView != null) {
                textView = convertView as TextView
            } else {
                textView = TextView(requireContext())
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            }

            // Guards a position past the end if the list shrank before the row was drawn.
            if (position < logList.size) {
                val text = logList.get(position)
                textView.setText(text)
            }

            return textView
        }

        override fun isEnabled(position: Int): Boolean {
            return false
        }

        override fun areAllItemsEnabled(): Boolean {
            return false
        }
    }

    /**
     * Posted so it runs after any adapter change posted earlier; an empty log leaves the selection
     * alone.
     */
    private fun scrollDownLog() {
        view?.post(Runnable {
            if (!logList.isEmpty()) {
                binding.logListView.setSelection(logList.size - 1)
            }
        })
    }

    /**
     * Rechecks login, then runs the package-level dialogDidDismiss in a coroutine once the account
     * dialog closes.
     */
    private val mAccountDialogOnDismissListener =
        object : RoboORMSherlockDialogFragment.OnDismissListener {
            override fun dialogDidDismiss(dialog: RoboORMSherlockDialogFragment) {
                this@CloudSyncFragment.refreshLoggedInAs()
                this@CloudSyncFragment.lifecycleScope.launch {
                    com.renvinia.android.fragment.dialogDidDismiss(this@CloudSyncFragment)
                }
            }
        }

    /**
     * Leaves the sync UI, then opens the IAP activity, but only while the fragment is attached,
     * since requireActivity would throw otherwise.
     */
    internal val onInvalidUserErrorListener: ThreeButtonDialogFragment.OnButtonClickListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                exitSyncUI()
                setOnClickListener(binding.syncButton, mPlaceholderOnClickListener)
                if (activity == null) {
                    return
                }
                val intent = Intent(requireActivity(), appConstants.iapActivityClass)
                startActivity(intent)
            }
        }

    /**
     * Leaves the sync UI and reopens the account dialog through showSafely with the account
     * listener.
     */
    internal val onInvalidLoginErrorListener: ThreeButtonDialogFragment.OnButtonClickListener =
        object : ThreeButtonDialogFragment.OnPositiveButtonClickListener() {
            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                exitSyncUI()
                setOnClickListener(binding.syncButton, mPlaceholderOnClickListener)

                val accountFragment = AccountDialogFragment()
                accountFragment.accountDialogFragmentListener = accountDialogFragmentListener
                accountFragment.showSafely(childFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
            }
        }

    private val accountDialogFragmentListener = CloudSyncAccountDialogListener()

    /**
     * The dialog is shown only if child state is not yet saved, since a fragment transaction after
     * onSaveInstanceState throws IllegalStateException.
     */
    private val mInvalidLoginOnClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
        override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
            val fragment = AccountDialogFragment()
            fragment.setOnDismissListener(mAccountDialogOnDismissListener)
            if (!this@CloudSyncFragment.childFragmentManager.isStateSaved) {
                fragment.show(this@CloudSyncFragment.childFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")
            }
        }

        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {}

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {}
    }

    /**
     * Gives a dialog found by tag its listener again after the fragment manager recreates it; a
     * missing tag or another fragment type is silently ignored.
     */
    private fun connectClickListener(fragmentTag: String, clickListener: ThreeButtonDialogFragment.OnButtonClickListener) {
        val fragment = childFragmentManager.findFragmentByTag(fragmentTag) as? ThreeButtonDialogFragment
        fragment?.setOnButtonClickListener(clickListener)
    }

    // Resets the cloud database of the current account
    internal suspend fun doClearClzCloud(): CLZResponse {
        // Both a missing context and a null service result become error responses, so callers
        // always get a CLZResponse.
        val context: Context = context ?: return CLZResponse.genericErrorResponse("No context found")
        return CloudSyncService.resetCLZCloudDBWithParameters(
            context,
            appConstants.connectUtilAppName,
            prefs,
            CloudSyncService.SyncParameters(requireActivity(), prefs, appConstants)
        ) ?: CLZResponse.genericErrorResponse("No response from the cloud")
    }

    /**
     * False when unbound, since a null service makes the comparison fail.
     */
    fun isRunning(): Boolean {
        return cloudSyncService?.isRunning == true
    }

    /**
     * A null listener clears both the click handler and the title; the listener is stored so
     * onViewCreated can restore it.
     */
    internal fun setOnClickListener(button: Button, listener: SyncButtonOnClickListener?) {
        button.setOnClickListener(listener)
        if (listener != null) {
            button.setText(listener.syncButtonTitle)
        } else {
            button.setText("")
        }
        mButtonOnClickListener = listener
    }

    /**
     * Fetches the cloud sync state and may handle a pending udf migration before handing the
     * result to didDoSyncState.
     */
    internal suspend fun tryAndGetSyncState() {
        val context: Context = context ?: return
        if (prefs.lastUpdateCount == -2) {
            // Was exported from Desktop
            return
        }

        // Skipped when unbound, logged out, already holding a state, or already fetching; callers
        // must clear lastSyncStateData to force a refetch.
        if (cloudSyncService == null || !StringUtils.isNotEmpty(prefs.clzUserName)
            || lastSyncStateData != null || mIsGettingSyncState
        ) {
            Log.d(LOG, "Skip getting sync state.")
            return
        }

        // The flag is set before the activity check, so a finishing activity stops here with the
        // flag still raised.
        mIsGettingSyncState = true
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        mIsGettingSyncState = true
        // Progress dialog dismissed in didDoSyncState, unless child state has been saved by then.
        mIndeterminateProgressFragment = IndeterminateProgressFragment.newInstance("", "Fetching sync state", false) {}
        mIndeterminateProgressFragment!!.show(childFragmentManager, null)


        // Local changes are counted before the fetch because they decide whether the udf migration
        // may be skipped.
        val hasChanges = (database.getNumberOfDirtyCollectibles() > 0 || database.getDeletedGUIDs().isNotEmpty())
        val servicePkgName: String = appConstants.connectUtilAppName
        val syncParameters = CloudSyncService.SyncParameters(requireActivity(), prefs, appConstants)
        var syncStateData: CloudSyncService.SyncStateData =
            CloudSyncService.getSyncState(
                context,
                servicePkgName,
                prefs,
                syncParameters
            )
        // The cloud holds custom field data only when its udf update count is above 0.
        val isUdfSet = syncStateData.udfUpdateCount > 0

        // Migration decision: without cloud udf data the flag is dropped; with udf data but no
        // local changes the flag is dropped, lastUpdateCount reset to 0 and the state fetched
        // again. Example: flag set, cloud udfUpdateCount 4, no dirty or deleted records, so a
        // second fetch runs from count 0; with local changes the flag stays for tryStartSync.
        if (prefs.shouldMigrateSyncToUdf) {
            if (!isUdfSet) {
                prefs.setShouldMigrateSyncToUdf(false)
            } else if (!hasChanges) {
                prefs.setShouldMigrateSyncToUdf(false)
                prefs.lastUpdateCount = 0

                // Built again after lastUpdateCount changes, since the parameters are constructed
                // from prefs.
                val retrySyncParameters =
                    CloudSyncService.SyncParameters(requireActivity(), prefs, appConstants)

                syncStateData = CloudSyncService.getSyncState(
                    context,
                    servicePkgName,
                    prefs,
                    retrySyncParameters
                )
            }
        }

        didDoSyncState(syncStateData)
    }

    /**
     * Stores the state and clears the fetch flag before checking for a view, so the state is kept
     * even when no screen is showing.
     */
    fun didDoSyncState(data: CloudSyncService.SyncStateData) {
        Log.d(LOG, "Got sync state:")
        lastSyncStateData = data

        mIsGettingSyncState = false

        if (view == null) {
            return
        }

        // Dismissing after state save would throw, so the progress dialog is left in that case.
        if (!childFragmentManager.isStateSaved) {
            mIndeterminateProgressFragment?.dismissAllowingStateLoss()
        }

        // Errors stop here; an invalid login gets a tagged dialog so onCreate can rebind its
        // listener, any other error shows the server message.
        if (data.response.isError) {
            if (!childFragmentManager.isStateSaved) {
                if (data.response.responseCode == CloudSyncService.SyncResponseCode.INVALID_LOGIN.code) {
                    val fragment =
                        ThreeButtonDialogFragment.newInstance(
                            "Invalid login",
                            "Please verify your login information to continue",
                            "Log in with Acme Account",
                            "Cancel",
                            null,
                            mInvalidLoginOnClickListener
                        )
                    fragment.showSafely(
                        childFragmentManager,
                        FRAGMENT_TAG_DIALOG_INVALID_LOGIN
                    )
                } else {
                    val fragment =
                        ThreeButtonDialogFragment.newInstance(
                            "Unable to get sync state",
                            data.response.responseMessage,
                            "OK",
                            null,
                            null,
                            null
                        )
                    fragment.showSafely(childFragmentManager, null)
                }
            }

            return
        }

        // Local markers are read once here and compared against the cloud values in the branch
        // chain below.
        val localLastChangeID = prefs.lastUpdateCount
        val localLastClearCount = prefs.lastClearCount
        val localLastSyncedUserID = prefs.lastSyncedUserID

        numLocalAddEdit = database.getNumberOfDirtyCollectibles()
        numLocalDelete = database.getDeletedGUIDs().size
        numCloudAddEdit = data.updates
        numCloudDelete = data.deletes

        // This blocks the calling thread until the collection count is read. Its result is not read
        // afterwards; only its side effects matter here.
        var preparedCount = 0L
        runBlocking {
            preparedCount = Ref.LongRef().also { com.renvinia.android.fragment.didDoSyncState(this@CloudSyncFragment, it) }.element
        }

        val currentUserName = prefs.clzUserName

        // Custom field changes count as one extra change on each side. Example: cloud
        // udfUpdateCount 7 and local udfUsn 5 give cloudHasUdfChanges, so numCloudAddEdit rises by
        // 1.
        var localHasUdfChanges = prefs.udfIsDirty
        val cloudHasUdfChanges = (data.udfUpdateCount > prefs.udfUsn)

        if (localHasUdfChanges) {
            ++numLocalAddEdit
        }
        if (cloudHasUdfChanges) {
            ++numCloudAddEdit
        }

        updateChangeDeleteLabels()

        // In debug builds the same values go to the on-screen log as well as to logcat.
        if (CLZApplication.DEBUG) {
            addToLog("local last usn: " + localLastChangeID)
            addToLog("local last synced user name: " + localLastSyncedUserID)
            addToLog("local last clear count: " + localLastClearCount)
            addToLog("local changes: " + numLocalAddEdit)
            addToLog("local removals: " + numLocalDelete)
            addToLog("cloud changes: " + numCloudAddEdit)
            addToLog("cloud removals: " + numCloudDelete)
            addToLog("cloud usn: " + data.updateCount)
            addToLog("udf usn: " + data.udfUpdateCount)
            addToLog("cloud clear count: " + data.clearCount)
            addToLog("cloud user name: " + data.userID)
            addToLog("current user name: " + StringUtils.defaultString(currentUserName))
        }

        Log.d(LOG, "local last usn: " + localLastChangeID)
        Log.d(LOG, "local last synced user name: " + localLastSyncedUserID)
        Log.d(LOG, "local last clear count: " + localLastClearCount)
        Log.d(LOG, "local changes: " + numLocalAddEdit)
        Log.d(LOG, "local removals: " + numLocalDelete)
        Log.d(LOG, "cloud changes: " + numCloudAddEdit)
        Log.d(LOG, "cloud removals: " + numCloudDelete)
        Log.d(LOG, "cloud usn: " + data.updateCount)
        Log.d(LOG, "cloud clear count: " + data.clearCount)
        Log.d(LOG, "cloud user name: " + data.userID)

        // With no local update count yet, cloud deletions cannot apply. Example: localLastChangeID
        // 0 and data.deletes 3 give numCloudDelete 0, so hasChanges ignores those 3.
        if (localLastChangeID <= 0) {
            // first time sync
            numCloudDelete = 0
        }

        val hasChanges = numLocalAddEdit + numLocalDelete + numCloudAddEdit + numCloudDelete > 0

        // Branches are checked in order and only the first match acts. A non-empty last synced
        // user that differs, ignoring case, from the cloud user while the cloud has content leads
        // to the clear-cloud-and-upload dialog; an empty last user skips both account branches.
        if (StringUtils.isNotEmpty(localLastSyncedUserID) && !CLZStringUtils.equalsCaseInsensitive(
                localLastSyncedUserID,
                data.userID
            )
            && (data.updateCount > 0 || numCloudDelete + numCloudAddEdit > 0)
        ) {
            Log.d(
                LOG,
                "different account popup: last-> " + localLastSyncedUserID + " from server-> " + data.userID
            )
            val fragment = ThreeButtonDialogFragment.newInstance(
                null,
                "This database was synced with a different Acme Account. Would you like to clear your Acme Cloud and upload this database?",
                "Yes",
                "More info",
                "Cancel",
                mDifferentAccountClearCloudClickListener
            )
            fragment.showSafely(
                childFragmentManager,
                FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_CLEAR_CLOUD
            )
        } else if (StringUtils.isNotEmpty(localLastSyncedUserID)
            && !CLZStringUtils.equalsCaseInsensitive(
                localLastSyncedUserID,
                data.userID
            )
        ) {
            Log.d(
                LOG,
                "different account popup: last-> " + localLastSyncedUserID + " from server-> " + data.userID
            )
            val fragment = ThreeButtonDialogFragment.newInstance(
                null,
                "This database was synced with a different Acme Account. Would you like to upload this database?",
                "Yes",
                "More info",
                "Cancel",
                mDifferentAccountMakeAllDirtyClickListener
            )
            fragment.showSafely(
                childFragmentManager,
                FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_DIRTY_ALL
            )
        } else if (localLastChangeID == -1 && data.updates + data.deletes == 0) {
            Log.d(LOG, "first time sync + clound empty -> dirty all click listener set")
            setOnClickListener(binding.syncButton, mSyncForDirtyAllOnClickListener)
            binding.syncButton.isEnabled = true
            updateChangeDeleteLabels()
        } else if (localLastChangeID == -1 && data.updates + data.deletes > 0) {
            Log.d(LOG, "first time sync + clound non empty -> sync the old way")
            val fragment = ThreeButtonDialogFragment.newInstance(
                "Cloud V2",
                "The last time this device was synced with Cloud v1. Contact support to migrate to Cloud v2",
                "Contact support",
                "More info",
                "OK",
                mSyncTheOldWayClickListener
            )
            fragment.showSafely(
                childFragmentManager,
                FRAGMANT_TAG_DIALOG_SYNC_THE_OLD_WAY
            )

            updateChangeDeleteLabels()
        } else if (localLastChangeID > 0 && localLastClearCount < data.clearCount) {
            Log.d(
                LOG,
                "cloud collection reset: last-> " + localLastClearCount + " from server-> " + data.clearCount
            )
            val fragment = ThreeButtonDialogFragment.newInstance(null,
                "You cleared your collection in Acme Cloud. You can upload this database or start with a new one. Upload this database?",
                "Upload this database",
                "More info",
                "Cancel",
                mCloudClearedClickListener
            )
            fragment.showSafely(
                childFragmentManager,
                FRAGMENT_TAG_DIALOG_CLOUD_CLEARED
            )
        } else {
            // Normal case: the button is enabled only when some side has changes, udf changes
            // included.
            Log.d(LOG, "All OK")

            updateChangeDeleteLabels()

            setSyncButtonEnabled(hasChanges || localHasUdfChanges || cloudHasUdfChanges)
            setOnClickListener(binding.syncButton, mSyncOnClickListener)

            // The flag is cleared before the click so a later state fetch cannot start a second
            // sync.
            if (mShouldSyncImmediately) {
                mShouldSyncImmediately = false
                mSyncOnClickListener.onClick(binding.syncButton)
            }
        }

        // Any branch that left the button enabled also gets the hint in the log.
        if (binding.syncButton.isEnabled) {
            addToLog("Tap \u201cSync Changes\u201d to start processing the changes")
        }

        // Reached by every branch, so clearing the cloud is possible once a state was fetched
        // without error.
        binding.clearCloudButton.isEnabled = true
    }

    /**
     * Any active network counts as connected; reachability of the server is not checked.
     */
    private fun isConnected(): Boolean {
        return connectivityManager.activeNetworkInfo != null
    }

    /**
     * Called when the IAP activity returns; the state is dropped so the next tryAndGetSyncState
     * fetches again, and the log is cleared on the UI thread.
     */
    private fun reset() {
        lastSyncStateData = null

        view?.post(Runnable {
            logList.clear()
            mLogAdapter.notifyDataSetChanged()
        })
    }

    /**
     * Stored state is dropped so the next fetch reflects the account chosen in the dialog.
     */
    private fun pushAccountFragment() {
        val fragment = AccountDialogFragment()

        fragment.show(childFragmentManager, "FRAGMENT_TAG_ACCOUNT_DIALOG")

        lastSyncStateData = null
    }

    /**
     * After the migrating sync: the flag is dropped and the state is fetched anew from update count
     * 0, so the next sync brings every item down again with its custom field values.
     */
    internal suspend fun migrateSyncToUdf() {
        prefs.setShouldMigrateSyncToUdf(false)
        prefs.lastUpdateCount = 0
        // Makes the normal branch of didDoSyncState start the sync as soon as the refetched state
        // arrives.
        mShouldSyncImmediately = true
        lastSyncStateData = null
        tryAndGetSyncState()
    }

    private fun refreshLoggedInAs() {
        val clzUserName = prefs.clzUserName
        StringUtils.isNotBlank(clzUserName)
    }

    /**
     * Requires a bound service. A running sync only gets an error dialog; otherwise a first sync
     * means lastUpdateCount is exactly 0.
     */
    private fun tryStartSync() {
        val service = cloudSyncService!!
        if (!service.isRunning) {
            val isFirstTimeSync = (prefs.lastUpdateCount == 0)

            val license = iapHelper!!.getLicense()

            var syncParameters = CloudSyncService.SyncParameters(requireActivity(), prefs, appConstants)
            if (prefs.shouldMigrateSyncToUdf) {
                // Elvis binds tighter than the comparison, so a missing state counts as 0 and
                // migration is ruled out.
                var canMigrateToUdf = lastSyncStateData?.udfUpdateCount ?: 0 > 0
                val hasChanges = (database.getNumberOfDirtyCollectibles() > 0 || database.getDeletedGUIDs().isNotEmpty())

                // Without local changes or cloud udf data the flag is dropped and a normal sync
                // runs; otherwise the sync is sent with the field-set version from before udf.
                if (!hasChanges || !canMigrateToUdf) {
                    prefs.setShouldMigrateSyncToUdf(false)
                } else {
                    syncParameters = syncParameters.copy(
                        mDatasetVersion = appConstants.lastCloudV2FieldSetVersionBeforeUdf
                    )
                }
            }

            service.start(syncParameters, false, license, isFirstTimeSync)
        } else {
            val dialogFragment = ThreeButtonDialogFragment.newInstance("Error", "Sync is still running")
            dialogFragment.show(childFragmentManager)
        }
    }

    /**
     * Stored as well as applied, so onViewCreated can restore it.
     */
    internal fun setSyncButtonEnabled(buttonEnabled: Boolean) {
        mButtonEnabled = buttonEnabled
        binding.syncButton.setEnabled(mButtonEnabled)
    }

    /**
     * Logs the error, then shows a tagged dialog only while the activity is alive.
     */
    private fun localErrorEncountered(error: String) {
        addToLog(error)

        if (activity == null || requireActivity().isFinishing) {
            return
        }

        val dialogFragment = ThreeButtonDialogFragment.newInstance("Sync Error", error, "OK", null, null, mLocalErrorEncounteredClickListener)
        dialogFragment.show(childFragmentManager, FRAGMENT_TAG_DIALOG_LOCAL_ERROR_ENCOUNTERED)
    }

    /**
     * View changes are posted; scrolling is posted separately and runs afterwards.
     */
    internal fun enterSyncUI() {
        view?.post(Runnable {
            binding.syncProgressBar.visibility = View.VISIBLE
            binding.syncProgressBar.setProgressMessage("Syncing " + appConstants.collectibleNamePlural.lowercase(Locale.ROOT) + "...")
            binding.spinningProgressBar.visibility = View.VISIBLE
            binding.syncWarningTextView.visibility = View.GONE
            binding.clearCloudButton.isEnabled = false
        })
        scrollDownLog()
    }

    /**
     * The clear button is enabled only when the last state reports cloud entries; a null state or
     * a total of 0 disables it.
     */
    internal fun exitSyncUI() {
        view?.post(Runnable {
            binding.syncProgressBar.visibility = View.GONE
            binding.spinningProgressBar.visibility = View.GONE
            binding.clearCloudButton.isEnabled = (lastSyncStateData?.total ?: 0) > 0
        })
    }

    /**
     * Skipped when detached; otherwise the change flag goes back to the activity under the result
     * code.
     */
    internal fun updateActivityResult() {
        if (activity != null) {
            val resultIntent = Intent()
            resultIntent.putExtra("INTENT_RESULT_HAS_SYNC_CHANGES", mHasSyncChanges)
            requireActivity().setResult(CloudSyncActivity.INTENT_RESULT_CODE, resultIntent)
        }
    }

    /**
     * Binds through the application context, and onDestroy unbinds through it too; the two must
     * use the same context. BIND_AUTO_CREATE starts the service if needed.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val serviceIntent = Intent(requireActivity(), cloudSyncServiceClass)
        requireActivity().getApplicationContext().bindService(serviceIntent, cloudSyncServiceConnection, Context.BIND_AUTO_CREATE)
        mOnSaveInstanceStateCalled = false
    }

    /**
     * Only the IAP request resets the screen.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_IAP_ACTIVITY) {
            reset()
        }
    }

    /**
     * The connectivity manager is set before super.onCreate. The retained instance keeps
     * listeners, counters and state across configuration changes, and tagged dialogs that survived
     * are given their listeners again here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        super.onCreate(savedInstanceState)
        retainInstance = true

        setHasOptionsMenu(true)

        mButtonOnClickListener = mPlaceholderOnClickListener

        alphaZeroAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_zero)
        alphaZeroAnimation.isFillEnabled = true
        alphaZeroAnimation.setFillAfter(true)
        alphaOneAnimation = AnimationUtils.loadAnimation(activity, R.anim.alpha_one)
        fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_in)
        fadeOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.fade_out)

        connectClickListener(FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_CLEAR_CLOUD, mDifferentAccountClearCloudClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_DIRTY_ALL, mDifferentAccountMakeAllDirtyClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_LOCAL_ERROR_ENCOUNTERED, mLocalErrorEncounteredClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_SYNC_CANCELED, mSyncCanceledClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_SYNC_ERROR, mSyncErrorClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_NEED_ACCOUNT, mNeedAccountClickListener)
        connectClickListener(FRAGMANT_TAG_DIALOG_SYNC_THE_OLD_WAY, mSyncTheOldWayClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_CLOUD_CLEARED, mCloudClearedClickListener)
        connectClickListener(FRAGMENT_TAG_DIALOG_CONFIRM_CLEAR_CLOUD, mConfirmClearClzCloudClickListener)
        // The invalid-login dialog is rebound through bindListener, not connectClickListener.
        ThreeButtonDialogFragment.bindListener(childFragmentManager, FRAGMENT_TAG_DIALOG_INVALID_LOGIN, mInvalidLoginOnClickListener)

        // The image variant adds a smaller second line saying images keep loading in the
        // background.
        val builder = SpannableStringBuilder()
        builder.append("Done! You can close this screen now.", StyleSpan(Typeface.BOLD), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("\n(images will continue to download in background)", RelativeSizeSpan(0.75f), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        imageSyncingButtonText = SpannableString.valueOf(builder)

        val builder2 = SpannableStringBuilder()
        builder2.append("Done! You can close this screen now.", StyleSpan(Typeface.BOLD), SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
        doneButtonText = SpannableString.valueOf(builder2)

        // Looked up in the activity's fragment manager; when found, it gets the dismiss listener
        // again.
        val accountDialogFragment = requireActivity().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG") as AccountDialogFragment?
        if (accountDialogFragment != null) {
            accountDialogFragment.setOnDismissListener(mAccountDialogOnDismissListener)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_cloud, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflates with a wrapper carrying the current theme.
        val themedInflater = inflater.cloneInContext(ContextThemeWrapper(context, requireContext().getTheme()))
        _binding = FragmentCloudv2Binding.inflate(themedInflater, container, false)
        return binding.root
    }

    /**
     * Unregisters the listener and cancels a running sync with true before unbinding, so no sync
     * keeps reporting to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (cloudSyncService != null) {
            cloudSyncService!!.removeSyncServiceListener(mSyncServiceListener)
            if (cloudSyncService!!.isRunning) {
                cloudSyncService!!.cancel(true, null)
            }
        }
        requireActivity().getApplicationContext().unbindService(cloudSyncServiceConnection)
    }

    /**
     * Clears the binding so the destroyed view is not retained.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == R.id.cloud_menu_help) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appConstants.cloudManualURL)))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Pauses the shared cover loader and detaches the listener; onResume reverses both.
     */
    override fun onPause() {
        super.onPause()

        CLZApplication.instance.lazyCoverLoader.pause()
        CLZApplication.instance.lazyCoverLoader.listener = null
    }

    /**
     * Checks in order: the exported marker blocks sync; no network only logs; no user name gives
     * the account listener; otherwise the state is fetched.
     */
    override fun onResume() {
        super.onResume()

        if (prefs.lastUpdateCount == -2) {
            // Was exported from Desktop
            ThreeButtonDialogFragment.newInstance(
                "Acme Cloud Sync disabled",
                "This database was imported directly from " + appConstants.desktopAppName + " and can not be synced with the Acme Cloud. To enable cloud syncing, please clear your database on this device using: \u2019Side menu -> Maintenance -> Clear Database'",
                null,
                null,
                null,
                null
            ).show(childFragmentManager, null)
        } else if (!isConnected()) {
            addToLog("Your device is not connected, please connect to the Internet to start syncing.")
        } else if (StringUtils.isEmpty(prefs.clzUserName)) {
            setOnClickListener(binding.syncButton, mNoAccountOnClickListener)
            binding.syncButton.isEnabled = true
        } else {
            this@CloudSyncFragment.lifecycleScope.launch {
                tryAndGetSyncState()
            }
        }

        refreshLoggedInAs()

        // Refreshes labels from the retained counters when a state is already known.
        if (lastSyncStateData != null) {
            updateChangeDeleteLabels()
        }

        // show last log
        scrollDownLog()

        // The image progress bar is shown only when covers remain queued at resume.
        CLZApplication.instance.lazyCoverLoader.listener = lazyListener
        CLZApplication.instance.lazyCoverLoader.resume()
        if (CLZApplication.instance.lazyCoverLoader.getQueueSize() > 0) {
            binding.imageProgressBar.visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        mOnSaveInstanceStateCalled = true
    }

    /**
     * Rebuilds the view from retained fields: sync UI by service status, then the stored button
     * state and listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val service = cloudSyncService
        if (service != null && service.isRunning) {
            enterSyncUI()
        } else {
            exitSyncUI()
        }
        setSyncButtonEnabled(mButtonEnabled)
        setOnClickListener(binding.syncButton, mButtonOnClickListener)

        // The checkbox writes the preference at once on every toggle.
        binding.autoSyncCheckBox.setChecked(prefs!!.autoSyncEnabled())
        binding.autoSyncCheckBox.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked -> prefs!!.setAutoSyncEnabled(isChecked) })
        binding.autoSyncCheckBox.setButtonTintList(requireContext().getResources().getColorStateList(R.color.white))

        // The cloud link is shown only when a user name exists.
        if (!TextUtils.isEmpty(prefs!!.clzUserName)) {
            val viewCloudText = "View your Acme Cloud page: " + prefs!!.clzUserName
            val ss = SpannableString(viewCloudText)
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    // A running sync is canceled before the browser opens.
                    if (cloudSyncService != null) {
                        if (cloudSyncService!!.isRunning) {
                            cloudSyncService!!.cancel(false, null)
                        }
                    }

                    val path = "https://cloud.acme.example/" + prefs!!.clzUserName + "/" + appConstants!!.connectUtilAppName
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(path))
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)

                    ds.setColor(Color.WHITE)
                }
            }, 0, viewCloudText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.visitYourCloudTextView.setText(ss)
            binding.visitYourCloudTextView.setMovementMethod(LinkMovementMethod.getInstance())
            binding.visitYourCloudTextView.setVisibility(View.VISIBLE)
        } else {
            binding.visitYourCloudTextView.setVisibility(View.GONE)
        }

        // Hidden at first; updateChangeDeleteLabels shows it once nothing is left to sync.
        binding.greenCloseButton.visibility = View.GONE
        binding.greenCloseButton.text = imageSyncingButtonText
        binding.greenCloseButton.setOnClickListener { activity?.finish() }

        // Needs a fetched state, otherwise the click is ignored. Example: total 1 gives "entry",
        // total 3 gives "entries".
        binding.clearCloudButton.setOnClickListener {
            val data = lastSyncStateData ?: return@setOnClickListener
            val total = data.total
            val objectString = if (total == 1) "entry" else "entries"
            val message = ("This action will delete " + total + " Acme Cloud " + objectString
                    + " and might take a while to complete.")
            val fragment = ThreeButtonDialogFragment.newInstance("Are you sure?",
                message,
                "Yes",
                null,
                "No",
                mConfirmClearClzCloudClickListener
            )
            fragment.show(childFragmentManager, FRAGMENT_TAG_DIALOG_CONFIRM_CLEAR_CLOUD)
        }

        binding.logListView!!.setAdapter(mLogAdapter)

        val foreground: View = view.findViewById(R.id.rootFrameLayout)
        // Only a change in top or bottom inset reruns updateBottomBars; left or right changes are
        // ignored.
        foreground.doOnApplyWindowInsetsPadding { v, windowInsets, initialPadding ->
            val systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val currentInsets = currentSystemBarsInsets
            if (currentInsets == null || systemInsets.top != currentInsets.top
                || systemInsets.bottom != currentInsets.bottom
            ) {
                currentSystemBarsInsets = systemInsets
                updateBottomBars()
            }
        }
    }

    /**
     * Keeps the left, top and right padding and sets the bottom to the system bar inset, 0 when
     * none is known yet.
     */
    private fun updateBottomBars() {
        val bar: View = binding.bottomBar
        val extraBottom = currentSystemBarsInsets?.bottom ?: 0

        val l = bar.getPaddingLeft()
        val t = bar.getPaddingTop()
        val r = bar.getPaddingRight()

        bar.setPadding(l, t, r, extraBottom)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    /**
     * Posted, so it is dropped with no view. Example: all counters 0 with udfAreSynced true shows
     * the close button, with the image text while covers remain queued.
     */
    internal fun updateChangeDeleteLabels() {
        view?.post(Runnable {
            binding.numLocalAddEditTextView.setText(numLocalAddEdit.toString())
            binding.numLocalDeleteTextView.setText(numLocalDelete.toString())
            binding.numCloudAddEditTextView.setText(numCloudAddEdit.toString())
            binding.numCloudDeleteTextView.setText(numCloudDelete.toString())

            val changeAndDelete = numLocalAddEdit + numLocalDelete + numCloudAddEdit + numCloudDelete
            val udfInSync: Boolean = viewModel.udfAreSynced

            if (changeAndDelete == 0 && udfInSync) {
                if (CLZApplication.instance.lazyCoverLoader.getQueueSize() > 0) {
                    binding.greenCloseButton.text = imageSyncingButtonText
                } else {
                    binding.greenCloseButton.text = doneButtonText
                }
                binding.greenCloseButton.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Does nothing when unbound.
     */
    fun cancelSync() {
        val service: CloudSyncService = cloudSyncService ?: return
        service.cancel(false, null)
    }

    /**
     * Takes effect in the normal branch of the next didDoSyncState.
     */
    fun setShouldSyncImmediately(sync: Boolean) {
        mShouldSyncImmediately = sync
    }

    interface ClearCloudListener {
        fun onCloudCleared(response: CLZResponse)
    }

    /**
     * Tags let connectClickListener and bindListener find recreated dialogs.
     */
    companion object {
        private const val INSTANCE_STATE_SYNCBUTTON_ENABLED: String = "INSTANCE_STATE_SYNCBUTTON_ENABLED"
        private const val REQUEST_CODE_IAP_ACTIVITY: Int = 1337
        private const val FRAGMENT_TAG_INVALID_LOGIN_ERROR = "FRAGMENT_TAG_INVALID_LOGIN_ERROR"
        private const val FRAGMENT_TAG_INVALID_USER_ERROR = "FRAGMENT_TAG_INVALID_USER_ERROR"
        private const val FRAGMENT_TAG_DIALOG_SYNC_CANCELED = "FRAGMENT_TAG_DIALOG_SYNC_CANCELED"
        private const val FRAGMENT_TAG_DIALOG_SYNC_ERROR = "FRAGMENT_TAG_DIALOG_SYNC_ERROR"
        private const val FRAGMENT_TAG_DIALOG_CLOUD_CLEARED = "FRAGMENT_TAG_DIALOG_CLOUD_CLEARED"
        private const val FRAGMENT_TAG_DIALOG_NEED_ACCOUNT = "FRAGMENT_TAG_DIALOG_NEED_ACCOUNT"
        private const val FRAGMENT_TAG_DIALOG_SYNC_COMPLETED = "FRAGMENT_TAG_DIALOG_SYNC_COMPLETED"
        private const val FRAGMANT_TAG_DIALOG_SYNC_THE_OLD_WAY = "FRAGMANT_TAG_DIALOG_SYNC_THE_OLD_WAY"
        private const val FRAGMENT_TAG_DIALOG_INVALID_LOGIN = "FRAGMENT_TAG_DIALOG_INVALID_LOGIN"
        private const val FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_CLEAR_CLOUD ="FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_CLEAR_CLOUD"
        private const val FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_DIRTY_ALL = "FRAGMENT_TAG_DIALOG_DIFFERENT_ACCOUNT_DIRTY_ALL"
        private const val FRAGMENT_TAG_DIALOG_LOCAL_ERROR_ENCOUNTERED = "FRAGMENT_TAG_DIALOG_LOCAL_ERROR_ENCOUNTERED"
        private const val FRAGMENT_TAG_DIALOG_CONFIRM_CLEAR_CLOUD = "FRAGMENT_TAG_DIALOG_CONFIRM_CLEAR_CLOUD"
        internal const val LOG: String = "CloudSyncFragment"
    }

    /**
     * Holds udfAreSynced in a SavedStateHandle, starting at true; nothing in this class writes it.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        var udfAreSynced by handle.delegate(true)
    }
}
