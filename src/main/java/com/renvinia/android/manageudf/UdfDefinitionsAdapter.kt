/*
 * Draws the activity's `cellsToDisplay` list as a mix of definition rows and an add-button row,
 * picking the layout from each cell's type. The adapter keeps no data of its own and reads the
 * activity's list on every call, so that list has to change together with the adapter's
 * notifications. A definition row gets its icon and detail text from its control type. Its drag
 * handle, remove button and row tap hand off to the activity's touch helper, view model, dialog
 * and edit launcher. Its usage count loads in a coroutine whose job lives on the holder.
 */
package com.renvinia.android.manageudf

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivity.AddButtonViewHolder
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivity.CellType.ADD_BUTTON
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivity.CellType.UDF_DEFINITION
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivity.UdfDefinitionViewHolder
import com.renvinia.android.showSafely
import com.renvinia.android.udf.UdfControlType
import com.renvinia.android.udf.UdfStorageType
import com.renvinia.databinding.ManageUdfDefinitionsActivityAddCellBinding
import com.renvinia.databinding.ManageUdfDefinitionsActivityCellBinding
import kotlinx.coroutines.launch

/**
 * Holds only the activity, which provides the cells, the layout inflater, the launchers, the touch
 * helper and the view model that the rows use.
 */
class UdfDefinitionsAdapter(private val activity: ManageUdfDefinitionsActivity) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Counts every cell, including the add-button cell, not just the definitions.
     */
    override fun getItemCount(): Int = activity.cellsToDisplay.size

    /**
     * Returns the cell's own view type, so each value that can appear here must be handled in
     * `onCreateViewHolder`.
     */
    override fun getItemViewType(position: Int): Int {
        val cell = activity.cellsToDisplay[position]
        return cell.cellType.viewType
    }

    /**
     * Matches the view type against the two known cell types and inflates the matching binding
     * without attaching it, since the RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == UDF_DEFINITION.viewType) {
            val binding = ManageUdfDefinitionsActivityCellBinding.inflate(activity.layoutInflater, parent, false)
            UdfDefinitionViewHolder(binding)
        } else if (viewType == ADD_BUTTON.viewType) {
            val addBinding = ManageUdfDefinitionsActivityAddCellBinding.inflate(activity.layoutInflater, parent, false)
            AddButtonViewHolder(addBinding)
        } else {
            // Any view type other than the two handled ones fails here.
            throw IllegalStateException("Unknown view type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cell = activity.cellsToDisplay[position]
        if (cell.cellType == UDF_DEFINITION) {
            // Definition cells are expected to carry a definition; a null here throws a
            // NullPointerException.
            val udfDefinition = cell.udfDefinition!!
            val storageType = udfDefinition.storageType
            val controlType = udfDefinition.controlType

            val udfDefinitionViewHolder = holder as UdfDefinitionViewHolder
            // A recycled holder may still be loading the usage count of its previous definition
            udfDefinitionViewHolder.usageJob?.cancel()
            udfDefinitionViewHolder.binding.titleTextView.text = udfDefinition.title
            // For a control type that reaches the empty `else` branch, the details stay empty and
            // the icon id stays 0.
            var details = ""

            var iconResId = 0
            // Simple control types map one to one onto a field type, whose icon and display name
            // are used as they are; the measured and list types below build a longer label.
            when (controlType) {
                UdfControlType.TEXT -> {
                    val param = CustomFieldType.TEXT
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.TEXTAREA -> {
                    val param = CustomFieldType.TEXT_AREA
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.SELECT -> {
                    val param = CustomFieldType.FIXED_LIST
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.BUTTONGROUP -> {
                    val param = CustomFieldType.FIXED_BUTTON_BAR
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.COMBOBOX -> {
                    val param = CustomFieldType.PICK_LIST
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.BOOLEAN -> {
                    val param = CustomFieldType.TOGGLE
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.NUMBER -> {
                    val param = CustomFieldType.NUMBER
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.DECIMAL -> {
                    val param = CustomFieldType.DECIMAL
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                // Joins the currency name, the storage kind and any display type with " - ". For
                // example, DECIMAL storage with display type D gives "<currency name> - Decimal -
                // D".
                UdfControlType.CURRENCY -> {
                    val hints = ArrayList<String>()
                    hints.add(CustomFieldType.CURRENCY.displayName)
                    // A storage type other than NUMBER or DECIMAL adds no part, leaving only the
                    // currency name and display type.
                    if (storageType === UdfStorageType.NUMBER) {
                        hints.add("Number")
                    } else if (storageType === UdfStorageType.DECIMAL) {
                        hints.add("Decimal")
                    }
                    val displayType = udfDefinition.displayType
                    // A null or empty display type is left out, so no trailing " - " appears.
                    if (!displayType.isNullOrEmpty()) {
                        hints.add(displayType)
                    }
                    details = hints.joinToString(" - ")
                    iconResId = CustomFieldType.CURRENCY.iconResourceId
                }

                // Works like currency but never adds a display type.
                UdfControlType.PERCENTAGE -> {
                    val hints = ArrayList<String?>()
                    iconResId = CustomFieldType.PERCENTAGE.iconResourceId
                    hints.add(CustomFieldType.PERCENTAGE.displayName)
                    if (storageType === UdfStorageType.NUMBER) {
                        hints.add("Number")
                    } else if (storageType === UdfStorageType.DECIMAL) {
                        hints.add("Decimal")
                    }
                    details = hints.joinToString(" - ")
                }

                // The four weight controls share one icon and add the unit after the storage kind.
                // For example, WEIGHT_KG with DECIMAL storage gives "<weight name> - Decimal -
                // Kilograms".
                UdfControlType.WEIGHT_G, UdfControlType.WEIGHT_KG, UdfControlType.WEIGHT_LB, UdfControlType.WEIGHT_OZ -> {
                    val hints = ArrayList<String?>()
                    iconResId = CustomFieldType.WEIGHT.iconResourceId
                    hints.add(CustomFieldType.WEIGHT.displayName)
                    if (storageType === UdfStorageType.NUMBER) {
                        hints.add("Number")
                    } else if (storageType === UdfStorageType.DECIMAL) {
                        hints.add("Decimal")
                    }
                    if (controlType === UdfControlType.WEIGHT_G) {
                        hints.add("Grams")
                    } else if (controlType === UdfControlType.WEIGHT_KG) {
                        hints.add("Kilograms")
                    } else if (controlType === UdfControlType.WEIGHT_LB) {
                        hints.add("Pounds")
                    } else if (controlType === UdfControlType.WEIGHT_OZ) {
                        hints.add("Ounces")
                    }
                    details = hints.joinToString(" - ")
                }

                // No unit is appended here, so SIZE_MM, SIZE_CM and SIZE_IN show the same details
                // when their storage type is the same.
                UdfControlType.SIZE_MM, UdfControlType.SIZE_CM, UdfControlType.SIZE_IN -> {
                    val hints = ArrayList<String>()
                    iconResId = CustomFieldType.SIZE.iconResourceId
                    hints.add(CustomFieldType.SIZE.displayName)
                    if (storageType === UdfStorageType.NUMBER) {
                        hints.add("Number")
                    } else if (storageType === UdfStorageType.DECIMAL) {
                        hints.add("Decimal")
                    }
                    details = hints.joinToString(" - ")
                }

                UdfControlType.TIME -> {
                    val param = CustomFieldType.DURATION
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                UdfControlType.DATE -> {
                    val param = CustomFieldType.DATE
                    iconResId = param.iconResourceId
                    details = param.displayName
                }

                // The four list controls share the multi-value icon and differ only in the label
                // added after it, for example "<multi-value name> - Tag List".
                UdfControlType.TAGLIST, UdfControlType.CHECKLIST, UdfControlType.NAMELIST, UdfControlType.PERSONLIST -> {
                    val hints = ArrayList<String?>()
                    iconResId = CustomFieldType.MULTI_VALUE_PICK_LIST.iconResourceId
                    hints.add(CustomFieldType.MULTI_VALUE_PICK_LIST.displayName)
                    if (controlType === UdfControlType.TAGLIST) {
                        hints.add("Tag List")
                    } else if (controlType === UdfControlType.CHECKLIST) {
                        hints.add("Check List")
                    } else if (controlType === UdfControlType.NAMELIST) {
                        hints.add("Name List")
                    } else if (controlType === UdfControlType.PERSONLIST) {
                        hints.add("Person List")
                    }
                    details = hints.joinToString(" - ")
                }

                else -> {}
            }

            // Set after the `when`, so every branch only has to fill `details`.
            udfDefinitionViewHolder.binding.detailTextView.text = details
            // Pressing the handle starts a drag at once through the activity's ItemTouchHelper.
            // Returning true consumes every touch on the handle, so those events go no further.
            udfDefinitionViewHolder.binding.dragIndicatorImageView.setOnTouchListener { _: View?, event: MotionEvent ->
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    activity.itemTouchHelper.startDrag(udfDefinitionViewHolder)
                }
                true
            }

            // Any holder reuse gets its icon replaced here, because every branch, or the default
            // of 0, decides `iconResId`.
            udfDefinitionViewHolder.binding.iconImageView.setImageResource(iconResId)

            // The listener is set again on each bind, so a recycled holder acts on its current
            // definition rather than an earlier one.
            udfDefinitionViewHolder.binding.removeButton.setOnClickListener {
                // The uuid goes into the view model, which outlives a configuration change. The
                // dialog itself is given only the request key and the title.
                activity.viewModel.uuidToRemove = udfDefinition.uuid

                val dialog = RemoveUdfDefinitionDialogFragment.newInstance("REQUEST_KEY_REMOVE_UDF_DEFINITION", udfDefinition.title)
                dialog.showSafely(activity.supportFragmentManager)
            }

            // Tapping the row opens the edit screen for this definition through the activity's
            // launcher, using the activity's chosen edit class.
            udfDefinitionViewHolder.binding.root.setOnClickListener {
                val inputData = EditUdfActivity.ActivityInput(activity.editUdfActivityClass, udfDefinition)
                activity.editUdfActivityLauncher.launch(inputData)
            }

            // Placeholder shown until the count arrives. It also replaces a count left over from
            // the definition this holder showed before.
            udfDefinitionViewHolder.binding.numCollectiblesTextView.text = "..."

            // The job is stored so the cancel at the top of the next bind can stop it. Launched in
            // the activity's lifecycleScope, it is also cancelled when the activity is destroyed.
            udfDefinitionViewHolder.usageJob = activity.lifecycleScope.launch {
                udfDefinitionViewHolder.updateUdfUsageCount(activity, udfDefinition)
            }
        } else if (cell.cellType == ADD_BUTTON) {
            // The add-button cell holds two buttons: one to add a new definition and one to
            // preview the edit screen.
            val addButtonViewHolder = holder as AddButtonViewHolder
            addButtonViewHolder.binding.addButton.setOnClickListener {
                activity.addNewUdfClicked()
            }
            // The preview gets only the activity's preview class, not any single definition.
            addButtonViewHolder.binding.previewEditScreenButton.setOnClickListener {
                val inputData = PreviewEditUdfActivity.ActivityInput(activity.udfPreviewEditUdfActivity)
                activity.previewEditUdfActivityLauncher.launch(inputData)
            }
        }
    }
}
