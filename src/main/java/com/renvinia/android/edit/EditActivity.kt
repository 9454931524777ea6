/*
 * Hosts a tabbed editor for one collectible at a time, either stepping through a list of existing
 * IDs (EDIT) or building a new one (ADD_MANUALLY). The subclass supplies the edit fragments.
 * currentEditTabs holds the visible ones, and Adaptor shows their views as ViewPager pages,
 * rebuilt whenever a fragment reports a field change through editFragmentListener. Navigation
 * state and flags live in EditViewModel on a SavedStateHandle, so they survive recreation, and
 * intent extras are copied into it only while didLoadInitially is false. Saving pulls each tab's
 * values into currentCollectible and writes it through the database helper, and saveActivityResult
 * hands the outcome back to callers that Contract.parseResult decodes.
 */
package com.renvinia.android.edit

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvinia.CLZUtils
import com.renvinia.R
import com.renvinia.android.AnalyticsHelper
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.add.PrefillData
import com.renvinia.android.database.Database
import com.renvinia.android.entity.Collectible
import com.renvinia.android.fragment.DirectExportNoSyncDialog
import com.renvinia.android.fragment.ManagePickListDetailFragment
import com.renvinia.android.fragment.OldProgressDialogFragment
import com.renvinia.android.fragment.RoboORMSherlockDialogFragment
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.fragment.MultipleLookUpItemPickerFragment
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment
import com.renvinia.android.util.CLZSnackBar
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.delegate
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Subclasses provide the fragment sets, prefill data and async post-processing; this class drives
 * the menu, back handling, confirmation dialogs and paging around them. It also implements the
 * three-button listener itself, which is used only for the add-manually discard prompt.
 */
abstract class EditActivity : RoboORMSherlockActivity(), ThreeButtonDialogFragment.OnButtonClickListener, OldProgressDialogFragment.OnCancelListener {

    /**
     * Selects which menu is inflated, which extras saveActivityResult writes, and which
     * unsaved-changes check onBackPressed runs; it travels in the intent as a Serializable extra.
     */
    enum class EditMode {
        EDIT,
		ADD_MANUALLY
    }

    companion object {
		const val EXTRA_COLLECTIBLE_INDEX = "EXTRA_COLLECTIBLE_INDEX"
		const val EXTRA_COLLECTIBLEID_ARRAY = "EXTRA_COLLECTIBLEID_ARRAY"

        /**
         * Passed to setResult as the result code in EDIT mode, as REQUEST_CODE_ADD_MANUALLY is in
         * ADD_MANUALLY mode.
         */
        const val REQUEST_CODE_EDIT_ACTIVITY = 93
		
        const val PERMISSION_REQUEST_READ_GALLERY = 355
        const val PERMISSION_REQUEST_CODE_GALLERY = 463
		
        const val PERMISSION_REQUEST_CODE_CAMERA = 274

        private const val FRAGMENT_TAG_UNSAVED = "FRAGMENT_TAG_UNSAVED"
        private const val FRAGMENT_TAG_DELETE = "FRAGMENT_TAG_DELETE"
		
		/**
		 * Keys written by saveActivityResult in EDIT mode and read back by Contract.parseResult.
		 */
		const val RESULT_SAVED_CHANGES = "RESULT_SAVED_CHANGES"
		const val RESULT_COLLECTIBLE_ID = "RESULT_COLLECTIBLE_ID"
		const val RESULT_DID_DELETE = "RESULT_DID_DELETE"
		
        const val REQUEST_CODE_ADD_MANUALLY = 45

        /**
         * Read in onCreate on first load and written by Contract.createIntent; both sides must use
         * these same keys.
         */
        const val INTENT_EXTRA_EDIT_MODE = "INTENT_EXTRA_EDIT_MODE"
        const val INTENT_EXTRA_ADD_OPTION_INDEX = "INTENT_EXTRA_ADD_OPTION_INDEX"
		const val INTENT_EXTRA_PREFILL = "INTENT_EXTRA_PREFILL"

		const val ITEM_EDITED = 135

		/**
		 * A disabled item is also hidden, so the user never sees a greyed-out prev, next or save
		 * entry.
		 */
		private fun setEnabled(item: MenuItem, enabled: Boolean) {
			if (enabled) {
				item.isEnabled = true
				item.isVisible = true
			}
			else {
				item.isEnabled = false
				item.isVisible = false
			}
		}
    }

    /**
     * Handles the EDIT-mode unsaved-changes dialog from onBackPressed: positive saves, negative
     * leaves without saving, neutral only closes the dialog.
     */
    private val unsavedOnButtonClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
		override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
			// If any tab refuses to save, the dialog stays open and only the first cant-save
			// message is shown.
			if (!canSave()) {
				CLZSnackBar.showSnackBar(this@EditActivity, cantSaveMessage(), 0)
				return
			}
			lifecycleScope.launch {
				unsavedOnPositiveButtonClicked(this@EditActivity)
			}
		}
		
        override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
			// The result is still written so the caller sees hasSavedChanges from earlier
			// prev/next saves in this session.
			saveActivityResult()
            finish()
        }

        override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
            fragment.dismiss()
        }
    }

	/**
	 * Positive confirms removal of the collectible at the current index; negative and neutral do
	 * nothing, leaving the dialog to close on its own.
	 */
	private val deleteOnButtonClickListener = object : ThreeButtonDialogFragment.OnButtonClickListener {
		override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
			// The ID is read before the coroutine starts, so the deletion targets the record shown
			// when the user confirmed.
			val collectibleID = viewModel.collectibleIDS[viewModel.collectibleIndex]
			// Set before saveActivityResult so the result carries RESULT_DID_DELETE as true.
			viewModel.didDelete = true
			
			saveActivityResult()
			
			lifecycleScope.launch {
				deleteCollectibleAndFinish(collectibleID)
			}
		}

		override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
		}

		override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {
		}
	}
	
	/**
	 * Subclass hooks: the returned lists become pages and must hold fragments whose views already
	 * exist, since Adaptor calls requireView on them.
	 */
	abstract fun getEditFragmentsForAddIndex(index: Int): List<EditBaseFragment>
	abstract val prefillData: PrefillData?
	abstract val allEditFragments: List<EditBaseFragment>
	/**
	 * Awaited before every saveCurrentEdits triggered from the save, prev and next menu items.
	 */
	abstract suspend fun performAsyncPostProcessing()
	abstract fun getEditFragmentsForCollectible(collectible: Collectible): List<EditBaseFragment>
	/**
	 * Called after every reported field change with the current tab list; its result replaces
	 * currentEditTabs and the adapter's pages, so tabs can appear or disappear as values change.
	 */
	abstract fun getEditFragmentsForCurrentData(currentData: List<EditBaseFragment>): List<EditBaseFragment>

	lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var toolbar: Toolbar
    lateinit var viewPager: ViewPager
	private lateinit var tabLayout: TabLayout
    internal lateinit var adapter: Adaptor
	/**
	 * The record being edited; saveCurrentEdits and loadCollectibleInEditFragment do nothing while
	 * it is null.
	 */
	var currentCollectible: Collectible? = null
    
	/**
	 * Taken from the application instance when the activity object is constructed, so they are
	 * usable before onCreate.
	 */
	internal val database: Database = CLZApplication.instance.database

	internal val appConstants: AppConstants = CLZApplication.instance.appConstants

	internal val prefs: Prefs = CLZApplication.instance.prefs

	private val iapHelper: IapHelper = CLZApplication.instance.iapHelper
		
	open val viewModel by viewModels<EditViewModel>()

    /**
     * Each property reads and writes the SavedStateHandle directly with no cached copy, so every
     * value survives process death. Absent keys fall back to index 0, an empty ID array, EDIT
     * mode, false for the flags and true for optionsMenuEnabled; snackBarMessage,
     * lastAddedCollectibleID and editPrefillValues stay null.
     */
    class EditViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
        var collectibleIndex: Int
			get() = savedStateHandle.get<Int>("collectibleIndex") ?: 0
			set(value) { savedStateHandle["collectibleIndex"] = value }
		var collectibleIDS: IntArray
			get() = savedStateHandle.get<IntArray>("collectibleIDS") ?: intArrayOf()
			set(value) { savedStateHandle["collectibleIDS"] = value }
        var editMode: EditMode
			get() = savedStateHandle.get<EditMode>("editMode") ?: EditMode.EDIT
			set(value) { savedStateHandle["editMode"] = value }
        var addOptionIndex: Int
			get() = savedStateHandle.get<Int>("addOptionIndex") ?: 0
			set(value) { savedStateHandle["addOptionIndex"] = value }
        var viewPagerIndex: Int
			get() = savedStateHandle.get<Int>("viewPagerIndex") ?: 0
			set(value) { savedStateHandle["viewPagerIndex"] = value }
		var snackBarMessage: String?
			get() = savedStateHandle.get<String>("snackBarMessage")
			set(value) { savedStateHandle["snackBarMessage"] = value }
		var lastAddedCollectibleID: Int?
			get() = savedStateHandle.get<Int>("lastAddedCollectibleID")
			set(value) { savedStateHandle["lastAddedCollectibleID"] = value }
		var editPrefillValues: EditPrefillValues?
			get() = savedStateHandle.get<EditPrefillValues>("editPrefillValues")
			set(value) { savedStateHandle["editPrefillValues"] = value }
		var didLoadInitially: Boolean
			get() = savedStateHandle.get<Boolean>("didLoadInitially") ?: false
			set(value) { savedStateHandle["didLoadInitially"] = value }
		var didDelete: Boolean
			get() = savedStateHandle.get<Boolean>("didDelete") ?: false
			set(value) { savedStateHandle["didDelete"] = value }
		var hasSavedChanges: Boolean
			get() = savedStateHandle.get<Boolean>("hasSavedChanges") ?: false
			set(value) { savedStateHandle["hasSavedChanges"] = value }
		var optionsMenuEnabled: Boolean
			get() = savedStateHandle.get<Boolean>("optionsMenuEnabled") ?: true
			set(value) { savedStateHandle["optionsMenuEnabled"] = value }
		var shouldShowEditUdfFragment by savedStateHandle.delegate(false)
	}
	
	/**
	 * Pages currently shown, in tab order; list index equals ViewPager position, which
	 * currentEditTab and onPageSelected rely on. The list is only ever replaced as a whole.
	 */
	internal var currentEditTabs: List<EditBaseFragment> = emptyList()

    /**
     * Compared by identity in this activity's own button callbacks, so only the dialog last opened
     * by onBackPressed is acted on.
     */
    private var unsavedChangesDialog: ThreeButtonDialogFragment? = null

	private var appBarLayout: AppBarLayout? = null
	
    /**
     * The three push requests only clear focus and hide the keyboard; only the pick-list detail
     * fragment is then shown, as a dialog.
     */
    internal val editFragmentListener: EditBaseFragment.EditFragmentListener = object : EditBaseFragment.EditFragmentListener {

		override fun requestPushSingleLookUpItemPickerFragment(fragment: SingleLookUpItemPickerFragment, tag: String) {
			clearFocusAndDismissKeyboard()
		}

		override fun requestPushMultipleValueFragment(fragment: MultipleLookUpItemPickerFragment, tag: String) {
			clearFocusAndDismissKeyboard()
		}

		override fun requestPushPickItemDetailFromBottom(fragment: ManagePickListDetailFragment, tag: String) {
			clearFocusAndDismissKeyboard()
			showAsDialogOnLarge(fragment, tag, R.id.fragment_root)
		}

        // Every other tab is told about the change (identity comparison, so the sender is skipped
        // even if it overrides equals), then the tab set is recomputed. For example, if the new
        // list drops a tab, Adaptor.getItemPosition returns POSITION_NONE for it and the pager
        // removes its page.
        override fun didChangeValueForField(changedFragment: EditBaseFragment, fieldName: String) {
            for (fragment in (currentEditTabs.filter { it !== changedFragment })) {
                fragment.otherFragmentDidChangeValueForField(changedFragment, fieldName)
            }

            currentEditTabs = getEditFragmentsForCurrentData(currentEditTabs)
            adapter.setNewEditTabs(currentEditTabs)
        }
		
		override fun shouldShowIndeterminateProgress() {
			showIndeterminateLoadingDialog()
		}

		override fun shouldHideIndeterminateProgress() {
			hideIndeterminateLoadingDialog()
		}

		override fun setExpandAppBar(expand: Boolean) {
			appBarLayout?.setExpanded(expand, true)
		}
    }

	/**
	 * The tab position is captured before the index moves and handed to the body coroutine. The
	 * index is clamped to the last ID; for example, with 5 IDs, index 4 becomes 5 and is set back
	 * to 4.
	 */
	private fun showNextCollectible() {
		val currentItem = viewPager.currentItem
		
		viewModel.collectibleIndex += 1
		if (viewModel.collectibleIndex >= viewModel.collectibleIDS.size) {
			viewModel.collectibleIndex = viewModel.collectibleIDS.size - 1
		}
		
		lifecycleScope.launch {
			showNextCollectibleBody(this@EditActivity, currentItem)
		}
	}

	/**
	 * Mirror of showNextCollectible: the index is clamped at 0, so pressing previous on the first
	 * record keeps index 0.
	 */
	private fun showPreviousCollectible() {
		val currentItem = viewPager.currentItem
		
		viewModel.collectibleIndex -= 1
		if (viewModel.collectibleIndex < 0) {
			viewModel.collectibleIndex = 0
		}
		
		lifecycleScope.launch {
			showPreviousCollectibleBody(this@EditActivity, currentItem)
		}
	}

	/**
	 * Precondition: currentEditTabs has a page at the pager's current position, otherwise this
	 * throws IndexOutOfBoundsException.
	 */
	private fun currentEditTab(): EditBaseFragment {
        return currentEditTabs[viewPager.currentItem]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit)

        coordinatorLayout = findViewById(R.id.coordinatorLayout)
        toolbar = findViewById(R.id.toolbar)
        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
		appBarLayout = findViewById(R.id.appBarLayout)

        // Intent extras are copied only while didLoadInitially is false; after recreation the
        // saved-state values win over the intent.
        if (intent != null && !viewModel.didLoadInitially) {
            // Defaults to -1 when the extra is absent.
            viewModel.collectibleIndex = intent.getIntExtra(EXTRA_COLLECTIBLE_INDEX, -1)
            viewModel.collectibleIDS = intent.getIntArrayExtra(EXTRA_COLLECTIBLEID_ARRAY) ?: intArrayOf()
			// After this, the intent's copy of the ID array is empty and the IDs live only in the
			// view model.
			intent.putExtra(EXTRA_COLLECTIBLEID_ARRAY, intArrayOf())
			
			// as? yields null both for a missing extra and for a value of another type, and either
			// case aborts with the exception below.
			@Suppress("DEPRECATION")
			val editMode = intent.getSerializableExtra(INTENT_EXTRA_EDIT_MODE) as? EditMode
			if (editMode == null) {
				throw IllegalStateException("Edit screen needs an edit mode!")
			}
			
			viewModel.editMode = editMode

            viewModel.addOptionIndex = intent.getIntExtra(INTENT_EXTRA_ADD_OPTION_INDEX, 0)
			
			@Suppress("DEPRECATION")
			viewModel.editPrefillValues = intent.getSerializableExtra(INTENT_EXTRA_PREFILL) as? EditPrefillValues
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
				clearFocusAndDismissKeyboard()
            }

        })

        // With fewer than about a thousand tabs every page stays instantiated, so paging never
        // tears down a tab's view; pages are removed only when the tab set changes.
        viewPager.offscreenPageLimit = 999
        viewPager.currentItem = 0

        // The adapter starts with zero pages. It is set before setupWithViewPager so the tabs are
        // built from its page titles.
        adapter = Adaptor()
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			// This listener's own record of the active page, starting at 0 to match currentItem
			// above.
			var currentPosition = 0

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                val fragments = currentEditTabs
                // The position can fall outside the list after the tab set shrinks, so such
                // selections are ignored.
                if (position < 0 || position >= fragments.size) {
                    return
                }

				// The inactive/active hooks fire only on an actual change of page, old page first.
				if (currentPosition != position) {
					fragments[currentPosition].editFragmentWillBecomeInactive()
					currentPosition = position
					fragments[currentPosition].editFragmentWillBecomeActive()
				}
				
                currentEditTabs[position].view?.requestLayout()

                // Stored so the selected tab survives recreation.
                viewModel.viewPagerIndex = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // As soon as the user starts dragging, focus is cleared so a text field does not
                // keep focus on a page that is sliding away.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    val contentView = findViewById<View>(android.R.id.content)
                    val focusedView = contentView?.findFocus()
                    focusedView?.clearFocus()
                }
            }
        })
		
		val backgroundLinearLayout = findViewById<LinearLayout>(R.id.backgroundLinearLayout)
		// The top inset (status bar or cutout) pads the coordinator, and the bottom inset pads the
		// background layout. Because the types are combined, the bottom is the largest of them per
		// side; with a 48px navigation bar and a 900px keyboard it is 900. Insets are returned
		// unconsumed so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.coordinatorLayout)) { view, windowInsets ->
			val typeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.displayCutout())
			view.setPadding(view.paddingLeft, typeInsets.top, view.paddingRight, view.paddingBottom)
			backgroundLinearLayout.setPadding(backgroundLinearLayout.paddingLeft, backgroundLinearLayout.paddingTop, backgroundLinearLayout.paddingRight, typeInsets.bottom)
			windowInsets
		}

		// Posting defers loading until after onCreate has returned and the pager has been
		// attached; the saved bundle is passed through to the loader.
		viewPager.post { lifecycleScope.launch { loadEditScreen(savedInstanceState) } }
    }
	
    /**
     * Hides the keyboard for the focused view's window, then moves focus to the coordinator so no
     * input field keeps it. It needs onCreate to have set coordinatorLayout.
     */
    fun clearFocusAndDismissKeyboard() {
        if(coordinatorLayout.findFocus() != null) {
            val currentFocus = coordinatorLayout.findFocus()
            val imm: InputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
        coordinatorLayout.requestFocus()
    }

	/**
	 * Inputs are validated first, then the first tab with any modified field makes this true,
	 * after its field names are logged. No tabs, or no modified fields, gives false.
	 */
	private fun hasUnsavedChanges(): Boolean {
        validateInputs()
		
        for (frag in currentEditTabs) {
            val modifiedFieldNames = frag.modifiedFieldNames
            if (modifiedFieldNames.isNotEmpty()) {
                for (changedValue in modifiedFieldNames) {
					Log.d("Modified", changedValue)
                }
                return true
            }
        }

        return false
	}

    /**
     * Same scan as hasUnsavedChanges but without validating inputs first.
     */
    private fun hasUnsavedAddManuallyChanges(): Boolean {
        for (frag in currentEditTabs) {
            val modifiedFieldNames = frag.modifiedFieldNames
            if (modifiedFieldNames.isNotEmpty()) {
                for (changedValue in modifiedFieldNames) {
					Log.d("Modified", changedValue)
                }
                return true
            }
        }

        return false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        resizeWindow()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()

        viewPager.clearOnPageChangeListeners()
    }

    override fun onAttachedToWindow() {
        resizeWindow()

        super.onAttachedToWindow()
    }

    /**
     * Only applies when the large_layout resource is true: width is 95% of the screen capped at
     * 800dp in pixels, and height is 90%, using integer division. For example, a 2000x3000px
     * screen where 800dp is 1600px gives 1900, capped to 1600, by 2700.
     */
    private fun resizeWindow() {
        if (resources.getBoolean(R.bool.large_layout)) {
            val maxWidthPixels = CLZUtils.convertDpToPixel(800)

            val density = resources.displayMetrics
            val width = density.widthPixels
            val height = density.heightPixels
            var newWidth = width * 95 / 100
			if (newWidth > maxWidthPixels) {
				newWidth = maxWidthPixels
			}
            window.setLayout(newWidth, height * 90 / 100)
        }
    }

    /**
     * Returns null when the index is past the end of the ID array, including when the array is
     * empty; otherwise it loads the full data level.
     */
    internal suspend fun fetchCollectibleFromDatabase(): Collectible? {
        return if (viewModel.collectibleIndex < viewModel.collectibleIDS.size) {
            database.helper.getCollectible(viewModel.collectibleIDS[viewModel.collectibleIndex], Collectible.DataLevel.FULL)
        }
        else {
            null
        }
	}
	
	//----------------------------------------------------------------------------------------------
    // OnCreateOptionsMenu
    //----------------------------------------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // In EDIT mode prev is shown only after the first ID and next only before the last: with 3
        // IDs at index 2, next is hidden. optionsMenuEnabled false hides prev, next and save
        // together.
        if (viewModel.editMode == EditMode.EDIT) {
            menuInflater.inflate(R.menu.menu_edit, menu)

            val prevItem = menu.findItem(R.id.edit_menu_prev)
            val nextItem = menu.findItem(R.id.edit_menu_next)
			val saveItem = menu.findItem(R.id.edit_menu_save)

			setEnabled(prevItem, viewModel.optionsMenuEnabled && viewModel.collectibleIndex > 0)
			setEnabled(nextItem, viewModel.optionsMenuEnabled && viewModel.collectibleIndex < viewModel.collectibleIDS.size - 1)
			setEnabled(saveItem, viewModel.optionsMenuEnabled)
        }
        else {
            menuInflater.inflate(R.menu.add_manually, menu)
        }

        return super.onCreateOptionsMenu(menu)
    }
	
    /**
     * Each menu branch that launches a coroutine returns true at once, before the coroutine's save
     * or navigation has finished.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.edit_menu_save -> {
                // Order matters: post-processing, then writing the edits, then flagging and
                // recording the result, and only then finishing.
                if (canSave()) {

                    lifecycleScope.launch {
                        performAsyncPostProcessing()

                        saveCurrentEdits()

                        viewModel.hasSavedChanges = true
                        saveActivityResult()

                        AnalyticsHelper.logEvent("edit_single", null)

                        finish()
                    }

                    return true
                }
                else {
                    val msg = cantSaveMessage()
                    CLZSnackBar.showSnackBar(this, msg, 0)

					return true
                }
            }
            R.id.edit_menu_prev -> {
                // canSave is checked even when nothing changed, so invalid input blocks navigation
                // as well as saving. A save happens only if a tab has modified fields; otherwise
                // the move is immediate.
                if (canSave()) {
                    if (hasUnsavedChanges()) {
                        lifecycleScope.launch {
                            performAsyncPostProcessing()

                            saveCurrentEdits()

                            viewModel.hasSavedChanges = true
                            saveActivityResult()

                            showPreviousCollectible()
							
                            AnalyticsHelper.logEvent("edit_single", null)
                        }

                        return true
                    }
                    else {
						showPreviousCollectible()
						return true
                    }
                }
                else {
                    val msg = cantSaveMessage()
                    CLZSnackBar.showSnackBar(this, msg, 0)

					return true
				}
            }
            R.id.edit_menu_next -> {
                if (canSave()) {
                    if (hasUnsavedChanges()) {
                        lifecycleScope.launch {
                            performAsyncPostProcessing()

                            saveCurrentEdits()

                            viewModel.hasSavedChanges = true
                            saveActivityResult()

                            showNextCollectible()
							
                            AnalyticsHelper.logEvent("edit_single", null)
                        }

                        return true
                    }
                    else {
						showNextCollectible()
						
                        return true
                    }
                }
                else {
                    val msg = cantSaveMessage()
                    CLZSnackBar.showSnackBar(this, msg, 0)

					return true
				}
            }
            // Only asks for confirmation; removal happens in deleteOnButtonClickListener.
            R.id.edit_menu_delete -> {
				val collectibleNameLower =  appConstants.getCollectibleName().lowercase(Locale.ROOT)
                val dialog = ThreeButtonDialogFragment.newInstance(
						null,
                        "Are you sure you want to remove this $collectibleNameLower?",
                        "Remove",
                        "Cancel",
                        null,
						deleteOnButtonClickListener
                )

                dialog.show(supportFragmentManager, FRAGMENT_TAG_DELETE)
				
                return true
            }
            R.id.add_manually_save -> {
				if (canSave()) {
					// The license is read on the calling thread before the coroutine starts. This
					// branch has no return, so execution continues to saveActivityResult and the
					// superclass call below.
					val iapLicense = iapHelper.getLicense()

                    lifecycleScope.launch {
                        AddCollectibleManually(iapLicense, this@EditActivity).execute()
                    }
                }
				else {
					val msg = cantSaveMessage()
					CLZSnackBar.showSnackBar(this, msg, 0)
				}
			}
        }

		// Reached only by add_manually_save and by items not handled above.
		saveActivityResult()

        return super.onOptionsItemSelected(item)
    }

	/**
	 * && short-circuits, so once a tab refuses, later tabs' canSave is not called. No tabs gives
	 * true.
	 */
	private fun canSave(): Boolean {
		var result = true
		
        for (editFragment in currentEditTabs) {
            result = result && editFragment.canSave()
        }
		
		return result
	}
	
	/**
	 * Messages are gathered from every tab in tab order, and only the first is returned, or null
	 * if no tab has one.
	 */
	private fun cantSaveMessage(): String? {
        val message = ArrayList<String>()
        for (editFragment in currentEditTabs) {
            message.addAll(editFragment.cantSaveMessages)
        }
		
		return message.firstOrNull()
	}
	
	/**
	 * Covers allEditFragments, not just the visible tabs, so tabs that appear later already hold
	 * this record's values. recordInitialValues runs last so the loaded values become the baseline
	 * and modifiedFieldNames starts empty.
	 */
	internal fun loadCollectibleInEditFragment() {
		val collectible = currentCollectible

		if (collectible != null) {
			for (fragment in allEditFragments) {
				fragment.clearViews()
				fragment.setCollectibleId(collectible.id)
				fragment.loadFromCollectible(collectible)
				fragment.recordInitialValues()
			}
		}
	}
	
	//----------------------------------------------------------------------------------------------
	// Misc
	//----------------------------------------------------------------------------------------------

    internal fun updateActionbarTitle() {
        // The text goes in the subtitle with the title cleared. In EDIT mode with no collectible
        // loaded, the bar is left unchanged.
        if (viewModel.editMode == EditMode.EDIT) {
            val collectible = currentCollectible

            if (collectible != null) {
                supportActionBar?.title = null
                val subtitle = "Edit ${getNameForCollectible(collectible)}"
                supportActionBar?.subtitle = subtitle
            }
        }
		else if (viewModel.editMode == EditMode.ADD_MANUALLY) {
            supportActionBar?.title = null
            val subtitle = "Add manually"
            supportActionBar?.subtitle = subtitle
        }
    }

	private fun updateTitle(title: String) {
	}

    private fun validateInputs() {
        for (fragment in currentEditTabs) {
            fragment.validateInputs()
        }
    }

	/**
	 * May run several times per session; each call replaces the previous result, so the last call
	 * before finish is what the caller receives. EDIT mode reports the ID at the current index,
	 * which changes as the user steps through records.
	 */
	internal fun saveActivityResult() {
		val intent = Intent()
		
		if (viewModel.editMode == EditMode.EDIT) {
		
			intent.putExtra(RESULT_SAVED_CHANGES, viewModel.hasSavedChanges)
			intent.putExtra(RESULT_COLLECTIBLE_ID, viewModel.collectibleIDS[viewModel.collectibleIndex])
			intent.putExtra(RESULT_DID_DELETE, viewModel.didDelete)

			setResult(REQUEST_CODE_EDIT_ACTIVITY, intent)
		}
		else if (viewModel.editMode == EditMode.ADD_MANUALLY) {
			
			intent.putExtra("ACTIVITY_RESULT_SNACKBARMESSAGE", viewModel.snackBarMessage)
			intent.putExtra("ACTIVITY_RESULT_LASTADDEDID", viewModel.lastAddedCollectibleID)
			
			setResult(REQUEST_CODE_ADD_MANUALLY, intent)
		}
	}
	
    /**
     * Back is handled in this order: the current tab's own back stack, then the activity's
     * fragment back stack, then the unsaved-changes prompts per mode, and only then the default
     * behaviour.
     */
    override fun onBackPressed() {
		val currentFragment = currentEditTab()
		
		if (currentFragment.canPopBackStack()) {
			currentFragment.popBackStack()
			return
		}
		
		updateActionbarTitle()
		
        // Pop back fragments stack.
        if (supportFragmentManager.backStackEntryCount >= 1) {
            super.onBackPressed()
            return
        }

        if (viewModel.editMode == EditMode.EDIT && hasUnsavedChanges()) {
            unsavedChangesDialog = ThreeButtonDialogFragment.newInstance(
                    "Unsaved changes",
                    "You have unsaved changes, what would you like to do?",
                    "Save Changes",
                    "Cancel",
					"Discard Changes",
					unsavedOnButtonClickListener
            )

            unsavedChangesDialog?.show(supportFragmentManager, FRAGMENT_TAG_UNSAVED)
            return
        }
        else if (viewModel.editMode == EditMode.ADD_MANUALLY && hasUnsavedAddManuallyChanges()) {
			val collectibleNameLowerCase1 = appConstants.collNameLowerCaseForCount(1)

            unsavedChangesDialog = ThreeButtonDialogFragment.newInstance(
                    "Unsaved changes",
                    "You haven't added this $collectibleNameLowerCase1 yet. Are you sure you want to cancel adding this $collectibleNameLowerCase1?",
                    "Yes",
                    null,
                    "No",
					this
            )

            unsavedChangesDialog?.show(supportFragmentManager, FRAGMENT_TAG_UNSAVED)
            return
        }

        super.onBackPressed()
    }

    /**
     * Confirmation from the add-manually prompt: the reference is cleared and the default back
     * runs directly, skipping the unsaved check in onBackPressed.
     */
    override fun onPositiveButtonClicked(fragment: ThreeButtonDialogFragment) {
        // Unsaved changes dialog.
        if (fragment === unsavedChangesDialog) {
            unsavedChangesDialog = null
            super.onBackPressed()
        }
    }

    override fun onNeutralButtonClicked(fragment: ThreeButtonDialogFragment) {

    }

    /**
     * Only forgets the dialog, so the user stays on the screen.
     */
    override fun onNegativeButtonClicked(fragment: ThreeButtonDialogFragment) {
        // Unsaved changes dialog.
        if (fragment === unsavedChangesDialog) {
            unsavedChangesDialog = null
        }
    }

    override fun onProgressFragmentCancel(fragment: OldProgressDialogFragment) {}

    /**
     * Runs on every resume, passing prefs and a tag string to the dialog's showIfNessecary call.
     */
    override fun onResume() {
        super.onResume()

        val dialog = DirectExportNoSyncDialog()
        dialog.showIfNessecary(this, "derpo", prefs)
    }

    /**
     * Hides prev, next and save, then restores them 1000 ms later. Each flag change is followed by
     * invalidation so onCreateOptionsMenu runs again with the new value.
     */
    internal fun temporarilyDisableMenu() {
		viewModel.optionsMenuEnabled = false
		supportInvalidateOptionsMenu()
	
		Handler().postDelayed(Runnable {
			viewModel.optionsMenuEnabled = true
			supportInvalidateOptionsMenu()
		}, 1000)
	}
	
    /**
     * Only the visible tabs write into the record, after validation. The property is copied to a
     * local so the null check holds for the rest of the method. If no collectible is loaded,
     * nothing is written.
     */
    internal suspend fun saveCurrentEdits() {
        validateInputs()

		val tmpCol = currentCollectible
		
		if (tmpCol == null) {
			return
		}
		
		for (fragment in currentEditTabs) {
			fragment.saveToCollectible(tmpCol)
		}

		// Run after every tab has written its values, then the record is marked dirty before it is
		// persisted.
		tmpCol.syncDuplicateFields()
		tmpCol.dirty = true
		
		database.helper.saveCollectibleChanges(tmpCol)
    }

    fun showAsDialogOnLarge(fragment: RoboORMSherlockDialogFragment, id: String, anchorID: Int) {
        // FragmentManager throws if show is called after state has been saved, so in that case the
        // fragment is not shown at all.
        if (!supportFragmentManager.isStateSaved) {
            fragment.show(supportFragmentManager, id)
        }
    }

    open fun getNameForCollectible(collectible: Collectible): String {
		return appConstants.getCollectibleName()
	}
	
    /**
     * Pages are the fragments' existing views, which the adapter adds to and removes from the
     * container; it does not attach fragments itself. Keeping both the previous and current tab
     * lists lets getItemPosition tell kept, moved and removed pages apart.
     */
    class Adaptor : PagerAdapter() {

        private var oldEditTabs = emptyList<EditBaseFragment>()
		private var newEditTabs: List<EditBaseFragment> = emptyList()

        override fun getCount(): Int {
            return newEditTabs.size
        }
		
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === (`object` as EditBaseFragment).view
        }

		/**
		 * For example, old [A,B,C] and new [A,C]: A is at 0 in both, so UNCHANGED; C moves from 2
		 * to 1, so 1; B is absent, so POSITION_NONE and its page is destroyed.
		 */
		override fun getItemPosition(`object`: Any): Int {
			val oldIndex = oldEditTabs.indexOf(`object`)
			val newIndex = newEditTabs.indexOf(`object`)
			
			return when (newIndex) {
				-1 -> POSITION_NONE
				oldIndex -> POSITION_UNCHANGED
				else -> newIndex
			}
		}
		
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = newEditTabs[position]
            
			container.addView((fragment as Fragment).requireView())
			
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val fragment = `object` as EditBaseFragment
            container.removeView(fragment.requireView())
        }
		
		override fun finishUpdate(container: ViewGroup) {
			super.finishUpdate(container)
        }

		/**
		 * notifyDataSetChanged makes the pager call getItemPosition right away, which needs the
		 * previous list, so oldEditTabs is updated only afterwards.
		 */
		fun setNewEditTabs(newEditTabs: List<EditBaseFragment>) {
			this.newEditTabs = newEditTabs
			notifyDataSetChanged()
			oldEditTabs = this.newEditTabs
		}
		
		override fun startUpdate(container: ViewGroup) {
			super.startUpdate(container)
		}

        override fun getPageTitle(position: Int): CharSequence {
			val title = newEditTabs[position].tabTitle
            return title
        }
    }

	/**
	 * IDs are boxed here and converted to an IntArray in createIntent, matching what onCreate
	 * reads.
	 */
	data class EditActivityInput(
			val editActivityClass: Class<out EditActivity>,
			val collectibleIndex: Int,
			val collectibleIds: Array<Int>,
			val editMode: EditMode,
			val editOptionIndex: Int,
			val prefillValues: EditPrefillValues
	)

	data class EditActivityOutput(
			val hasSavedChanges: Boolean,
			val collectibleId: Int,
			val didDelete: Boolean,
			val snackBarMessage: String?,
			val lastAddedCollectibleId: Int
	)

	/**
	 * Builds the intent from the same keys onCreate reads and decodes the extras
	 * saveActivityResult writes.
	 */
	class Contract : ActivityResultContract<EditActivityInput, EditActivityOutput>() {
		override fun createIntent(context: Context, input: EditActivityInput): Intent {
			val intent = Intent(context, input.editActivityClass)
			intent.putExtra(EXTRA_COLLECTIBLE_INDEX, input.collectibleIndex)
			intent.putExtra(EXTRA_COLLECTIBLEID_ARRAY, input.collectibleIds.toIntArray())
			intent.putExtra(INTENT_EXTRA_EDIT_MODE, input.editMode)
			intent.putExtra(INTENT_EXTRA_ADD_OPTION_INDEX, input.editOptionIndex)
			intent.putExtra(INTENT_EXTRA_PREFILL, input.prefillValues)
			return intent
		}

		/**
		 * The result code is ignored, so both modes produce one output type. Fields the finishing
		 * mode did not write, or a null intent, fall back to false, 0 or null.
		 */
		override fun parseResult(resultCode: Int, intent: Intent?): EditActivityOutput {
			return EditActivityOutput(
					intent?.getBooleanExtra(RESULT_SAVED_CHANGES, false) ?: false,
					intent?.getIntExtra(RESULT_COLLECTIBLE_ID, 0) ?: 0,
					intent?.getBooleanExtra(RESULT_DID_DELETE, false) ?: false,
					intent?.getStringExtra("ACTIVITY_RESULT_SNACKBARMESSAGE"),
					intent?.getIntExtra("ACTIVITY_RESULT_LASTADDEDID", 0) ?: 0
			)
		}
	}
}
