/*
 * Runs a two-step bulk edit for the item ids passed in the launching intent. A field-picker
 * fragment is shown first; when the user confirms a selection, an edit fragment replaces it on the
 * back stack and receives the chosen options and the same id list. Fragments are found again by
 * tag, both after recreation and when handling back presses. A back press while the edit fragment
 * has unsaved changes opens a three-button dialog, whose listener can save, stay or pop back to
 * the picker. A finished save logs an event, sets result 1 and closes the activity.
 */
package com.renvinia.android.edit

import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import com.renvinia.R
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.util.InitialPadding
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList

abstract class EditMultipleActivity : DialogWhenLargeActivity() {

    /**
     * Cached picker fragment; after recreation it is looked up by tag, not created again.
     */
    private var pickEditFieldsFragment: PickEditFieldFragment? = null
    private val toolbar by lazy { findViewById<Toolbar>(R.id.toolbar) }
    private val loadingFrameLayout by lazy { findViewById<FrameLayout>(R.id.loading) }

    lateinit var appConstants: AppConstants
    /**
     * Ids from the intent extra; empty when the extra is missing. The edit fragment gets this same
     * list object, not a copy.
     */
    var editMultipleIds = TIntArrayList()

    abstract fun getNewPickEditFieldFragment(collectibleIds: TIntList): PickEditFieldFragment
    abstract fun getNewEditMultipleFragment(): EditMultipleFragment<*>

    /**
     * Listener for the unsaved-changes dialog. Popping the back stack drops the edit fragment and
     * returns to the picker. Save needs the tagged edit fragment; without it nothing happens.
     */
    private val unsavedOnButtonClickListener: ThreeButtonDialogFragment.OnButtonClickListener =
        object : ThreeButtonDialogFragment.OnButtonClickListener {
            override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
                supportFragmentManager.popBackStack()
            }

            override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
                fragment.dismiss()
            }

            override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
                val editMultipleFragment: EditMultipleFragment<*> =
                    supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EDIT_MULTIPLE) as? EditMultipleFragment<*> ?: return
                editMultipleFragment.startSaveProcedure()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, which can restore fragments that may read it through
        // this activity.
        appConstants = CLZApplication.instance.appConstants
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_multiple)
        setSupportActionBar(toolbar)
        // Returning true consumes every touch, so the visible overlay blocks the views under it.
        loadingFrameLayout.setOnTouchListener { _: View, _: MotionEvent -> true }
        loadingFrameLayout.visibility = View.GONE
        if (intent != null) {
            editMultipleIds = TIntArrayList(intent.getIntArrayExtra(EXTRA_EDIT_MULTIPLE_IDS) ?: intArrayOf())
        }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Select edit fields"
        }
        // Adding only when no tagged picker exists keeps a restored instance from being
        // duplicated.
        pickEditFieldsFragment = supportFragmentManager
            .findFragmentByTag(FRAGMENT_TAG_FIELD_PICKER) as? PickEditFieldFragment
        if (pickEditFieldsFragment == null) {
            pickEditFieldsFragment = getNewPickEditFieldFragment(
                editMultipleIds
            )
            supportFragmentManager
                .beginTransaction()
                .add(R.id.root_framelayout, pickEditFieldsFragment!!, FRAGMENT_TAG_FIELD_PICKER)
                .commit()
        }
        // Keeps the title in step with the top fragment. For example, with 3 ids and the edit
        // fragment present it becomes "Edit 3 " plus the name for a count of 3.
        supportFragmentManager.addOnBackStackChangedListener {
            supportActionBar?.apply {
                val isEditMultipleFragmentNotNull =
                    supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EDIT_MULTIPLE) != null
                title = if (isEditMultipleFragmentNotNull) {
                    // The summary gets a copy, so an override cannot change the shared id list.
                    val editIds = TIntArrayList(editMultipleIds.size())
                    editIds.addAll(editMultipleIds)
                    "Edit " + getCollectibleSummaryString(editIds)
                } else {
                    "Select edit fields"
                }
            }
        }
        val coordinatorLayout: View = findViewById(R.id.coordinatorLayout)
        coordinatorLayout.doOnApplyWindowInsetsPadding { view: View, insets: WindowInsetsCompat, padding: InitialPadding ->
            // system bars, including system overlays
            val systemBars = insets.getInsets(519)
            // Only the top padding changes; it is the view's first top padding plus the system-bar
            // inset, so repeated inset passes do not stack.
            view.setPadding(
                view.paddingLeft,
                padding.top + systemBars.top,
                view.paddingRight,
                view.paddingBottom
            )
        }
    }

    fun showLoading() {
        loadingFrameLayout.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingFrameLayout.visibility = View.GONE
    }

    /**
     * Open so subclasses can word the summary; with 2 ids this gives "2 " plus appConstants'
     * lowercase name for a count of 2.
     */
    open fun getCollectibleSummaryString(collectibleIds: TIntList): String {
        val collectibleName = appConstants.collNameLowerCaseForCount(
            collectibleIds.size()
        )
        return "${collectibleIds.size()} $collectibleName"
    }

    /**
     * Called with the picker's selection. Adding to the back stack lets a back press restore the
     * picker, with the reverse animations.
     */
    fun didPushEditButtonWithSelection(options: List<EditMultipleOption>) {
        with(supportFragmentManager.beginTransaction()) {
            val editFragment = getNewEditMultipleFragment()
            editFragment.editOptions = options
            editFragment.collectibleIds = editMultipleIds
            setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out)
            addToBackStack("hey")
            replace(R.id.root_framelayout, editFragment, FRAGMENT_TAG_EDIT_MULTIPLE)
            commit()
        }
    }

    /**
     * Called once saving succeeds; the caller receives result code 1.
     */
    fun didSave() {
        AnalyticsHelper.logEvent("edit_multiple", null)
        setResult(1)
        finish()
    }

    /**
     * Without an edit fragment or unsaved changes, the default behaviour pops the picker/edit step
     * or finishes.
     */
    override fun onBackPressed() {
        val editMultipleFragment: EditMultipleFragment<*>? =
            supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_EDIT_MULTIPLE) as? EditMultipleFragment<*>
        if (editMultipleFragment != null && editMultipleFragment.hasUnsavedChanges()) {
            ThreeButtonDialogFragment.newInstance(
                "Unsaved changes", "You have unsaved changes, what would you like to do?",
                "Save Changes", "Cancel", "Discard Changes", unsavedOnButtonClickListener
            ).show(supportFragmentManager, FRAGMENT_TAG_UNSAVED)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Toolbar Up goes through the same unsaved-changes check as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Tags used with findFragmentByTag to reach the fragments after recreation.
         */
        const val FRAGMENT_TAG_EDIT_MULTIPLE = "FRAGMENT_TAG_EDIT_MULTIPLE"
        const val FRAGMENT_TAG_FIELD_PICKER = "FRAGMENT_TAG_FIELD_PICKER"
        const val FRAGMENT_TAG_UNSAVED = "FRAGMENT_TAG_UNSAVED"
        const val EXTRA_EDIT_MULTIPLE_IDS = "EXTRA_EDIT_MULTIPLE_IDS"
        const val REQUEST_CODE_EDIT_ACTIVITY = 361
    }
}
