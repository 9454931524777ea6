/*
 * Edits a fixed list of lookup values for a single-value select field. MyViewModel keeps the
 * values and a derived cell list in a SavedStateHandle, and compileCells turns the values into one
 * CELL row each plus a trailing ADD row. The adapter reads only cellsToDisplay. Tapping add opens
 * an input dialog whose result returns through the child fragment manager, is checked for
 * emptiness and duplicates, and is then added. runAdditionalDatabaseSetup later writes the values
 * to the database in list order.
 */
package com.renvinia.android.manageudf

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvinia.android.DisplayNameSortNameInputDialogFragment
import com.renvinia.android.database.Database
import com.renvinia.android.database.SimpleLookupItem
import com.renvinia.android.entity.UdfDefinitionBase
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import com.renvinia.android.showSafely
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.android.view.DividerItemDecoration
import com.renvinia.databinding.FixedButtonBarUdfFragmentAddCellBinding
import com.renvinia.databinding.FixedListUdfFragmentBinding
import com.renvinia.databinding.FixedListUdfFragmentCellBinding
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

class FixedListUdfFragment : UdfFragment() {
    /**
     * Row kinds for the adapter, with the integer matched in onCreateViewHolder; parceling writes
     * the constant's name and reads it back with valueOf, so renaming a constant breaks restoring
     * saved cells.
     */
    enum class ViewType(val viewType: Int) : Parcelable {
        CELL(0),
        ADD(1);

        companion object CREATOR : Parcelable.Creator<ViewType> {
            override fun createFromParcel(source: Parcel): ViewType {
                return ViewType.valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<ViewType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    /**
     * One adapter row: value is set for CELL rows and null for the ADD row, which onBindViewHolder
     * depends on when it unwraps value.
     */
    @Parcelize
    data class Cell(val viewType: ViewType, val value: SimpleLookupItem?) : Parcelable

    private var _binding: FixedListUdfFragmentBinding? = null
    private val binding: FixedListUdfFragmentBinding
        get() = _binding!!

    private val viewModel : MyViewModel by viewModels()

    override val storageType: UdfStorageType = UdfStorageType.SINGLEVALUE
    override fun getDisplayType(): String? = null
    override val controlType: UdfControlType = UdfControlType.SELECT

    class ListEntry(val binding: FixedListUdfFragmentCellBinding) : RecyclerView.ViewHolder(binding.root)
    class AddViewHolder(val binding: FixedButtonBarUdfFragmentAddCellBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Row count, types and values all come from viewModel.cellsToDisplay, so that list must be
     * replaced before the adapter is notified.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return viewModel.cellsToDisplay.size
        }

        override fun getItemViewType(position: Int): Int {
            return viewModel.cellsToDisplay[position].viewType.viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == ViewType.ADD.viewType) {
                return AddViewHolder(FixedButtonBarUdfFragmentAddCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else if (viewType == ViewType.CELL.viewType) {
                return ListEntry(FixedListUdfFragmentCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                error("Unknown view type")
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = viewModel.cellsToDisplay[position]
            if (holder is AddViewHolder) {
                holder.binding.addButton.setOnClickListener {
                    // Caps the list at 20 values: with 19 already added the dialog opens, and with
                    // 20 a message is shown instead.
                    if (viewModel.values.size < 20) {
                        DisplayNameSortNameInputDialogFragment().apply {
                            setArguments(REQUEST_KEY_INPUT, "Enter a value")
                        }.showSafely(childFragmentManager, FRAGMENT_TAG_INPUT)
                    } else {
                        ThreeButtonDialogFragment.newInstance("", "You can only add up to 20 values").showSafely(childFragmentManager)
                    }
                }
            } else if (holder is ListEntry) {
                // compileCells gives every CELL row a value, so the unwrap holds for ListEntry
                // rows.
                val value = cell.value!!
                holder.binding.textView.text = value.displayName
                holder.binding.deleteButton.setOnClickListener {
                    // The index in values equals the adapter position because compileCells lists
                    // the values in order before the ADD row; deleting the second of three values
                    // removes position 1. A negative index means the value is already gone, and
                    // nothing happens.
                    val index = viewModel.values.indexOf(value)
                    if (index >= 0 && index < viewModel.values.size) {
                        viewModel.removeValue(value)
                        notifyItemRemoved(index)
                        updatePreview()
                    }
                }
            }
        }
    }

    /**
     * Hides the preview with no values; otherwise the current values become the preview field's
     * options.
     */
    private fun updatePreview() {
        val values = viewModel.values

        if (values.isEmpty()) {
            binding.previewContainer.visibility = View.GONE
        } else {
            binding.previewContainer.visibility = View.VISIBLE
            binding.editTextField.setOptions(values)
        }
    }

    /**
     * Both mutators rebuild cellsToDisplay right after changing the values, so the adapter's rows
     * follow the list.
     */
    class MyViewModel(handle: SavedStateHandle) : ViewModel() {
        private var _values by ValuesSavedStateDelegate(handle, mutableListOf())
        val values: List<SimpleLookupItem>
            get() = _values
        fun addValue(value: SimpleLookupItem) {
            _values.add(value)
            // Reassigning the same list sends it through the delegate's setter, which an in-place
            // add bypasses.
            _values = _values
            cellsToDisplay = compileCells(_values)
        }
        fun removeValue(value: SimpleLookupItem) {
            _values.remove(value)
            cellsToDisplay = compileCells(_values)
        }

        /**
         * Defaults to an empty list, so until onCreate fills it the adapter reports zero rows, not
         * even the ADD row.
         */
        var cellsToDisplay by CellsToDisplaySavedStateDelegate(handle, listOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only built on a fresh start; after recreation the cells come back from the
        // SavedStateHandle.
        if (savedInstanceState == null) {
            viewModel.cellsToDisplay = compileCells(viewModel.values)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FixedListUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun fieldNameDidChange(s: String) {
        binding.editTextField.setTitle(s)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(view.context, 1, 2))
        binding.recyclerView.adapter = adapter

        // Tied to viewLifecycleOwner so the listener goes away with the view; the dialog is found
        // by tag so it can show an error and stay open until a value is accepted.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_INPUT, viewLifecycleOwner) { _, bundle ->
            val theInputFragment = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_INPUT) as? DisplayNameSortNameInputDialogFragment
            val result = bundle.getParcelable<Parcelable>("RESULT_SIMPLE_LOOKUP_ITEM") as? SimpleLookupItem
            val newName = result?.displayName

            if (newName.isNullOrEmpty()) {
                theInputFragment?.setErrorText("Please enter a value")
            } else {
                val allNames = viewModel.values.map { it.displayName }
                // Duplicates are judged by displayName alone, so an item differing only in
                // sortName is rejected.
                if (allNames.contains(newName)) {
                    theInputFragment?.setErrorText("Value already exists")
                } else {
                    viewModel.addValue(result!!)
                    // A full refresh, since the new CELL row pushes the ADD row down by one.
                    adapter.notifyDataSetChanged()
                    theInputFragment?.dismiss()
                }
            }

            updatePreview()
        }

        updatePreview()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getInputErrorMessage(): String? {
        // Zero or one value fails: the list must offer at least two choices.
        if (viewModel.values.size <= 1) {
            return "Please add at least 2 values"
        }
        return null
    }

    override fun runAdditionalDatabaseSetup(database: Database, udfDefinition: UdfDefinitionBase) {
        super.runAdditionalDatabaseSetup(database, udfDefinition)

        // Runs in lifecycleScope, so the inserts are cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            // Lookup items are stored with a 1-based sort position in list order
            viewModel.values.forEachIndexed { index, value ->
                database.helper.udfGetOrInsertLookupItem(udfDefinition, value.displayName, value.sortName, true, index + 1)
            }
        }
    }

    companion object {
        const val REQUEST_KEY_INPUT = "REQUEST_KEY_INPUT"
        const val FRAGMENT_TAG_INPUT = "FRAGMENT_TAG_INPUT"

        /**
         * For values [a, b] this yields [CELL a, CELL b, ADD]; an empty list yields only the ADD
         * row, so the add button always shows.
         */
        fun compileCells(list: List<SimpleLookupItem>): List<Cell> {
            val result = mutableListOf<Cell>()

            for (i in list) {
                result.add(Cell(ViewType.CELL, i))
            }

            // The trailing cell holds the add button
            result.add(Cell(ViewType.ADD, null))

            return result
        }
    }
}
