/*
 * Runs the screen for listing, adding, reordering and removing custom field definitions, and for
 * editing the custom heading and the edit-screen tab switch. Definitions read from the database go
 * into the view model's state flow. A collector in onCreate turns them into adapter cells and
 * switches between the empty and the filled layout. Child screens are opened through result
 * launchers, and after an edit or a newly picked definition the list is read again from the
 * database. Drag reordering swaps entries in place and renumbers their sequence in the background,
 * one pass at a time, while the heading and switch are written to prefs only in finish. Subclasses
 * supply the concrete child activity classes and the manual link.
 */
package com.renvinia.android.manageudf

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.core.text.underline
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.R
import com.renvinia.android.CLZApplication
import com.renvinia.android.showSafely
import com.renvinia.android.activity.RoboORMSherlockActivity
import com.renvinia.android.database.Database
import com.renvinia.android.database.updateUdfDefinition
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.AlertDialogFragment
import com.renvinia.android.prefill.PrefillOptionProvider
import com.renvinia.android.roboguice.FolderProvider
import com.renvinia.android.sorting.SortOptionProvider
import com.renvinia.android.util.Prefs
import com.renvinia.android.util.collectWithLifecycle
import com.renvinia.android.util.delegate
import com.renvinia.android.util.showUdfTabInEditScreen
import com.renvinia.android.util.udfCustomName
import com.renvinia.android.util.mutableStateFlow
import com.renvinia.android.util.setShowUdfTabInEditScreen
import com.renvinia.android.util.setUdfCustomName
import com.renvinia.android.util.setUdfIsDirty
import com.renvinia.android.util.doOnApplyWindowInsetsPadding
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.databinding.ActivityManageCustomFieldsBinding
import com.renvinia.databinding.ManageUdfDefinitionsActivityAddCellBinding
import com.renvinia.databinding.ManageUdfDefinitionsActivityCellBinding
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class ManageUdfDefinitionsActivity : RoboORMSherlockActivity() {

    data class ActivityInput(
        val manageUdfDefinitionsActivityClass: Class<out ManageUdfDefinitionsActivity>
    )

    data class ActivityOutput(
        val didChangeFields: Boolean
    )

    /**
     * Starts whichever activity class the caller puts in the input, so each subclass can be
     * launched through this one contract.
     */
    class Contract : ActivityResultContract<ActivityInput, ActivityOutput>() {
        override fun createIntent(context: Context, input: ActivityInput): Intent {
            return Intent(context, input.manageUdfDefinitionsActivityClass)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityOutput {
            return ActivityOutput(
                didChangeFields = true
            )
        }
    }

    /**
     * Survives configuration changes, and its two values are backed by the saved-state handle.
     */
    internal class MyViewModel(
        handle: SavedStateHandle
    ) : ViewModel() {
        val _udfDefinitions: MutableStateFlow<List<UdfDefinitionBase>> by handle.mutableStateFlow(ArrayList())
        val udfDefinitions = _udfDefinitions.asStateFlow()

        /**
         * Uuid of the definition awaiting removal confirmation. It is read and then cleared by the
         * remove-dialog result listener in onCreate.
         */
        var uuidToRemove: String? by handle.delegate(null)

        /**
         * Wraps the input in a fresh ArrayList, so the flow gets a new list instance to emit and
         * later holds a mutable list that onMove can swap in place.
         */
        fun setUdfDefinitions(udfDefinitions: List<UdfDefinitionBase>) {
            _udfDefinitions.value = ArrayList(udfDefinitions)
        }
    }

    internal val viewModel: MyViewModel by viewModels()

    internal val folderProvider: FolderProvider = CLZApplication.instance.folderProvider
    internal val sortOptionProvider: SortOptionProvider = CLZApplication.instance.sortOptionProvider
    internal val prefillOptionProvider: PrefillOptionProvider = CLZApplication.instance.prefillOptionProvider

    internal lateinit var binding: ActivityManageCustomFieldsBinding
    val database: Database = CLZApplication.instance.database
    internal val prefs: Prefs = CLZApplication.instance.prefs

    /**
     * Mirror of the flow's list plus one trailing add-button cell. It is replaced only by the
     * collector in onCreate, and the adapter is built with this activity.
     */
    internal var cellsToDisplay: List<Cell> = emptyList()
    internal val adapter = UdfDefinitionsAdapter(this)

    internal lateinit var editUdfActivityLauncher: ActivityResultLauncher<EditUdfActivity.ActivityInput>
    internal lateinit var previewEditUdfActivityLauncher: ActivityResultLauncher<PreviewEditUdfActivity.ActivityInput>

    abstract val manualLinkText: String

    private lateinit var newUdfDefinitionPickerActivityLauncher: ActivityResultLauncher<NewUdfDefinitionPickerActivity.ActivityInput>
    abstract val newUdfDefinitionPickerActivityClass: Class<out NewUdfDefinitionPickerActivity>

    private lateinit var udfSettingsActivityLauncher: ActivityResultLauncher<UdfSettingsActivity.ActivityInput>
    abstract val udfSettingsActivityClass: Class<out UdfSettingsActivity>

    abstract val editUdfActivityClass: Class<out EditUdfActivity>

    abstract val udfPreviewEditUdfActivity: Class<out PreviewEditUdfActivity>

    internal enum class CellType(val viewType: Int) {
        UDF_DEFINITION (0),
        ADD_BUTTON (1),
    }

    /**
     * Definition cells carry their definition, and the add-button cell leaves it null.
     */
    internal data class Cell(
        val cellType: CellType,
        val udfDefinition: UdfDefinitionBase? = null
    )

    internal class UdfDefinitionViewHolder(
        val binding: ManageUdfDefinitionsActivityCellBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        var usageJob: Job? = null
    }

    internal class AddButtonViewHolder(
        val binding: ManageUdfDefinitionsActivityAddCellBinding
    ) : RecyclerView.ViewHolder(binding.root)

    internal lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * The limit compares the current definition count with MAX_FIELDS, so with exactly 50
     * definitions the dialog shows and the picker is not launched. The dialog text hard-codes the
     * same number.
     */
    internal fun addNewUdfClicked() {
        if (viewModel.udfDefinitions.value.size >= MAX_FIELDS) {
            val fragment = AlertDialogFragment.newInstance("KEY", "Maximum number of fields", "You have reached the maximum (50) number of custom fields.")
            fragment.showSafely(supportFragmentManager)
            return
        }
        newUdfDefinitionPickerActivityLauncher.launch(NewUdfDefinitionPickerActivity.ActivityInput(newUdfDefinitionPickerActivityClass))
    }

    /**
     * Persists the heading and switch after the activity is told to finish. Each pref is written,
     * and the dirty flag set, only when the value differs from what is stored.
     */
    override fun finish() {
        super.finish()

        // An empty heading becomes null. If the field is empty and the stored name is already
        // null, nothing is written.
        if (prefs.udfCustomName != binding.customFieldsHeadingEditText.text.toString().takeIf { it.isNotEmpty() } ) {
            prefs.setUdfCustomName(binding.customFieldsHeadingEditText.text.toString().takeIf { it.isNotEmpty() } )
            prefs.setUdfIsDirty(true)
        }
        if (prefs.showUdfTabInEditScreen != binding.alwaysShowInEditScreenSwitch.isChecked) {
            prefs.setShowUdfTabInEditScreen(binding.alwaysShowInEditScreenSwitch.isChecked)
            prefs.setUdfIsDirty(true)
        }

        // Pairs with the slide-from-bottom transition in onCreate, so the screen slides back down.
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launchers are registered first in onCreate, because the Activity Result API requires
        // registration before the activity is started.
        newUdfDefinitionPickerActivityLauncher = registerForActivityResult(NewUdfDefinitionPickerActivity.Contract()) { output ->
            if (output.newUdfDefinition != null) {
                // The list is reloaded only when a definition was actually created, and a
                // cancelled picker changes nothing.
                lifecycleScope.launch {
                    viewModel.setUdfDefinitions(database.helper.getUdfDefinitions())
                }
            }
        }

        // Three definitions give four cells: three definition cells and the add button at the end.
        // The data class equality check skips the full rebind when a re-emitted list matches the
        // current cells.
        viewModel.udfDefinitions.collectWithLifecycle(this) { udfDefinitions ->
            val newCells = udfDefinitions.map { udfDefinition -> Cell(CellType.UDF_DEFINITION, udfDefinition) } + listOf(Cell(CellType.ADD_BUTTON))
            val didChange = cellsToDisplay != newCells
            cellsToDisplay = newCells

            if (didChange) {
                adapter.notifyDataSetChanged()
            }

            if (udfDefinitions.isEmpty()) {
                binding.noCustomFieldsFrameLayout.visibility = View.VISIBLE
                binding.customFieldsLinearLayout.visibility = View.GONE
                binding.alwaysShowInEditScreenLayout.visibility = View.VISIBLE
            } else {
                // The count reads the flow's current value, so one field reads "1 custom field"
                // and two read "2 custom fields", each followed by the max note.
                binding.numFieldsTextView.text = viewModel.udfDefinitions.value.size.toString() + " custom field" + (if (viewModel.udfDefinitions.value.size == 1) "" else "s") + " (max. 50 allowed)"

                binding.noCustomFieldsFrameLayout.visibility = View.GONE
                binding.customFieldsLinearLayout.visibility = View.VISIBLE
                binding.alwaysShowInEditScreenLayout.visibility = View.GONE
            }
        }

        udfSettingsActivityLauncher = registerForActivityResult(UdfSettingsActivity.Contract()) {
        }

        // Reloads after every return from the edit screen, whatever the output holds.
        editUdfActivityLauncher = registerForActivityResult(EditUdfActivity.Contract()) { output ->
            lifecycleScope.launch {
                viewModel.setUdfDefinitions(database.helper.getUdfDefinitions())
            }
        }

        previewEditUdfActivityLauncher = registerForActivityResult(PreviewEditUdfActivity.Contract()) {}


        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        binding = ActivityManageCustomFieldsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle("Manage Custom Fields")

        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.noCustomFieldsAddButton.setOnClickListener {
            addNewUdfClicked()
        }

        binding.manualLinkTextView.text = SpannableStringBuilder().underline {
            append("Custom Fields Manual")
        }

        binding.manualLinkTextView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(manualLinkText)
            startActivity(intent)
        }

        // Initial load of the definitions. The collector above renders the list once this value
        // arrives.
        lifecycleScope.launch {
            viewModel.setUdfDefinitions(database.helper.getUdfDefinitions())
        }

        // One mutex is shared by every drag step of this activity instance, so renumbering passes
        // cannot overlap.
        val renumberMutex = Mutex()
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            // Only definition rows can be dragged, and only up or down. The add button gets no
            // flags, and since no swipe directions are given, onSwiped never has work to do.
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                return if (viewHolder is UdfDefinitionViewHolder) {
                    makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP or ItemTouchHelper.DOWN)
                } else {
                    0
                }
            }

            override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refusing a non-definition target keeps the add button pinned as the last cell.
                if (target !is UdfDefinitionViewHolder) {
                    return false
                }
                val udfDefinitions = viewModel.udfDefinitions.value
                // Swaps inside the list the flow already holds. Assigning no new value emits
                // nothing, so the adapter is told about the move directly.
                Collections.swap(udfDefinitions, viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)

                // A shallow copy taken after this swap. It holds the same definition objects, so
                // sequence values written during renumbering also change the entries shown in the
                // list.
                val sortedUdfDefinitions = ArrayList(viewModel.udfDefinitions.value)
                lifecycleScope.launch {
                    renumberMutex.withLock {
                    withContext(Dispatchers.IO) {
                        // This runs on the IO dispatcher on a copy of the list taken at this drag
                        // step, and the renumbering passes run one after another in drag order.
                        // Sort orders are renumbered from the first entry's value, so a list that
                        // starts at 5 becomes 5, 6, 7 after a drag. Only entries whose sortorder
                        // changed are written back.
                        val startValue = sortedUdfDefinitions[0].sequence
                        sortedUdfDefinitions.forEachIndexed { index, udfDefinition ->
                            if (udfDefinition.sequence != startValue + index) {
                                udfDefinition.sequence = startValue + index
                                database.helper.updateUdfDefinition(udfDefinition)
                            }
                        }
                    }
                    }
                }

                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            }
        })
        // Attaching connects the drag callback to the list. No drag reaches onMove before this
        // call.
        itemTouchHelper.attachToRecyclerView(binding.recyclerView)

        // Handles the remove confirmation. Only the positive button acts, and the pending uuid is
        // cleared whether or not a matching definition is found.
        supportFragmentManager.setFragmentResultListener(Companion.REQUEST_KEY_REMOVE_UDF_DEFINITION, this) { requestKey: String, bundle: Bundle ->
            val choice = AlertDialogFragment.getChoiceForBundle(bundle)
            if (choice == DialogInterface.BUTTON_POSITIVE) {
                val uuidToRemove = viewModel.uuidToRemove
                if (uuidToRemove != null) {
                    // The index is looked up before the removal below runs.
                    val udfDefinition = viewModel.udfDefinitions.value.firstOrNull { it.uuid == uuidToRemove }
                    // If no definition has the uuid, indexOf gives -1, but the null check below
                    // stops that index from being used.
                    val index = viewModel.udfDefinitions.value.indexOf(udfDefinition)
                    if (udfDefinition != null) {
                        lifecycleScope.launch {
                            removeUdfDefinitionAndRefresh(udfDefinition, index)
                        }
                    }
                    viewModel.uuidToRemove = null
                }
            }
        }

        // Fills the heading and switch from prefs, so finish only writes when the user has changed
        // them.
        binding.customFieldsHeadingEditText.setText(prefs.udfCustomName)
        binding.alwaysShowInEditScreenSwitch.isChecked = prefs.showUdfTabInEditScreen

        // Adds the system bar insets to the starting padding. For example, a starting top of 8 and
        // a status bar of 24 give a top padding of 32.
        binding.root.doOnApplyWindowInsetsPadding { view, windowInsets, initialPadding ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                top = initialPadding.top + insets.top,
                bottom = initialPadding.bottom + insets.bottom
            )
        }

        // The folder, sort and prefill providers are told that definitions changed each time this
        // screen is created.
        folderProvider.notifyUdfDefinitionsChanged()
        sortOptionProvider.notifyUdfDefinitionsChanged()
        prefillOptionProvider.notifyUdfDefinitionsChanged()
    }

    /**
     * Sends Up through finish, so the pref saving and the exit animation also run there.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {

        /**
         * Also written as the literal 50 in the limit dialog and in the field-count text, so all
         * three must change together.
         */
        private const val MAX_FIELDS = 50

        private const val REQUEST_KEY_REMOVE_UDF_DEFINITION = "REQUEST_KEY_REMOVE_UDF_DEFINITION"

        private const val RESULT_DID_CHANGE_FIELDS = "RESULT_DID_CHANGE_FIELDS"
    }
}
