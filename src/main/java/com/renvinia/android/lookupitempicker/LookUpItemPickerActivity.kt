/*
 * Base for pickers that choose items from either a pick list or a custom field, depending on which
 * intent extra is set. onCreate resolves the source, titles the toolbar "Select …" and shows or
 * hides the apply button as the subclass decides. Subclasses must call loadLookupItems after
 * super.onCreate, because the source is resolved there; items are fetched on the IO dispatcher,
 * kept in lookupItems and handed to the fragment. lookupItemsFor turns chosen display names back
 * into items, and addQueryAsLookupItem stores typed text as a new pick-list item and reloads.
 */
package com.renvinia.android.lookupitempicker

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.activity.DialogWhenLargeActivity
import com.renvinia.android.database.Database
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.LookUpItemListFragment
import com.renvinia.android.picklists.PickListInfoProvider
import com.renvinia.android.pojo.ManagePickListInfo
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class LookUpItemPickerActivity : DialogWhenLargeActivity() {

    /**
     * Taken from the application singleton when the activity object is constructed, before
     * onCreate.
     */
    private val database: Database = CLZApplication.instance.database
    lateinit var pickListInfoProvider: PickListInfoProvider

    private lateinit var toolbar: Toolbar
    private lateinit var applyButton: Button

    var managePickListInfo: ManagePickListInfo? = null
    var udfDefinition: UdfDefinitionBase? = null

    /**
     * The items of the pick list or custom field, as last loaded into the picker.
     */
    var lookupItems: List<ILookupItem> = emptyList()

    abstract fun getShouldShowApplyButton(): Boolean
    abstract fun applyButtonPushed()

    /**
     * Pairs with the slide-up entry in onCreate, so the picker slides down on every way out that
     * calls finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so it is already initialized for anything that call
        // triggers, such as restoring fragments.
        pickListInfoProvider = CLZApplication.instance.pickListInfoProvider

        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        setContentView(R.layout.activity_lookupitempicker)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        applyButton = findViewById(R.id.applyButton)
        applyButton.setOnClickListener { applyButtonPushed() }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        val pickListInfoIdentifier = intent.getStringExtra(INTENT_EXTRA_PICKLIST_INFO_IDENTIFIER)
        if (pickListInfoIdentifier != null) {
            // The !! throws if the provider knows no pick list for the identifier.
            managePickListInfo = pickListInfoProvider.getPickListInfoForIdentifier(pickListInfoIdentifier)!!
            supportActionBar?.title = "Select ${managePickListInfo!!.title}"
        }

        // If both extras are present, this title overwrites the pick-list one, while
        // loadLookupItems still prefers the pick list.
        udfDefinition = intent.getSerializableExtra(INTENT_EXTRA_UDF_DEFINITION) as? UdfDefinitionBase
        if (udfDefinition != null) {
            supportActionBar?.title = "Select ${udfDefinition!!.name}"
        }

        // Called from onCreate, after construction, so a subclass's field initializers have
        // already run.
        if (getShouldShowApplyButton()) {
            applyButton.visibility = View.VISIBLE
        } else {
            applyButton.visibility = View.GONE
        }

        // Pad the top of the coordinator layout by the system bar insets.
        val coordinator = findViewById<View>(R.id.coordinatorLayout)
        coordinator.doOnApplyWindowInsetsPadding { view, insets, initialPadding ->
            view.updatePadding(top = initialPadding.top + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
    }

    /**
     * Loads the items of the pick list or custom field off the main thread and hands them to the
     * picker fragment.
     */
    fun loadLookupItems(fragment: LookUpItemListFragment) {
        // The fragment is told before the coroutine starts; the matching onDidFetchLookupItems
        // comes on the main thread once the fetch returns.
        fragment.onWillFetchLookupItems()
        lifecycleScope.launch {
            // Only the query runs on IO; lookupItems is assigned back on the lifecycle scope's
            // main dispatcher.
            lookupItems = withContext(Dispatchers.IO) {
                // Source order: the pick list if set, else the custom field, else an empty list.
                managePickListInfo?.let { database.helper.getLookupItems(it.lookupItemClass) }
                    ?: udfDefinition?.let { database.helper.udfGetLookupItems(it) }
                    ?: emptyList()
            }
            // Only LookUpItem instances reach the fragment, and turning them into a set collapses
            // equal items.
            fragment.onDidFetchLookupItems(lookupItems.filterIsInstance<LookUpItem>().toSet())
        }
    }

    /**
     * The loaded items with these display names, in the order of the names; names without an
     * item are left out.
     */
    fun lookupItemsFor(values: List<String>): List<ILookupItem> {
        // For loaded names [A, B] and values [B, X, A] this returns [item B, item A]; X has no
        // match and is dropped, and with duplicate names the first loaded item wins.
        return values.mapNotNull { value -> lookupItems.firstOrNull { it.displayName == value } }
    }

    /**
     * Stores the typed search text as a new item of the pick list, then reloads the picker with
     * that item selected.
     */
    fun addQueryAsLookupItem(fragment: LookUpItemListFragment) {
        // Only pick lists can grow this way; for a custom-field picker this does nothing.
        val info = managePickListInfo ?: return
        val query = fragment.query.trim()
        // A query of only spaces trims to empty and is ignored.
        if (query.isEmpty()) return

        // Runs on the calling thread before the reload is launched, so the new row exists when the
        // fetch reads the list.
        database.getOrInsertLookUpItem(info.lookupItemClass, query)
        // Both markers are set before the reload starts, so they are in place when the fetched
        // items arrive.
        fragment.scrollToItem = query
        fragment.selectItem = query
        loadLookupItems(fragment)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Intent keys shared by subclasses and their launch contracts.
         */
        const val INTENT_EXTRA_PICKLIST_INFO_IDENTIFIER = "INTENT_EXTRA_PICKLIST_INFO_IDENTIFIER"
        const val INTENT_EXTRA_UDF_DEFINITION = "INTENT_EXTRA_UDF_DEFINITION"
        const val INTENT_EXTRA_PRESELECTED_VALUES = "INTENT_EXTRA_PRESELECTED_VALUES"
        const val PICKER_RESULT = "PICKER_RESULT"
        const val FRAGMENT_TAG_PICKER = "FRAGMENT_TAG_PICKER"
    }

}
