/*
 * Hosts the pick-list management screens in one panel. The activity is launched through Contract
 * with a single pick-list identifier, a UDF definition, or neither. With either extra, onCreate
 * installs a list fragment as the root. With neither, it installs a chooser fragment, and each
 * pick from it pushes a list fragment onto the back stack. Adding or picking an item in a list
 * opens a detail fragment; closing or dismissing it reloads the list. Fragments are found again by
 * tag after recreation, and the title is recomputed on every back-stack change.
 */
package com.renvinia.android.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.IPickItem
import com.renvinia.android.fragment.ManagePickListDetailDisplaySortNameFragment
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.fragment.ManagePickListFragment
import com.renvinia.android.fragment.ManagePickListFragmentSortName
import com.renvinia.android.fragment.ManagePickListRootFragment
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.util.doOnApplyWindowInsetsPadding

/**
 * Implements the root fragment's listener so that picks made in the chooser reach onInfoPicked.
 */
class ManagePickListsActivity : DialogWhenLargeActivity(), ManagePickListRootFragment.ManagePickListRootFragmentListener {

    private var mToolbar: Toolbar? = null
    private lateinit var mMainPanel: FrameLayout
    /**
     * Resolves the identifier extra back into a ManagePickListInfo in onCreate.
     */
    private lateinit var managePickListInfoProvider: PickListInfoProvider

    /**
     * Assigned only on the chooser path of onCreate; on the single-info and UDF paths it stays
     * uninitialized, so reading it there throws.
     */
    private lateinit var mManagePickListRootFragment: ManagePickListRootFragment
    private var mManagePickListFragment: ManagePickListFragment? = null
    /**
     * Holds the most recently shown detail fragment and is restored by tag on the chooser path
     * after recreation.
     */
    internal var mManagePickListDetailFragment: ManagePickListDetailFragment? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, which in AndroidX already recreates any saved fragments.
        managePickListInfoProvider = CLZApplication.instance.pickListInfoProvider

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_pick_lists)
        mToolbar = findViewById(R.id.toolbar)

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Keeps the activity open when the user touches outside its window while it is shown as a
        // floating window.
        setFinishOnTouchOutside(false)
        mMainPanel = findViewById(R.id.layout_mainpanel)

        val identifier = intent.getStringExtra(INTENT_EXTRA_SINGLE_INFO_IDENTIFIER)
        // If the provider returns nothing for the identifier, onCreate falls through to the UDF
        // check and then to the chooser.
        val singleManagePicklistInfo = if (identifier != null) managePickListInfoProvider.getPickListInfoForIdentifier(identifier) else null
        val udfDefinition = intent.getSerializableExtra(INTENT_EXTRA_UDF_DEFINITION) as? UdfDefinitionBase

        // A resolved single info takes precedence; a UDF definition is used only when no info was
        // found.
        if (singleManagePicklistInfo != null) {
            // After recreation the fragment manager has already restored the list fragment, so a
            // new one is created only when the tag lookup finds none; otherwise each rotation
            // would add another copy.
            mManagePickListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) as ManagePickListFragment?
            if (mManagePickListFragment == null) {
                mManagePickListFragment = singleManagePicklistInfo.managePickListFragment.newInstance()
                mManagePickListFragment?.setArguments(singleManagePicklistInfo, null)
                setRoot(mManagePickListFragment!!, FRAGMENT_TAG_MPL, R.id.layout_mainpanel)
            }
            // Set on both new and restored instances, because a restored fragment is a different
            // object from the one created before.
            mManagePickListFragment?.managePickListFragmentListener = mManagePickListFragmentListener
            // Fixed text at first, but the back-stack listener below later replaces it with
            // activtyTitle.
            supportActionBar?.title = "Manage " + singleManagePicklistInfo.title + " List"
        } else if (udfDefinition != null) {
            mManagePickListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) as ManagePickListFragment?
            if (mManagePickListFragment == null) {
                // UDF lists always use the sort-name list fragment, whatever the UDF is.
                mManagePickListFragment = ManagePickListFragmentSortName()
                mManagePickListFragment?.setArguments(null, udfDefinition)
                setRoot(mManagePickListFragment!!, FRAGMENT_TAG_MPL, R.id.layout_mainpanel)
            }
            mManagePickListFragment?.managePickListFragmentListener = mManagePickListFragmentListener
            supportActionBar?.title = "Manage " + udfDefinition.title + " List"
        } else {
            // A null bundle means a fresh launch; otherwise the fragment manager has restored the
            // root and possibly the list and detail fragments.
            if (savedInstanceState == null) {
                mManagePickListRootFragment = ManagePickListRootFragment()
                setRoot(mManagePickListRootFragment, FRAGMENT_TAG_MPL_ROOT, R.id.layout_mainpanel)
            } else {
                // Hard cast that assumes the root was restored; it throws if nothing carries that
                // tag.
                mManagePickListRootFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL_ROOT) as ManagePickListRootFragment
                mManagePickListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) as ManagePickListFragment?
                mManagePickListDetailFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL_DETAIL) as ManagePickListDetailFragment?
            }
            mManagePickListRootFragment.setManagePickListRootFragmentListener(this)
            mManagePickListFragment?.managePickListFragmentListener = mManagePickListFragmentListener
            mManagePickListDetailFragment?.managePickListDetailFragmentListener = mManagePickListDetailFragmentListener
            updateTitle()
        }

        // Each push or pop recomputes the title. For example, popping the list fragment leaves no
        // MPL fragment, so the title returns to "Manage Pick Lists".
        supportFragmentManager.addOnBackStackChangedListener { updateTitle() }

        val coordinatorLayout = findViewById<View>(R.id.coordinatorLayout)
        // Only the top padding changes. It is always rebuilt from initialPadding.top, so repeated
        // inset dispatches do not accumulate; the other sides keep their current values.
        coordinatorLayout.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(view.paddingLeft, initialPadding.top + insets.top, view.paddingRight, view.paddingBottom)
        }
    }

    /**
     * Dispatches on the runtime type of the picked item; any other IPickItem type is ignored.
     */
    override fun onInfoPicked(fragment: ManagePickListRootFragment, item: IPickItem) {
        if (item is ManagePickListInfo) {
            showListForInfo(item)
        } else if (item is UdfDefinitionBase) {
            showListForUdf(item)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Sends the Up button through the back dispatcher, so it pops a pushed list
                // fragment like Back does, or leaves the activity at the root.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces whatever is in the panel with a fresh list fragment and records a back-stack entry,
     * so Back returns to the chooser.
     */
    fun showListForInfo(managePickListInfo: ManagePickListInfo) {
        mManagePickListFragment = managePickListInfo.managePickListFragment.newInstance()
        mManagePickListFragment?.setArguments(managePickListInfo, null)
        mManagePickListFragment?.managePickListFragmentListener = mManagePickListFragmentListener
        pushFragment(mManagePickListFragment!!, FRAGMENT_TAG_MPL, R.id.layout_mainpanel)
        updateTitle()
    }

    private fun showListForUdf(udfDefinition: UdfDefinitionBase) {
        mManagePickListFragment = ManagePickListFragmentSortName()
        mManagePickListFragment?.setArguments(null, udfDefinition)
        mManagePickListFragment?.managePickListFragmentListener = mManagePickListFragmentListener
        pushFragment(mManagePickListFragment!!, FRAGMENT_TAG_MPL, R.id.layout_mainpanel)
        updateTitle()
    }

    /**
     * The four animations are enter and exit for the push, then pop-enter and pop-exit for when
     * the entry is popped.
     */
    private fun pushFragment(fragment: Fragment, tag: String?, container: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
        transaction.addToBackStack(null)
        transaction.replace(container, fragment, tag)
        transaction.commit()
        // Runs the commit at once so that the new fragment is findable by tag when the caller's
        // updateTitle reads activtyTitle; without it the title would still show the chooser's
        // text.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * Uses add with no back-stack entry and no enter or exit animation, only pop animations. The
     * commit is not executed immediately.
     */
    private fun setRoot(fragment: Fragment, tag: String?, container: Int) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(0, 0, R.anim.push_right_in, R.anim.push_right_out)
        transaction.add(container, fragment, tag)
        transaction.commit()
    }

    /**
     * Shows the fragment with the activity's fragment manager under the given tag rather than
     * placing it in a container.
     */
    internal fun showAsDialogOnLarge(fragment: OptionalFullscreenDialogFragment, tag: String, container: Int) {
        fragment.show(supportFragmentManager, tag)
    }

    /**
     * Falls back to the activity title when there is no action bar.
     */
    private fun updateTitle() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.title = activtyTitle
        } else {
            setTitle(activtyTitle)
        }
    }

    /**
     * Re-reads the title 500 ms later through a Handler bound to the current thread's looper. It
     * is called after a detail fragment is shown, whose addition may still be pending.
     */
    internal fun updateTitleWithDelay() {
        Handler().postDelayed({ updateTitle() }, 500)
    }

    /**
     * Derived from whichever fragment holds the MPL tag. A list fragment titled "Genres" gives
     * "Manage Genres List"; with none present the result is "Manage Pick Lists".
     */
    val activtyTitle: String
        get() {
            if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) != null) {
                val managePickListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) as ManagePickListFragment?
                return if (managePickListFragment != null) {
                    "Manage " + managePickListFragment.title + " List"
                } else {
                    "error"
                }
            } else {
                return "Manage Pick Lists"
            }
        }

    /**
     * One listener shared by every list fragment this activity creates or restores.
     */
    private val mManagePickListFragmentListener = object : ManagePickListFragment.ManagePickListFragmentListener {

        // Opens a blank detail screen. The detail class comes from the info, or is the sort-name
        // detail fragment for a UDF; with neither, it logs and returns.
        override fun addNewLookUpItem(fragment: ManagePickListFragment?, managePickListInfo: ManagePickListInfo?, udfDefinition: UdfDefinitionBase?) {
            val detailFragment: ManagePickListDetailFragment
            if (managePickListInfo != null) {
                detailFragment = managePickListInfo.detailFragmentClass.newInstance()
            } else if (udfDefinition != null) {
                detailFragment = ManagePickListDetailDisplaySortNameFragment()
            } else {
                println("no managePickListInfo or udfDefinition")
                return
            }
            // The fourth argument, true, and the null last argument mark this detail as a new item
            // with no existing id.
            detailFragment.setArguments(managePickListInfo?.identifier, udfDefinition, null, true, null)
            // This detail gets its own close handler, which captures the list fragment so it can
            // scroll to the newly created item after the pop.
            detailFragment.managePickListDetailFragmentListener = object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {
                override fun requestClose(requestingFragment: ManagePickListDetailFragment) {
                    supportFragmentManager.popBackStack()
                    if (detailFragment.currentLookupItem != null) {
                        fragment?.scrollToItem = detailFragment.currentLookupItem!!.displayName
                    }
                    fragment?.reloadData()
                }
            }

            // Dismissing the dialog does the same scroll-and-reload as requestClose, using the
            // item the detail ended up with.
            detailFragment.setOnDismissListener { dialog ->
                val currentLookupItem = detailFragment.currentLookupItem
                if (currentLookupItem != null) {
                    fragment?.scrollToItem = currentLookupItem.displayName
                }
                fragment?.reloadData()
            }

            showAsDialogOnLarge(detailFragment, FRAGMENT_TAG_MPL_DETAIL, R.id.layout_mainpanel)

            mManagePickListDetailFragment = detailFragment

            // Delays the title refresh until the detail fragment has been added.
            updateTitleWithDelay()
        }

        // Opens the detail screen for an existing item; false and pickedItem's id tell it which
        // item to edit.
        override fun didPickLookUpItem(fragment: ManagePickListFragment?, pickedItem: ILookupItem?, managePickListInfo: ManagePickListInfo?, udfDefinition: UdfDefinitionBase?) {
            val detailFragment: ManagePickListDetailFragment
            if (managePickListInfo != null) {
                detailFragment = managePickListInfo.detailFragmentClass.newInstance()
            } else if (udfDefinition != null) {
                detailFragment = ManagePickListDetailDisplaySortNameFragment()
            } else {
                println("no managePickListInfo or udfDefinition")
                return
            }

            detailFragment.setArguments(managePickListInfo?.identifier, udfDefinition, null, false, pickedItem?.id)
            // Uses the shared detail listener, which only pops and reloads without setting a
            // scroll target.
            detailFragment.managePickListDetailFragmentListener = mManagePickListDetailFragmentListener
            detailFragment.setOnDismissListener { _ ->
                if (detailFragment.currentLookupItem != null) {
                    fragment?.scrollToItem = pickedItem?.displayName
                }
                fragment?.reloadData()
            }

            showAsDialogOnLarge(detailFragment, FRAGMENT_TAG_MPL_DETAIL, R.id.layout_mainpanel)

            mManagePickListDetailFragment = detailFragment
        }
    }

    private val mManagePickListDetailFragmentListener = object : ManagePickListDetailFragment.ManagePickListDetailFragmentListener {

        override fun requestClose(detailFragment: ManagePickListDetailFragment) {
            // popBackStack is asynchronous, so the list fragment found by tag afterwards is the
            // one already in the manager.
            supportFragmentManager.popBackStack()
            val managePickListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_MPL) as ManagePickListFragment?
            managePickListFragment?.reloadRecyclerViewData()
        }
    }

    /**
     * Builds the launch intent for the given activity class, which may be a subclass. The result
     * is true only when the returned intent carries RESULT_KEY_DID_CHANGE as true; resultCode is
     * not consulted, and a null intent gives false.
     */
    class Contract : ActivityResultContract<ManagePickListsActivityInput, Boolean>() {
        override fun createIntent(context: Context, input: ManagePickListsActivityInput): Intent {
            return Intent(context, input.managePicklistsClass).also { intent ->
                if (input.singleManagePickListInfo != null) {
                    // Only the identifier travels in the intent; onCreate turns it back into an
                    // info through the provider.
                    intent.putExtra(INTENT_EXTRA_SINGLE_INFO_IDENTIFIER, input.singleManagePickListInfo.identifier)
                }
                if (input.udfDefinition != null) {
                    // onCreate reads this back with getSerializableExtra and a safe cast, so
                    // anything that does not come back as a UdfDefinitionBase is treated as
                    // absent.
                    intent.putExtra(INTENT_EXTRA_UDF_DEFINITION, input.udfDefinition)
                }
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return intent?.getBooleanExtra(RESULT_KEY_DID_CHANGE, false) ?: false
        }
    }

    data class ManagePickListsActivityInput(val managePicklistsClass: Class<out ManagePickListsActivity>, val singleManagePickListInfo: ManagePickListInfo?, val udfDefinition: UdfDefinitionBase?)

    companion object {

        const val REQUEST_CODE_MANAGE_PICK_LIST = 578

        const val RESULT_KEY_DID_CHANGE = "RESULT_KEY_DID_CHANGE"

        /**
         * These tags are how onCreate finds restored fragments and how activtyTitle finds the
         * current list.
         */
        private const val FRAGMENT_TAG_MPL = "FRAGMENT_TAG_MPL"
        private const val FRAGMENT_TAG_MPL_DETAIL = "FRAGMENT_TAG_MPL_DETAIL"
        private const val FRAGMENT_TAG_MPL_ROOT = "FRAGMENT_TAG_MPL_ROOT"

        const val INTENT_EXTRA_SINGLE_INFO_IDENTIFIER = "INTENT_EXTRA_SINGLE_INFO_IDENTIFIER"
        const val INTENT_EXTRA_UDF_DEFINITION = "INTENT_EXTRA_UDF_DEFINITION"
    }
}
