/*
 * Edits the option list of a single-value button-group field: the user adds up to four lookup
 * items, deletes them and sees a live preview, and input counts as valid only with at least two
 * items. The items live in MyViewModel behind a SavedStateHandle delegate, and after every add or
 * remove compileCells rebuilds cellsToDisplay from them: one CELL row per item plus a trailing ADD
 * row. The adapter renders only cellsToDisplay. Adding goes through an input dialog whose fragment
 * result is handled in onViewCreated, and runAdditionalDatabaseSetup writes the items to the
 * database with 1-based positions.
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
import com.renvinia.databinding.FixedButtonBarUdfFragmentBinding
import com.renvinia.databinding.FixedButtonBarUdfFragmentCellBinding
import kotlinx.coroutines.launch

class FixedButtonBarUdfFragment : UdfFragment() {

    /**
     * Rows are typed by each cell's ViewType int, so CELL rows get a MyViewHolder and the ADD row
     * gets an AddViewHolder.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return viewModel.cellsToDisplay.size
        }

        override fun getItemViewType(position: Int): Int {
            return viewModel.cellsToDisplay[position].viewType.viewType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == ViewType.ADD.viewType)
                AddViewHolder(FixedButtonBarUdfFragmentAddCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else if (viewType == ViewType.CELL.viewType)
                MyViewHolder(FixedButtonBarUdfFragmentCellBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else
                throw IllegalStateException("Unknown view type")
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val cell = viewModel.cellsToDisplay[position]

            if (holder is AddViewHolder) {
                holder.binding.addButton.setOnClickListener {
                    // Caps the list at four items; a press with four already present shows an
                    // informational dialog instead of the input dialog.
                    if (viewModel.values.size < 4) {
                        val f = DisplayNameSortNameInputDialogFragment()
                        // This request key must match the one registered with
                        // setFragmentResultListener in onViewCreated, and the tag lets that
                        // listener find this dialog to show errors or dismiss it.
                        f.setArguments(REQUEST_KEY_INPUT, "Enter a value")
                        f.showSafely(childFragmentManager, FRAGMENT_TAG_INPUT)
                    } else {
                        val f = ThreeButtonDialogFragment.newInstance(
                                "",
                                "You can only add up to 4 values"
                        )
                        f.showSafely(childFragmentManager)
                    }
                }
            } else if (holder is MyViewHolder) {
                // compileCells builds every CELL row with a non-null value, so the assertion holds
                // for CELL rows.
                val item = cell.value!!

                holder.binding.textView.text = item.displayName
                holder.binding.deleteButton.setOnClickListener {
                    // keep in mind click handler is attached to all cells
                    val index = viewModel.values.indexOf(item)
                    if (index in viewModel.values.indices) {
                        viewModel.removeValue(item)
                        notifyItemRemoved(index)
                        updatePreview()
                    }
                }
            }
        }
    }

    /**
     * Usable only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FixedButtonBarUdfFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(view.context, 1, 2))
        binding.recyclerView.adapter = adapter

        // Tied to the view lifecycle owner, so results are handled only while the view exists and
        // binding is usable in updatePreview.
        childFragmentManager.setFragmentResultListener(REQUEST_KEY_INPUT, viewLifecycleOwner) { _, result ->
            val f = childFragmentManager.findFragmentByTag(FRAGMENT_TAG_INPUT) as? DisplayNameSortNameInputDialogFragment

            // Anything under this key that is not a SimpleLookupItem becomes null and is treated
            // like empty input.
            val item = result.getParcelable<Parcelable>("RESULT_SIMPLE_LOOKUP_ITEM") as? SimpleLookupItem
            val displayName = item?.displayName

            if (!displayName.isNullOrEmpty()) {
                val values = viewModel.values.map { it.displayName }
                // Duplicates are judged by display name only, so an item that differs only in sort
                // name is still rejected and the dialog stays open.
                if (displayName in values) {
                    f?.setErrorText("Value already exists")
                } else {
                    viewModel.addValue(item!!)
                    // A full refresh is used because the new item also shifts the ADD row down by
                    // one.
                    adapter.notifyDataSetChanged()
                    f?.dismiss()
                }
            } else {
                f?.setErrorText("Please enter a value")
            }

            updatePreview()
        }

        updatePreview()
    }

    override val storageType = UdfStorageType.SINGLEVALUE
    override val controlType = UdfControlType.BUTTONGROUP
    /**
     * Together with the cap on the add button, this limits a valid list to two to four items.
     */
    override fun getInputErrorMessage(): String? = if (viewModel.values.size > 1) null else "Please add at least 2 values"
    override fun getDisplayType(): String? = null

    override fun fieldNameDidChange(name: String) {
        binding.editField.setTitle(name)
    }

    private val viewModel: MyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // cellsToDisplay is seeded only on first creation; on recreation the saved-state handle
        // already holds the rows set earlier.
        if (savedInstanceState == null) {
            viewModel.cellsToDisplay = compileCells(viewModel.values)
        }
    }

    /**
     * Hides the preview while the list is empty; otherwise it passes every current item to the
     * preview field as its options.
     */
    internal fun updatePreview() {
        val values = viewModel.values
        if (values.isEmpty()) {
            binding.previewContainer.visibility = View.GONE
        } else {
            binding.previewContainer.visibility = View.VISIBLE
            binding.editField.setOptions(values)
        }
    }

    override fun runAdditionalDatabaseSetup(database: Database, udfDefinition: UdfDefinitionBase) {
        super.runAdditionalDatabaseSetup(database, udfDefinition)

        // The inserts run in a coroutine on the fragment's lifecycle scope, so this method returns
        // before they finish. Each item gets its 1-based index as position, so the first item gets
        // 1.
        lifecycleScope.launch {
            viewModel.values.forEachIndexed { idx, cell ->
                database.helper.udfGetOrInsertLookupItem(
                    udfDefinition,
                    cell.displayName,
                    cell.sortName,
                    true,
                    idx + 1
                )
            }
        }
    }

    /**
     * Both properties use delegates keyed by property name, so the handle keys are "_values" and
     * "cellsToDisplay".
     */
    class MyViewModel(
        handle: SavedStateHandle
    ) : ViewModel() {

        private var _values: MutableList<SimpleLookupItem> by ValuesSavedStateDelegate(handle, mutableListOf())
        var cellsToDisplay: List<Cell> by CellsSavedStateDelegate(handle, emptyList())

        /**
         * Read-only view of the list; changes go through addValue and removeValue, which rebuild
         * cellsToDisplay in step.
         */
        val values: List<SimpleLookupItem>
            get() = _values

        fun addValue(item: SimpleLookupItem) {
            _values.add(item)
            cellsToDisplay = compileCells(_values)
        }

        fun removeValue(item: SimpleLookupItem) {
            // Removes only the first element equal to item.
            _values.remove(item)
            cellsToDisplay = compileCells(_values)
        }
    }

    /**
     * One adapter row: either a CELL with its item or the ADD row with a null value.
     */
    data class Cell(
        val viewType: ViewType,
        val value: SimpleLookupItem?
    ) : Parcelable {
        /**
         * Reads in the same order writeToParcel writes: the view type name, then a 0/1 presence
         * flag, then the item only when the flag is 1.
         */
        companion object CREATOR : Parcelable.Creator<Cell> {
            override fun createFromParcel(parcel: Parcel): Cell {
                return Cell(
                    viewType = ViewType.CREATOR.createFromParcel(parcel),
                    value = if (parcel.readInt() == 0) null else SimpleLookupItem.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<Cell?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            viewType.writeToParcel(parcel, flags)
            if (value == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                value.writeToParcel(parcel, flags)
            }
        }
    }

    /**
     * viewType is the int handed to RecyclerView as the row type; CELL is 0 and ADD is 1.
     */
    enum class ViewType(val viewType: Int) : Parcelable {
        CELL(0), ADD(1);

        /**
         * Parcels by constant name, so renaming a constant breaks reading data written earlier,
         * while reordering constants does not.
         */
        companion object CREATOR : Parcelable.Creator<ViewType> {
            override fun createFromParcel(parcel: Parcel): ViewType {
                return ViewType.valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ViewType?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
        }
    }

    class MyViewHolder(val binding: FixedButtonBarUdfFragmentCellBinding) : RecyclerView.ViewHolder(binding.root)
    class AddViewHolder(val binding: FixedButtonBarUdfFragmentAddCellBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val REQUEST_KEY_INPUT = "REQUEST_KEY_INPUT"
        private const val FRAGMENT_TAG_INPUT = "FRAGMENT_TAG_INPUT"

        /**
         * Maps items to rows in order and appends one ADD row, so an empty list gives only the ADD
         * row and three items give four rows.
         */
        fun compileCells(items: List<SimpleLookupItem>): List<Cell> {
            val result = mutableListOf<Cell>()

            items.forEach {
                result.add(Cell(viewType = ViewType.CELL, value = it))
            }

            result.add(Cell(viewType = ViewType.ADD, value = null))
            return result
        }
    }

    private var _binding: FixedButtonBarUdfFragmentBinding? = null
}
