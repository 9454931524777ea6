/*
 * Runs the comics main screen by swapping fragments in its main container; each fragment is found
 * again by its tag after a recreation. The series folder list is added once. A list of another
 * folder is added over it while it is hidden. The collectible list replaces both on a back stack
 * entry, as the details do on a phone; a layout with a detail container shows the details beside
 * the list. Selection-menu actions end in endSelectionAndRefresh, which flags a comic-list reload
 * that folderDataSetLoaded carries out once the folders load again.
 */
package com.renvinia.android.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.NetworkResult
import com.renvinia.android.add.AddAutoActivityComics
import com.renvinia.android.database.DatabaseHelper
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.PartialResultComics
import com.renvinia.android.database.DatabaseHelperComics
import com.renvinia.android.database.getRandomBackdropImageForComicIds
import com.renvinia.android.entity.SubCollectionBase
import com.renvinia.android.managecollections.ManageCollectionsActivity
import com.renvinia.android.managecollections.ManageCollectionsActivityComic
import com.renvinia.android.managecollections.ManageCollectionsActivityInput
import com.renvinia.android.main.CollectionsMenuDialogFragment
import com.renvinia.android.util.CLZResponse
import com.renvinia.android.ebay.ComicEbayLinkFetcher
import com.renvinia.android.ebay.EbayLinkFetcher
import com.renvinia.android.edit.EditActivity
import com.renvinia.android.edit.EditActivityComics
import com.renvinia.android.edit.EditMultipleActivity
import com.renvinia.android.edit.EditMultipleActivityComic
import com.renvinia.android.entity.Comic
import com.renvinia.android.folder.Folder
import com.renvinia.android.folder.FolderItem
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.android.folder.FolderItemSortOption
import com.renvinia.android.freemode.WelcomeActivity
import com.renvinia.android.freemode.WelcomeActivityComics
import com.renvinia.android.freemode.WelcomeActivityInput
import com.renvinia.android.fragment.CollectibleDetailFragment
import com.renvinia.android.fragment.AccountDialogFragment
import com.renvinia.android.fragment.CollectibleListFragment
import com.renvinia.android.fragment.FolderActivity
import com.renvinia.android.fragment.FolderItemFragment
import com.renvinia.android.fragment.FolderSet
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.iap.IapHelper
import com.renvinia.android.iap.License
import com.renvinia.android.database.DatabaseFilter
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.main.CollectionStatusFilterDialogFragment
import com.renvinia.android.main.DrawerHeaderView
import com.renvinia.android.main.DrawerHeaderViewListener
import com.renvinia.android.main.FolderTopBarListener
import com.renvinia.android.main.ListTopBarListener
import com.renvinia.android.main.MoveToAnotherCollectionFragment
import com.renvinia.android.main.SelectionMenuDialogFragment
import com.renvinia.android.main.SelectionMenuDialogFragmentComics
import com.renvinia.android.main.SelectionModeListener
import com.renvinia.android.main.SortOptionsActivity
import com.renvinia.android.util.TIntListUtils
import com.renvinia.android.util.ebayRegion
import com.renvinia.android.util.ebaySearchFilter
import com.renvinia.android.util.showEbayInActionMenu
import com.renvinia.android.util.showEbayLinks
import com.renvinia.android.workfragment.DeleteWorkFragment
import com.renvinia.android.main.SeriesFolderListComic
import com.renvinia.android.main.SeriesFolderListListener
import com.renvinia.databinding.ActivityMainBinding
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import kotlinx.coroutines.launch
import kotlin.random.Random
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.findcover.FindCoverActivity
import com.renvinia.android.findvalue.FindValueActivityComic
import com.renvinia.android.iap.CovrPriceSubscriptionActivity
import com.renvinia.android.main.DrawerMenuSeparatorView
import com.renvinia.android.main.DrawerMenuTitleRightIconView
import com.renvinia.android.main.DrawerMenuTitleView
import com.renvinia.android.maintenance.MaintenanceActivityComics
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivityComics
import com.renvinia.android.missingcomics.MissingComicsActivity
import com.renvinia.android.statistics.StatisticsActivityComic
import com.renvinia.android.util.accessToken

/**
 * The main screen: a toolbar with the menu, a drawer, and one container that shows the folder
 * list and, once a folder item is picked, the list of its collectibles on top of it. Subclasses
 * fetch what the lists show (refreshRoot and onFolderItemPicked).
 */
abstract class MainLayoutActivity : RoboORMSherlockActivity(),
    SeriesFolderListListener,
    SelectionModeListener,
    FolderTopBarListener,
    ListTopBarListener,
    CollectibleListFragment.OnCollectiblePickedListener,
    CollectibleDetailFragment.DetailFragmentListener,
    DrawerHeaderViewListener,
    CollectionStatusFilterDialogFragment.Listener,
    SelectionMenuDialogFragment.Listener,
    FolderItemFragment.FolderItemFragmentListener,
    CollectionsMenuDialogFragment.Listener {

    /**
     * What the folder list shows: series, or the items of another folder.
     */
    enum class Layout {
        /**
         * showSeriesFolderList sets Series. showFolderItemFragment sets Lookup while a list of
         * another folder covers the series list.
         */
        Series,
        Lookup
    }

    /**
     * A list that takes part in selection mode.
     */
    interface SelectionModeFragment {
        fun setInSelectionMode(selectionMode: Boolean)
        fun showSelectionBottomBar()
        fun hideSelectionBottomBar()
        fun setNumSelected(numSelected: Int)
        /**
         * pickRandomCollectible draws from the ids that the series list returns here.
         */
        fun getAllCollectibles(): TIntList
        fun areAllCollectiblesSelected(): Boolean
        fun setSelectButtonToSelectNone()
        fun setSelectButtonToSelectAll()
        fun getNumSelected(): Int
        fun toggleSelection()
        fun getSelectedCollectibles(): TIntList
    }

    /**
     * Other classes can read it. It is set once in onCreate, before anything else uses it.
     */
    lateinit var binding: ActivityMainBinding
        private set

    private lateinit var drawerToggle: ActionBarDrawerToggle
    private lateinit var drawerHeaderView: DrawerHeaderView

    /**
     * Set in onCreate, either to the list the fragment manager restored under its tag or to a new
     * list added then.
     */
    protected lateinit var seriesFolderList: SeriesFolderListComic
    /**
     * Null until the first pick opens the list. After that it can stay set while the list is not
     * added, so callers check isAdded.
     */
    protected var collectibleListFragment: CollectibleListFragment? = null

    /**
     * The list of a folder other than series, shown in the main container in place of the series
     * list; null while the series list shows.
     */
    protected var folderItemFragment: FolderItemFragment? = null

    /**
     * Decides which menu onCreateOptionsMenu inflates and whether the comic list's selection bar
     * shows.
     */
    private var inSelectionMode = false

    /**
     * Back leaves selection mode before it leaves a list.
     */
    private val selectionBackCallback = object : OnBackPressedCallback(false) {
        // The callback is enabled only while selection mode is on (setInSelectionMode). At other
        // times, back pops the lists as usual.
        override fun handleOnBackPressed() {
            setInSelectionMode(false)
        }
    }

    /**
     * The folder item whose collectibles the collectible list shows, to load them again; null when
     * it shows all of them.
     */
    private var pickedFolderItem: FolderItem? = null

    /**
     * Set when the open comic list loads again once the folder list has (folderDataSetLoaded).
     */
    private var reloadListWithFolders = false

    /**
     * All the launchers are registered while the activity is being constructed, because AndroidX
     * requires registerForActivityResult to be called before the activity is started.
     */
    private val folderLauncher: ActivityResultLauncher<FolderActivity.FolderActivityInput> =
        registerForActivityResult(FolderActivity.Contract()) { output ->
            // Left without a pick: the folders stay as they are.
            output.folderSet?.let { onFolderSetPicked(it) }
        }

    /**
     * A change made on the pick-list screen reloads only the folder list.
     */
    private val managePickListsLauncher: ActivityResultLauncher<ManagePickListsActivity.ManagePickListsActivityInput> =
        registerForActivityResult(ManagePickListsActivity.Contract()) { didChange ->
            if (didChange) {
                refreshRoot()
            }
        }

    /**
     * A change to the collections can affect both the folders and the open comic list, so both
     * load again.
     */
    private val manageCollectionsLauncher: ActivityResultLauncher<ManageCollectionsActivityInput> =
        registerForActivityResult(ManageCollectionsActivity.Contract()) { didChange ->
            if (didChange) {
                refreshRoot()
                reloadCollectibleList()
            }
        }

    private val sortOptionsLauncher: ActivityResultLauncher<SortOptionsActivity.SortOptionsActivityInput> =
        registerForActivityResult(SortOptionsActivity.Contract()) { output ->
            // No option means the screen was left without picking a direction.
            val sortOption = output.newSortOption ?: return@registerForActivityResult
            // The option and its direction are both saved under 0, the same value the sort screen
            // was opened with. They take effect when the list reloads.
            val prefs = CLZApplication.instance.prefs
            prefs.setSavedSortOptionConfig(sortOption, 0)
            prefs.setSavedSortOrderIsAscending(output.newSortAsc, 0)
            reloadCollectibleList()
        }

    private val addLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Comics were added: the lists show them.
                refreshRoot()
                reloadCollectibleList()
            }
        }

    private val editMultipleLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The edit-multiple screen reports a save with result code 1.
            if (result.resultCode == 1) {
                refreshRoot()
                reloadCollectibleList()
            }
        }

    // Closing the welcome screen leaves the main screen as it is.
    private val welcomeLauncher: ActivityResultLauncher<WelcomeActivityInput> =
        registerForActivityResult(WelcomeActivity.Contract()) { }

    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The edit screen answers with its request code as the result code (EditActivity.saveActivityResult).
            if (result.resultCode != Activity.RESULT_CANCELED) {
                val data = result.data
                // A delete is handled before anything reloads. With a detail container, the detail
                // fragment is removed at once. On a phone the details were pushed over the list,
                // so popping the back stack brings the list back.
                if (data?.getBooleanExtra(EditActivity.RESULT_DID_DELETE, false) == true) {
                    // The comic shown is gone: back to the list.
                    if (findViewById<View>(R.id.main_detailcontainer) != null) {
                        supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }
                    } else {
                        supportFragmentManager.popBackStack()
                    }
                }
                // Saved changes or a delete reload both lists. A detail fragment that is still
                // added shows its comic afresh.
                if (data?.getBooleanExtra(EditActivity.RESULT_SAVED_CHANGES, false) == true || data?.getBooleanExtra(EditActivity.RESULT_DID_DELETE, false) == true) {
                    refreshRoot()
                    reloadCollectibleList()
                    (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) as CollectibleDetailFragment?)?.let {
                        if (it.isAdded) it.refresh()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The toggle turns the toolbar's home button into the drawer button. onOptionsItemSelected
        // hands it taps first, and onPostCreate syncs its icon.
        drawerToggle = ActionBarDrawerToggle(this, binding.drawerLayout, binding.toolbar, R.string.drawer_open, R.string.drawer_close)
        binding.drawerLayout.addDrawerListener(drawerToggle)

        drawerHeaderView = DrawerHeaderView(this)
        drawerHeaderView.listener = this
        binding.drawerHeaderContainer.addView(drawerHeaderView)
        buildDrawerMenu()

        binding.fab.setOnClickListener { onFabPushed() }

        // The toolbar's selection button opens the actions for the comics selected in the list.
        binding.phoneToolbarSelectionButton.setOnClickListener { v ->
            val list = collectibleListFragment
            // The menu opens only for an added list with a selection. No series are passed with
            // the comics.
            if (list != null && list.isAdded && list.getNumSelected() > 0) {
                showSelectionMenu(TIntListUtils.listFrom(list.getSelectedCollectibles()), null, v)
            }
        }

        // After a recreation, the fragment manager has already restored the list under its tag;
        // adding a new one would put a second list in the container.
        val existingList = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_FOLDER_LIST) as SeriesFolderListComic?
        if (existingList != null) {
            seriesFolderList = existingList
        } else {
            seriesFolderList = SeriesFolderListComic()
            // commitNow puts the list in place at once instead of later.
            supportFragmentManager.beginTransaction()
                .add(R.id.main_layoutcontainer, seriesFolderList, FRAGMENT_TAG_FOLDER_LIST)
                .commitNow()
        }
        // Listeners are plain fields and do not survive a recreation. They are set again on a
        // restored list just as on a new one, and the same applies to each fragment found by tag
        // below.
        seriesFolderList.layout = Layout.Series
        seriesFolderList.mSeriesFolderListListener = this
        seriesFolderList.folderTopBarListener = this
        seriesFolderList.selectionModeListener = this
        // The folder button opens the folder picker (onFolderTopBarFolderButtonPushed).
        seriesFolderList.setTopBarFolderButtonVisible(true)

        // Non-null only when a list of another folder was showing before the recreation.
        folderItemFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_FOLDER_ITEMS) as FolderItemFragment?
        folderItemFragment?.let { bindFolderItemFragment(it) }

        collectibleListFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_COLLECTIBLE_LIST) as CollectibleListFragment?
        collectibleListFragment?.let { bindCollectibleList(it) }
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) as CollectibleDetailFragment?)?.detailFragmentListener = this

        seriesFolderList.setEditLookUpItemButtonVisible(true)
        // The callback is tied to this activity's lifecycle and stays disabled until selection
        // mode starts.
        onBackPressedDispatcher.addCallback(this, selectionBackCallback)
        (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_ACCOUNT_DIALOG) as AccountDialogFragment?)?.let { bindAccountDialog(it) }

        // The toolbar shows the current collection; a tap on it opens the collections menu.
        binding.toolbar.setOnClickListener { showCollectionsMenu(it) }
        // The expired bar opens the purchase screen named by appConstants. The account bar and the
        // sync button both open cloud sync.
        binding.expiredBar.myClickListener = View.OnClickListener { startActivity(Intent(this, CLZApplication.instance.appConstants.iapActivityClass)) }
        binding.accountSuggestionBar.myClickListener = View.OnClickListener { openCloudSync() }
        binding.floatingActionButtonSync.setOnClickListener { openCloudSync() }
        binding.pickRandomCollectibleImageButton.setOnClickListener { pickRandomCollectible() }

        // A start without a licence for basic use opens the welcome screen (trial, sign-up, log-in).
        if (savedInstanceState == null && !CLZApplication.instance.iapHelper.license.canDoBasicAppStuff()) {
            // This runs only on a fresh start. After a rotation, savedInstanceState is set and the
            // welcome screen does not open again.
            welcomeLauncher.launch(WelcomeActivityInput(WelcomeActivityComics::class.java))
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // ActionBarDrawerToggle needs syncState after the state is restored, so its icon matches
        // whether the drawer is open.
        drawerToggle.syncState()
    }

    override fun onResume() {
        super.onResume()
        // Everything shown loads again on each resume, so changes made on other screens appear
        // even without a result.
        refreshRoot()
        updateDrawerHeader()
        refreshBarsAndButtons()
        // Paired with onPause, which removes this listener and the shake listener, so neither runs
        // while the screen is in the background.
        CLZApplication.instance.iapHelper.addLicenseUpdateListener(licenseUpdateListener)
        if (CLZApplication.instance.prefs.isShakeToShuffleEnabled) {
            val sensors = getSystemService(SENSOR_SERVICE) as SensorManager
            // Shake detection starts only while the setting is on. The accelerometer reports at
            // the UI rate.
            sensors.registerListener(shakeListener, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        super.onPause()
        CLZApplication.instance.iapHelper.removeLicenseUpdateListener(licenseUpdateListener)
        (getSystemService(SENSOR_SERVICE) as SensorManager).unregisterListener(shakeListener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the drawer toggle adjust to the new configuration.
        drawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // setInSelectionMode calls invalidateOptionsMenu, so the menu is rebuilt with the matching
        // resource on every change.
        menuInflater.inflate(if (inSelectionMode) R.menu.main_select else R.menu.main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle handles taps on the home button before any menu item does.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        when (item.itemId) {
            R.id.main_menu_folders -> {
                onFolderTopBarFolderButtonPushed()
                return true
            }
            R.id.action_search -> {
                openListSearch()
                return true
            }
        }
        // Select all acts on the comic list when it is added, and otherwise on the series list.
        // The series toggle is skipped when everything there is already selected.
        if (item.itemId == R.id.selectAll) {
            val list = collectibleListFragment
            if (list != null && list.isAdded) {
                list.selectAll()
                refreshCollectibleSelectionBar(list)
            } else {
                if (!seriesFolderList.areAllCollectiblesSelected()) {
                    seriesFolderList.toggleSelection()
                }
                refreshSelectionBar(seriesFolderList)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Loads what the folder list shows from the database.
     */
    protected abstract fun refreshRoot()

    /**
     * Loads the collectibles of the picked folder item into the collectible list.
     */
    protected abstract fun onFolderItemPicked(collectibleList: CollectibleListFragment, folderItem: FolderItem)

    /**
     * A folder item was picked on the folder list that shows: the next level of the folder set,
     * or the item's collectibles.
     */
    protected abstract fun onFolderLevelItemPicked(folderItem: FolderItem)

    /**
     * The folder picker returned a folder set (empty for "No Folders").
     */
    protected abstract fun onFolderSetPicked(folderSet: FolderSet)

    /**
     * Goes one level up in a multi-level folder; false at the top level.
     */
    protected open fun navigateUpFolderLevel(): Boolean = false

    /**
     * The list fragment for the items of this folder.
     */
    protected open fun folderItemFragmentClassFor(folder: Folder): Class<out FolderItemFragment> = FolderItemFragment::class.java

    /**
     * Loads every collectible that the folder list counts into the collectible list.
     */
    protected abstract fun onAllCollectiblesPicked(collectibleList: CollectibleListFragment)

    /**
     * The dialog that moves collectibles to another collection of this kind of collection.
     */
    protected abstract fun newMoveToAnotherCollectionFragment(): MoveToAnotherCollectionFragment

    /**
     * Shows the collectible list over the folder list; back returns to the folder list.
     */
    protected fun showCollectibleList(): CollectibleListFragment {
        // An added list is reused as it is, and the caller loads it again.
        val existing = collectibleListFragment
        if (existing != null && existing.isAdded) {
            return existing
        }
        // Built through the injector so that its injected fields are filled.
        val fragment = mInjector.getInstance(CollectibleListFragment::class.java)
        bindCollectibleList(fragment)
        // replace takes every fragment out of the main container, including the series list and
        // any folder list. The back stack entry brings them back on back.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_layoutcontainer, fragment, FRAGMENT_TAG_COLLECTIBLE_LIST)
            .addToBackStack(null)
            .commit()
        // Runs the commit now, so the fragment is added before the caller hands it data.
        supportFragmentManager.executePendingTransactions()
        collectibleListFragment = fragment
        return fragment
    }

    /**
     * Shows the picked collectible in the detail fragment: in the detail container beside the
     * list where the layout has one (one web view, changed by each pick), else pushed over the
     * list in the main container, paging through the list's collectibles; back returns to the list.
     */
    protected fun showDetails(collectibles: List<PartialResult>, position: Int) {
        // The layout has two panels when it contains a detail container.
        val twoPanel = findViewById<View>(R.id.main_detailcontainer) != null
        val existing = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) as CollectibleDetailFragment?
        val fragment: CollectibleDetailFragment = if (existing != null && twoPanel) existing else mInjector.getInstance(CollectibleDetailFragment::class.java)
        // On a phone, every pick pushes a new detail fragment with its own back stack entry. With
        // two panels, the existing fragment is reused and only its results change.
        if (fragment !== existing) {
            fragment.inSinglePanelMode = twoPanel
            val transaction = supportFragmentManager.beginTransaction()
            if (twoPanel) {
                transaction.replace(R.id.main_detailcontainer, fragment, FRAGMENT_TAG_DETAIL)
            } else {
                transaction.replace(R.id.main_layoutcontainer, fragment, FRAGMENT_TAG_DETAIL).addToBackStack(null)
            }
            transaction.commit()
            supportFragmentManager.executePendingTransactions()
        }
        // Set on every call, so a reused fragment gets it too.
        fragment.detailFragmentListener = this
        // The whole list plus the position lets the details page through the list's collectibles.
        fragment.setPartialResults(collectibles, position)
    }

    /**
     * Leaves the collectible list and the details for the folder list under them.
     */
    private fun popToFolderList() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry immediately. The details
            // and the comic list go, and the folder lists are back in place before the caller
            // continues.
            supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Shows the series list in the main container, in place of the list of another folder.
     */
    protected fun showSeriesFolderList(): SeriesFolderListComic {
        // When no list of another folder is shown, only the layout and the sort-name setting are
        // applied.
        val existing = folderItemFragment
        if (existing != null) {
            // The back stack is popped first, so the folder list is back in the container before
            // it is removed and the series list is shown.
            popToFolderList()
            val transaction = supportFragmentManager.beginTransaction()
            if (existing.isAdded) {
                transaction.remove(existing)
            }
            transaction.show(seriesFolderList).commitNow()
            folderItemFragment = null
        }
        seriesFolderList.layout = Layout.Series
        // The sort-name setting is applied on every call, so a change made in the settings shows
        // up.
        seriesFolderList.setShowSortNames(CLZApplication.instance.prefs.displayShowSortNames)
        return seriesFolderList
    }

    /**
     * Shows the list of the items of this folder in the main container, over the hidden series
     * list. A list of the same kind stays (under a collectible list it shows again on back).
     */
    protected fun showFolderItemFragment(folder: Folder): FolderItemFragment {
        val fragmentClass = folderItemFragmentClassFor(folder)
        val existing = folderItemFragment
        // A list of the same class is kept, with its scroll position and state, and only the
        // sort-name setting is applied again.
        if (existing != null && existing.javaClass == fragmentClass) {
            existing.setShowSortNames(CLZApplication.instance.prefs.displayShowSortNames)
            return existing
        }
        popToFolderList()
        // The list is created by its no-argument constructor, which each class returned by
        // folderItemFragmentClassFor needs; a class without one throws here.
        val fragment = fragmentClass.getDeclaredConstructor().newInstance()
        bindFolderItemFragment(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        if (existing != null && existing.isAdded) {
            transaction.remove(existing)
        }
        // Uses add and hide rather than replace, so the series list stays added with its state and
        // showSeriesFolderList can show it again. commitNow puts the new list in place before the
        // caller loads it.
        transaction.add(R.id.main_layoutcontainer, fragment, FRAGMENT_TAG_FOLDER_ITEMS)
            .hide(seriesFolderList)
            .commitNow()
        folderItemFragment = fragment
        fragment.setShowSortNames(CLZApplication.instance.prefs.displayShowSortNames)
        // Marks that the series list is covered by a list of another folder.
        seriesFolderList.layout = Layout.Lookup
        return fragment
    }

    private fun bindFolderItemFragment(fragment: FolderItemFragment) {
        fragment.folderItemFragmentListener = this
        fragment.folderTopBarListener = this
    }

    /**
     * Shows the collectibles of the picked folder item in the collectible list.
     */
    protected fun showCollectiblesOf(folderItem: FolderItem) {
        val fragment = showCollectibleList()
        // Stored before the load, so reloadCollectibleList later loads the same folder item again.
        pickedFolderItem = folderItem
        onFolderItemPicked(fragment, folderItem)
    }

    private fun bindCollectibleList(fragment: CollectibleListFragment) {
        fragment.onCollectiblePickedListener = this
        fragment.listTopBarListener = this
    }

    /**
     * The add button opens the add screen.
     */
    protected fun onFabPushed() {
        addLauncher.launch(Intent(this, AddAutoActivityComics::class.java))
    }

    protected fun setInSelectionMode(selectionMode: Boolean) {
        inSelectionMode = selectionMode
        // The series list always follows the mode. The comic list follows only when it exists.
        seriesFolderList.setInSelectionMode(selectionMode)
        if (selectionMode) {
            seriesFolderList.showSelectionBottomBar()
        } else {
            seriesFolderList.hideSelectionBottomBar()
        }
        collectibleListFragment?.setInSelectionMode(selectionMode)
        collectibleListFragment?.let { refreshCollectibleSelectionBar(it) }
        // Back leaves selection mode only while selection mode is on.
        selectionBackCallback.isEnabled = selectionMode
        invalidateOptionsMenu()
    }

    /**
     * The count and the All/None label of the series list's selection bar; none selected ends
     * selection mode.
     */
    private fun refreshSelectionBar(list: SeriesFolderListComic) {
        // The count is read back from the list and written to its own bar.
        list.setNumSelected(list.getNumSelected())
        if (list.areAllCollectiblesSelected()) list.setSelectButtonToSelectNone() else list.setSelectButtonToSelectAll()
    }

    /**
     * The comic list's selection bar, the same as the series list's: the count, All/None and the
     * selection menu for the selected comics.
     */
    private fun refreshCollectibleSelectionBar(list: CollectibleListFragment) {
        // With no view yet, or none any more, there is nothing to update.
        val bar = list.view?.findViewById<View>(R.id.selectionBottomBar) ?: return
        bar.visibility = if (inSelectionMode) View.VISIBLE else View.GONE
        val numSelected = list.getNumSelected()
        // With 3 of 10 selected, the bar shows "3 selected" and All. With 10 of 10, it shows None.
        bar.findViewById<TextView>(R.id.numSelectedTextView).text = if (numSelected == 0) "Tap to select" else "$numSelected selected"
        // A list with no comics loaded counts as size 0, so with nothing selected it reads as all
        // selected and the button says None.
        val allSelected = numSelected == (list.mCollectibles?.size ?: 0)
        val selectAllButton = bar.findViewById<Button>(R.id.selectAllButton)
        selectAllButton.text = if (allSelected) "None" else "All"
        // The click listener is set again on every refresh because it captures this refresh's
        // allSelected value. After acting, it refreshes the bar.
        selectAllButton.setOnClickListener {
            if (allSelected) list.selectNone() else list.selectAll()
            refreshCollectibleSelectionBar(list)
        }
        val menuButton = bar.findViewById<Button>(R.id.selectionMenuButton)
        // The menu can open only when something is selected.
        menuButton.isEnabled = numSelected > 0
        menuButton.setOnClickListener { showSelectionMenu(TIntListUtils.listFrom(list.getSelectedCollectibles()), null, it) }
    }

    // ========================================================
    // SeriesFolderListListener
    // ========================================================

    override fun onAllComicsPicked(comic: SeriesFolderListComic) {
        val fragment = showCollectibleList()
        // Null stands for all comics, which reloadCollectibleList tells apart from a folder item.
        pickedFolderItem = null
        onAllCollectiblesPicked(fragment)
    }

    override fun onSelectionPick(comic: SeriesFolderListComic) {
        // Deselecting the last selected item ends selection mode.
        if (comic.getNumSelected() == 0) {
            setInSelectionMode(false)
        } else {
            refreshSelectionBar(comic)
        }
    }

    override fun onManagePickListButtonPushed(comic: SeriesFolderListComic) {
        managePickListsLauncher.launch(ManagePickListsActivity.ManagePickListsActivityInput(ManagePickListsActivity::class.java, null, null))
    }

    override fun onSeriesPicked(comic: SeriesFolderListComic, item: FolderItemSeries) {
        // The subclass decides whether the pick opens a deeper folder level or the comic list.
        onFolderLevelItemPicked(item)
    }

    // ========================================================
    // FolderItemFragmentListener
    // ========================================================

    override fun onFolderItemPicked(fragment: FolderItemFragment, folderItem: FolderItem) {
        onFolderLevelItemPicked(folderItem)
    }

    override fun onAllCollectiblesPicked(fragment: FolderItemFragment) {
        val list = showCollectibleList()
        pickedFolderItem = null
        onAllCollectiblesPicked(list)
    }

    /**
     * Loads the comics of the picked folder item again, as after a change of sort order or an edit.
     */
    protected fun reloadCollectibleList() {
        // Nothing to reload if the comic list has never been opened.
        val list = collectibleListFragment ?: return
        // On a phone the details replace the list, which then waits on the back stack, not added:
        // it is loaded all the same, so it shows the changes when it comes back.
        if (list.activity == null) {
            return
        }
        val item = pickedFolderItem
        if (item != null) {
            onFolderItemPicked(list, item)
        } else {
            onAllCollectiblesPicked(list)
        }
    }

    override fun onSeriesLongPicked(comic: SeriesFolderListComic, item: FolderItemSeries) {
        // Starts selection mode and sets the bar's count and its All or None label.
        setInSelectionMode(true)
        refreshSelectionBar(comic)
    }

    // ========================================================
    // SelectionModeListener
    // ========================================================

    override fun menuButtonPushed(seriesFolderList: SeriesFolderListComic, menuButton: Button) {
        // Both the selected comics and the selected series go to the menu.
        showSelectionMenu(seriesFolderList.getSelectedCollectibles(), seriesFolderList.getSelectedSeries(), menuButton)
    }

    private fun showSelectionMenu(selected: TIntList, selectedSeries: List<FolderItemSeries>?, source: View) {
        val app = CLZApplication.instance
        val fragment = SelectionMenuDialogFragmentComics(this, app.database, app.appConstants,
                selected, selectedSeries, app.prefs.showEbayLinks, "Search on eBay", this)
        fragment.setSource(source)
        // Null when the subclass does not implement ComicListener.
        fragment.comicListener = this as? SelectionMenuDialogFragmentComics.ComicListener
        fragment.show(supportFragmentManager, FRAGMENT_TAG_SELECTION_MENU)
    }

    private fun selectedCollectibleIds(fragment: SelectionMenuDialogFragment): TIntList {
        // A new list holding the ids selected in the dialog.
        return TIntArrayList(fragment.selectedCollectibles)
    }

    private fun endSelectionAndRefresh() {
        setInSelectionMode(false)
        // The flag is set before refreshRoot, so the next folderDataSetLoaded also reloads the
        // comic list.
        reloadListWithFolders = true
        refreshRoot()
    }

    /**
     * The folder list has loaded: after a selection action the open comic list loads the comics
     * of its folder item as they are now.
     */
    protected fun folderDataSetLoaded(folderDataSet: Folder.FolderDataSet?) {
        // Only a folder load that follows a selection action goes on. Ordinary folder loads leave
        // the comic list alone.
        if (!reloadListWithFolders) {
            return
        }
        // Cleared before reloading, so each action causes one reload.
        reloadListWithFolders = false
        // The folder item is looked up again in the new data set by its identifying name. If the
        // data set is null or has no item with that name, the old item stays.
        pickedFolderItem = pickedFolderItem?.let { folderDataSet?.getFolderItemWithName(it.stub.getIdentifyingName()) ?: it }
        reloadCollectibleList()
    }

    // ========================================================
    // SelectionMenuDialogFragment.Listener
    // ========================================================

    override fun removeOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        val ids = selectedCollectibleIds(fragment)
        val work = DeleteWorkFragment()
        // The work fragment has no view. commitNow adds it before start is called on it.
        supportFragmentManager.beginTransaction().add(work, FRAGMENT_TAG_DELETE).commitNow()
        work.start(ids, object : DeleteWorkFragment.DeleteWorkFragmentListener {
            override fun onDeleteWorkFragmentStart(fragment: DeleteWorkFragment) {
            }

            override fun onDeleteWorkFragmentProgress(fragment: DeleteWorkFragment, progress: Int, message: String) {
            }

            override fun onDeleteWorkFragmentEnd(fragment: DeleteWorkFragment, result: DeleteWorkFragment.DeleteResult) {
                // The end can arrive after the activity has saved its state, when a plain commit
                // would throw.
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                // On a phone, details pushed over the list could be showing a deleted comic, so
                // they are popped. Details in a detail container stay.
                if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL)?.isAdded == true && findViewById<View>(R.id.main_detailcontainer) == null) {
                    supportFragmentManager.popBackStack()
                }
                endSelectionAndRefresh()
            }
        })
    }

    override fun moveToCollectionOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        val ids = selectedCollectibleIds(fragment)
        val move = newMoveToAnotherCollectionFragment()
        // Each id becomes a PartialResult for the dialog.
        move.collectibles = List(ids.size()) { PartialResult(ids.get(it)) }
        move.show(supportFragmentManager, FRAGMENT_TAG_MOVE)
        // The lists show the comics where they are once the dialog closes, moved or not.
        move.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) endSelectionAndRefresh()
        })
        // Selection mode ends now. The refresh waits for the dialog to be destroyed, moved or not,
        // and is skipped once this activity is no longer at least started.
        setInSelectionMode(false)
    }

    override fun duplicateOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        val app = CLZApplication.instance
        try {
            // Goes through the selected ids in turn. A missing comic or a failed insert skips that
            // id.
            for (id in selectedCollectibleIds(fragment).toArray()) {
                val original = app.database.helper.getCollectible(id) ?: continue
                // A new row as the add screens make one; copyFrom needs its database id.
                val copy = app.database.insertNewCollectible() ?: continue
                copy.copyFrom(original, app.filePathHelper)
                // Each copy is saved before the next one is made, so when the limit exception
                // stops the loop, the copies made so far stay.
                app.database.helper.saveCollectibleChanges(copy)
            }
        } catch (e: DatabaseHelper.DatabaseLimitException) {
            // The free-mode limit refuses more: the purchase screen opens, as for a manual add.
            startActivity(Intent(this, app.appConstants.iapActivityClass))
        }
        // Runs after the loop ends or after the limit is hit, so the lists show any copies either
        // way.
        endSelectionAndRefresh()
    }

    override fun ebayOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        // Only the first selected comic is used.
        val id = fragment.selectedCollectibles.get(0)
        setInSelectionMode(false)
        val app = CLZApplication.instance
        // Runs in lifecycleScope, so it is cancelled if the activity is destroyed while the link
        // is being fetched.
        lifecycleScope.launch {
            // If the id is not found, or is not a Comic, nothing opens.
            val comic = app.database.helper.getCollectible(id) as? Comic ?: return@launch
            val input = ComicEbayLinkFetcher.ComicInput.getInputWithComic(comic)
            when (val result = ComicEbayLinkFetcher().getEbayLink(this@MainLayoutActivity, app.prefs, input, app.prefs.ebaySearchFilter, app.prefs.ebayRegion)) {
                is NetworkResult.Error -> ThreeButtonDialogFragment.newInstance("Error", result.message).show(supportFragmentManager)
                is NetworkResult.Success -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.data)))
            }
        }
    }

    override fun editMultipleOptionClicked(fragment: SelectionMenuDialogFragment) {
        fragment.dismiss()
        val ids = selectedCollectibleIds(fragment)
        val intent = Intent(this, EditMultipleActivityComic::class.java)
        // The ids are passed as an int array extra.
        intent.putExtra(EditMultipleActivity.EXTRA_EDIT_MULTIPLE_IDS, ids.toArray())
        editMultipleLauncher.launch(intent)
        setInSelectionMode(false)
    }

    override fun submitToCoreOptionClicked(fragment: SelectionMenuDialogFragment) {
    }

    override fun updateFromCoreOptionClicked(fragment: SelectionMenuDialogFragment) {
    }

    override fun selectAllButtonPushed(seriesFolderList: SeriesFolderListComic) {
        // The bar's All or None button flips the series selection and updates the bar.
        seriesFolderList.toggleSelection()
        refreshSelectionBar(seriesFolderList)
    }

    // ========================================================
    // FolderTopBarListener
    // ========================================================

    override fun onFolderTopBarBackButtonPushed() {
        // In a multi-level folder this goes up a level first. At the top level, the back press
        // pops the lists instead.
        if (!navigateUpFolderLevel()) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onFolderTopBarFolderButtonPushed() {
        folderLauncher.launch(FolderActivity.FolderActivityInput())
    }

    override fun onFolderTopBarFolderFilterButtonPushed(filterButton: ImageButton) {
        val saved = CLZApplication.instance.prefs.getSavedCollectionStatuses()
        val fragment = CollectionStatusFilterDialogFragment()
        // The dialog marks a status as picked only when exactly one is saved. With none or several
        // saved, it shows no pick.
        fragment.currentCollectionStatus = if (saved.size == 1) saved.first() else null
        fragment.listener = this
        fragment.setSource(filterButton)
        fragment.show(supportFragmentManager, CollectionStatusFilterDialogFragment.FRAGMENT_TAG)
    }

    // ========================================================
    // CollectionStatusFilterDialogFragment.Listener
    // ========================================================

    /**
     * Saves the picked status as the filter of what the lists show (none: every status) and
     * reloads the folder list with it.
     */
    override fun addMenuDialogFragmentDidPickCollectionStatus(dialogFragment: CollectionStatusFilterDialogFragment, collectionStatus: CollectionStatus?) {
        dialogFragment.dismiss()
        CLZApplication.instance.prefs.setSavedCollectionStatuses(if (collectionStatus == null) emptySet() else setOf(collectionStatus))
        refreshRoot()
    }

    override fun onFolderTopBarFolderViewModeChanged(viewMode: CollectibleListFragment.ViewMode) {
        collectibleListFragment?.setViewMode(viewMode, true)
    }

    override fun onFolderTopBarFolderSortDidChange(folderItemSortOption: FolderItemSortOption) {
        seriesFolderList.setFolderItemSortOption(folderItemSortOption)
    }

    // ========================================================
    // ListTopBarListener
    // ========================================================

    override fun onListTopBarBackButtonPushed() {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onListTopBarChangeViewButtonPushed(changeViewButton: View) {
        val fragment = collectibleListFragment ?: return
        // Steps through the view modes in their order.
        val modes = CollectibleListFragment.ViewMode.values()
        // Example: from the last mode, (ordinal + 1) % size is 0, so the cycle wraps to the first
        // mode.
        fragment.setViewMode(modes[(fragment.viewMode.ordinal + 1) % modes.size], true)
    }

    override fun onListTopBarViewModeChanged(viewMode: CollectibleListFragment.ViewMode) {
        collectibleListFragment?.setViewMode(viewMode, true)
    }

    override fun onListTopBarJumpToButtonPushed() {
    }

    override fun onListTopBarSortButtonPushed() {
        // Opens the sort screen for 0, the same value under which the result handler saves the
        // choice.
        sortOptionsLauncher.launch(SortOptionsActivity.SortOptionsActivityInput(0))
    }

    override fun onListTopBarFolderButtonPushed() {
        onBackPressedDispatcher.onBackPressed()
    }

    // ========================================================
    // OnCollectiblePickedListener
    // ========================================================

    override fun onPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int) {
        showDetails(collectibles, position)
    }

    override fun onLongPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int) {
        // The first long press enters selection mode. Later long presses only refresh the bar.
        if (!inSelectionMode) {
            setInSelectionMode(true)
        }
        refreshCollectibleSelectionBar(fragment)
    }

    override fun onSelectionPick(fragment: CollectibleListFragment, collectibles: List<PartialResult>, position: Int) {
        if (fragment.getNumSelected() == 0) {
            setInSelectionMode(false)
        } else {
            refreshCollectibleSelectionBar(fragment)
        }
    }

    // ========================================================
    // DetailFragmentListener
    // ========================================================

    override fun shouldFindAndShow(fragment: CollectibleDetailFragment, positionToShow: Int) {
        // Paging asks for a position, and the same list is set again at that position.
        fragment.setPartialResults(fragment.partialResults, positionToShow)
    }

    override fun editButtonPushed(fragment: CollectibleDetailFragment) {
        val collectibles = fragment.partialResults
        val position = fragment.index
        // An index out of range, as with an empty list, opens nothing.
        if (position !in collectibles.indices) {
            return
        }
        val intent = Intent(this, EditActivityComics::class.java)
        // Every id in the detail's list goes to the edit screen along with the index, so it can
        // page through them as the details do.
        intent.putExtra(EditActivity.EXTRA_COLLECTIBLEID_ARRAY, IntArray(collectibles.size) { collectibles[it].id })
        intent.putExtra(EditActivity.EXTRA_COLLECTIBLE_INDEX, position)
        intent.putExtra(EditActivity.INTENT_EXTRA_EDIT_MODE, EditActivity.EditMode.EDIT)
        editLauncher.launch(intent)
    }

    override fun menuButtonPushed(fragment: CollectibleDetailFragment, menuButton: Button) {
        val partialResult = fragment.currentPartialResult ?: return
        val app = CLZApplication.instance
        // A result with no collection status counts as in the collection when choosing the link
        // text.
        val status = (partialResult as? PartialResultComics)?.collectionStatus ?: CollectionStatus.IN_COLLECTION
        // Covers this one comic only. Links show only when both settings allow them.
        val menu = SelectionMenuDialogFragmentComics(this, app.database, app.appConstants, TIntArrayList(intArrayOf(partialResult.id)), null,
                app.prefs.showEbayLinks && app.prefs.showEbayInActionMenu, EbayLinkFetcher.getEbayLinkText(app.prefs.ebaySearchFilter, status), this)
        // For a single comic opened from the details, Edit and the menu's first row are hidden.
        menu.setHideEdit(true)
        menu.setHideFirstRow(true)
        menu.setSource(menuButton)
        menu.comicListener = this as? SelectionMenuDialogFragmentComics.ComicListener
        menu.show(supportFragmentManager, FRAGMENT_TAG_SELECTION_MENU)
    }

    override fun willShowFullCover(fragment: CollectibleDetailFragment) {
        // The add button hides while the full cover shows and returns when the cover closes.
        binding.fab.hide()
    }

    override fun willHideFullCover(fragment: CollectibleDetailFragment) {
        binding.fab.show()
    }

    override fun collectibleInTemplateEdited(fragment: CollectibleDetailFragment) {
        fragment.refresh()
    }

    // ========================================================
    // DrawerHeaderViewListener
    // ========================================================

    override fun clzAccountButtonPushed(drawerHeaderView: DrawerHeaderView) {
        val dialog = AccountDialogFragment()
        // The listener is bound before show, the same way onCreate binds a restored dialog.
        bindAccountDialog(dialog)
        dialog.show(supportFragmentManager, FRAGMENT_TAG_ACCOUNT_DIALOG)
    }

    /**
     * A login closes the account dialog; closing it after a login or logout updates the header
     * and the bars.
     */
    private fun bindAccountDialog(dialog: AccountDialogFragment) {
        dialog.accountDialogFragmentListener = object : AccountDialogFragment.AccountDialogFragmentListener {
            override fun didLoginSuccessfully(fragment: AccountDialogFragment, response: CLZResponse) {
                // A successful login closes the dialog, which triggers the dismiss listener below.
                fragment.dismiss()
            }
        }
        // Every close updates the header and the bars, whether it follows a login, a logout or
        // neither.
        dialog.setOnDismissListener {
            updateDrawerHeader()
            refreshBarsAndButtons()
        }
    }

    override fun subscriptionButtonPushed(drawerHeaderView: DrawerHeaderView) {
        startActivity(Intent(this, CLZApplication.instance.appConstants.iapActivityClass))
    }

    // ========================================================
    // Collections
    // ========================================================

    private fun showCollectionsMenu(source: View) {
        val app = CLZApplication.instance
        val fragment = CollectionsMenuDialogFragment()
        // The menu marks the current collection by its hash.
        fragment.currentCollectionHash = app.prefs.currentCollectionHash
        // Read from the database each time the menu opens.
        fragment.subCollections = app.database.helper.getSubCollections()
        fragment.listener = this
        fragment.source = source
        fragment.show(supportFragmentManager, FRAGMENT_TAG_COLLECTIONS_MENU)
    }

    override fun didSelectSubCollection(dialog: CollectionsMenuDialogFragment, selectedSubCollection: SubCollectionBase) {
        dialog.dismiss()
        // The chosen collection's hash is saved first, because the reloads that follow read it.
        CLZApplication.instance.prefs.currentCollectionHash = selectedSubCollection.hash
        refreshRoot()
        reloadCollectibleList()
        refreshBarsAndButtons()
    }

    override fun didSelectManageCollections(dialog: CollectionsMenuDialogFragment) {
        dialog.dismiss()
        manageCollectionsLauncher.launch(ManageCollectionsActivityInput(ManageCollectionsActivityComic::class.java))
    }

    // ========================================================
    // Bars and buttons
    // ========================================================

    private val licenseUpdateListener = object : IapHelper.LicenseUpdateListener {
        override fun licenseDidUpdate(license: License) {
            // The update changes views, so it is run on the UI thread.
            runOnUiThread { refreshBarsAndButtons() }
        }

        override fun productsDidUpdate() {
        }
    }

    /**
     * A shake picks a random comic, as the random-pick button does; once a second at most.
     */
    private val shakeListener = object : SensorEventListener {
        private var lastShake = 0L

        override fun onSensorChanged(event: SensorEvent) {
            // Acceleration in m/s² on each axis, with gravity included.
            val (x, y, z) = event.values
            // The magnitude divided by standard gravity is about 1 at rest. Above the threshold of
            // 2.7, which is a magnitude past roughly 26.5 m/s², it counts as a shake.
            val gForce = Math.sqrt((x * x + y * y + z * z).toDouble()) / SensorManager.GRAVITY_EARTH
            // A shake within 1000 ms of the last one counted is ignored.
            if (gForce > SHAKE_THRESHOLD_GRAVITY && System.currentTimeMillis() - lastShake > 1000) {
                lastShake = System.currentTimeMillis()
                pickRandomCollectible()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    /**
     * The toolbar's collection name and the bars and buttons over the lists, each under its
     * setting and conditions.
     */
    protected fun refreshBarsAndButtons() {
        val app = CLZApplication.instance
        val prefs = app.prefs
        // The subtitle is the current collection's name, or null when no collection matches the
        // hash.
        supportActionBar?.subtitle = app.database.helper.getSubCollectionForHashSynchronous(prefs.currentCollectionHash)?.displayName

        val license = app.iapHelper.license
        // The expired bar shows only for an expired license that has a server expiry date. Its
        // text is given the number of days expired.
        binding.expiredBar.visibility = if (license.isExpired && license.hasServerExpirationDate()) View.VISIBLE else View.GONE
        binding.expiredBar.updateTextWith(license.numberOfDaysExpired)

        val count = app.database.helper.totalNumberOfCollectibles.toInt()
        val accountBar = binding.accountSuggestionBar
        // The account bar needs all three: the setting on, enough collectibles for the bar, and no
        // user synced yet (a null or empty id).
        val showAccountBar = prefs.showBackupSuggestionBar && accountBar.hasEnoughCollectiblesToShowBar(count) && prefs.lastSyncedUserID.isNullOrEmpty()
        accountBar.visibility = if (showAccountBar) View.VISIBLE else View.GONE
        // Example: a count of 1 gives "comic" and a count of 3 gives "comics" in the bar's text.
        accountBar.updateTextWith(count, app.appConstants.collectibleNameForCount(count).lowercase())

        binding.floatingActionButtonSync.visibility = if (prefs.showOnScreenSyncButton) View.VISIBLE else View.GONE
        // The random-pick button is hidden when the collection is empty.
        binding.pickRandomCollectibleImageButton.visibility = if (count > 0) View.VISIBLE else View.GONE

        val backdrop = binding.backdropImageView
        if (!prefs.showBackdropOnList) {
            backdrop.visibility = View.GONE
            // With the setting off, the backdrop is hidden and no image is loaded.
            return
        }
        lifecycleScope.launch {
            // Every collectible id, with no filter applied, forms the pool for the random
            // backdrop.
            val ids = app.database.helper.getCollectibleIdsForFilter(DatabaseFilter.noFilter)
            val path = (app.database.helper as DatabaseHelperComics).getRandomBackdropImageForComicIds(ids)
            backdrop.background = path?.let { Drawable.createFromPath(it) }
            // Shown only when a drawable was made. A null path, or a file that cannot be decoded,
            // leaves it hidden.
            backdrop.visibility = if (backdrop.background != null) View.VISIBLE else View.GONE
        }
    }

    private fun openCloudSync() {
        startActivity(Intent(this, CloudSyncActivityComics::class.java))
    }

    /**
     * Opens the details of a random comic among those the folder list counts.
     */
    private fun pickRandomCollectible() {
        val ids = seriesFolderList.getAllCollectibles()
        if (ids.isEmpty) {
            return
        }
        // Random.nextInt(size) gives an index from 0 to size - 1. The details get a one-comic
        // list, so there is nothing to page to.
        showDetails(listOf(PartialResult(ids.get(Random.nextInt(ids.size())))), 0)
    }

    // ========================================================
    // Drawer
    // ========================================================

    /**
     * Shows the version, the account and the subscription state in the drawer's header.
     */
    protected fun updateDrawerHeader() {
        val app = CLZApplication.instance
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the update stops if the activity is destroyed.
            drawerHeaderView.update(app.prefs.clzUserName, app.prefs.accessToken, app.iapHelper.license, app.database, app.appConstants)
        }
    }

    /**
     * The drawer's menu under its header: each entry closes the drawer and opens its screen.
     */
    private fun buildDrawerMenu() {
        val menu = binding.drawerContentContainer
        menu.addView(DrawerMenuSeparatorView(this))
        addDrawerEntry("Statistics", R.drawable.ic_stats) { startActivity(Intent(this, StatisticsActivityComic::class.java)) }
        addDrawerEntry("Find Value", R.drawable.ic_trending_up_24) { startActivity(Intent(this, FindValueActivityComic::class.java)) }
        addDrawerEntry("Missing Comics", R.drawable.ic_baseline_checklist_24) { startActivity(Intent(this, MissingComicsActivity::class.java)) }
        addDrawerEntry("Find Cover", R.drawable.ic_search) { startActivity(Intent(this, FindCoverActivity::class.java)) }
        menu.addView(DrawerMenuSeparatorView(this))
        menu.addView(DrawerMenuTitleView(this, getString(R.string.mainMenuTools)))
        addDrawerEntry("Manage Collections", R.drawable.ic_manage_collections) { startActivity(Intent(this, ManageCollectionsActivityComic::class.java)) }
        addDrawerEntry("Custom Fields", R.drawable.ic_manage_custom_fields24) { startActivity(Intent(this, ManageUdfDefinitionsActivityComics::class.java)) }
        addDrawerEntry(getString(R.string.mainMenuManagePickLists), R.drawable.ic_manage_pick_lists) {
            managePickListsLauncher.launch(ManagePickListsActivity.ManagePickListsActivityInput(ManagePickListsActivity::class.java, null, null))
        }
        addDrawerEntry(getString(R.string.mainMenuCloudSync), R.drawable.ic_cloud_sync) { startActivity(Intent(this, CloudSyncActivityComics::class.java)) }
        addDrawerEntry(getString(R.string.mainMenuDesktopImport), R.drawable.ic_computer) { startActivity(Intent(this, DesktopImportActivityComics::class.java)) }
        addDrawerEntry("Maintenance", R.drawable.ic_database) { startActivity(Intent(this, MaintenanceActivityComics::class.java)) }
        addDrawerEntry(getString(R.string.mainMenuSettings), R.drawable.ic_settings) {
            // Settings opens through the older startActivityForResult, and onActivityResult reads
            // its answer.
            @Suppress("DEPRECATION")
            startActivityForResult(Intent(this, CLZPreferenceActivityComics::class.java), CLZPreferenceActivity.ACTIVITY_RESULT_CODE)
        }
        menu.addView(DrawerMenuSeparatorView(this))
        menu.addView(DrawerMenuTitleRightIconView(this, "CovrPrice", R.drawable.ic_dollar24))
        // Passes its own layout instead of the default. Icon 0 means the entry has no icon.
        addDrawerEntry("Price Subscription", 0, R.layout.drawermenu_price_actionview) { startActivity(Intent(this, CovrPriceSubscriptionActivity::class.java)) }
    }

    private fun addDrawerEntry(title: String, icon: Int, layout: Int = R.layout.drawer_list_item, open: () -> Unit) {
        val entry = layoutInflater.inflate(layout, binding.drawerContentContainer, false) as TextView
        entry.text = title
        // With icon 0, the start drawable stays empty.
        entry.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
        entry.setOnClickListener {
            // Closed at once: the screen opened covers it.
            binding.drawerLayout.closeDrawer(binding.drawerViewScrollView, false)
            open()
        }
        binding.drawerContentContainer.addView(entry)
    }

    /**
     * Settings closed: a new skin rebuilds the screen, a new template redraws the details, and
     * changed list settings or a direct import reload the lists.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the settings request, and only when it returned data. The call to super
        // comes first for any other request.
        if (requestCode != CLZPreferenceActivity.ACTIVITY_RESULT_CODE || data == null) {
            return
        }
        if (data.getBooleanExtra(CLZPreferenceActivity.RESULT_THEME_CHANGED, false)) {
            // The rebuilt activity loads everything again, so the remaining flags are not read.
            recreate()
            return
        }
        if (data.getBooleanExtra(CLZPreferenceActivity.RESULT_TEMPLATE_CHANGED, false)) {
            (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_DETAIL) as CollectibleDetailFragment?)?.let {
                if (it.isAdded) it.refresh()
            }
        }
        // Changed list settings or a finished direct import reload both lists.
        if (data.getBooleanExtra(CLZPreferenceActivity.RESULT_RELOAD_MAIN_LIST_AFTER_CLOSE, false) ||
                data.getBooleanExtra(CLZPreferenceActivity.RESULT_DIRECT_IMPORT_DONE, false)) {
            refreshRoot()
            reloadCollectibleList()
        }
    }

    /**
     * The toolbar's Search: back to the series list, at its search row, with the keyboard on it.
     * The list of another folder has no search row.
     */
    private fun openListSearch() {
        popToFolderList()
        val list = seriesFolderList
        // While a list of another folder shows, the series list is hidden and there is no search
        // row to open.
        if (!list.isVisible) {
            return
        }
        // Scrolls to the top, where the search row sits.
        list.view?.findViewById<RecyclerView>(com.renvinia.javamobile.android.comics.R.id.listRecyclerView)?.scrollToPosition(0)
        // Posted so that focus and the keyboard come after the list has laid out the row.
        list.view?.post {
            val search = list.folderItemSearchEditText ?: return@post
            search.requestFocus()
            getSystemService(InputMethodManager::class.java).showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    companion object {
        /**
         * Measured in multiples of standard gravity.
         */
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7
        private const val FRAGMENT_TAG_COLLECTIONS_MENU = "FRAGMENT_TAG_COLLECTIONS_MENU"
        /**
         * These tags let onCreate and the handlers find the fragments again after a recreation.
         */
        private const val FRAGMENT_TAG_FOLDER_LIST = "FRAGMENT_TAG_FOLDER_LIST"
        private const val FRAGMENT_TAG_FOLDER_ITEMS = "FRAGMENT_TAG_FOLDER_ITEMS"
        private const val FRAGMENT_TAG_COLLECTIBLE_LIST = "FRAGMENT_TAG_COLLECTIBLE_LIST"
        private const val FRAGMENT_TAG_DETAIL = "FRAGMENT_TAG_DETAIL"
        private const val FRAGMENT_TAG_SELECTION_MENU = "FRAGMENT_TAG_SELECTION_MENU"
        private const val FRAGMENT_TAG_DELETE = "FRAGMENT_TAG_DELETE"
        private const val FRAGMENT_TAG_MOVE = "FRAGMENT_TAG_MOVE"
        private const val FRAGMENT_TAG_ACCOUNT_DIALOG = "FRAGMENT_TAG_ACCOUNT_DIALOG"
    }
}
