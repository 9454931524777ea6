/*
 * Shows a bottom sheet of actions for a set of selected collectible ids. Each action row forwards
 * its click to a Listener and passes the fragment, so the handler can read selectedCollectibleIds
 * and database from it. Subclasses pick the rows through getAvailableOptions. onCreateView calls
 * it only after all five option fields are built, so it may return any of them. The sheet opens in
 * a CustomWidthBottomSheetDialog, which limits its window width.
 */
package com.renvinia.android.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.renvinia.R
import com.renvinia.android.database.Database
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList

abstract class SelectionSheetDialogFragment : BottomSheetDialogFragment() {
    class CustomWidthBottomSheetDialog(
        context: Context,
        theme: Int
    ) : BottomSheetDialog(context, theme) {
        /**
         * Sizing runs after super.onCreate, once the base dialog has set up its window, so this
         * layout replaces the default size.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Falls back to full width when no positive sheet width is configured
            val width = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_width)
            window!!.setLayout(
                if (width > 0) width else ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    /**
     * Each callback gets the calling fragment, so one listener can serve several sheets and tell
     * them apart.
     */
    interface Listener {
        fun editMultipleOptionClicked(fragment: SelectionSheetDialogFragment)
        fun updateFromCoreOptionClicked(fragment: SelectionSheetDialogFragment)
        fun moveToCollectionOptionClicked(fragment: SelectionSheetDialogFragment)
        fun duplicateOptionClicked(fragment: SelectionSheetDialogFragment)
        fun removeOptionClicked(fragment: SelectionSheetDialogFragment)
    }

    /**
     * With no listener set, option clicks do nothing because of the safe call.
     */
    var listener: Listener? = null
    var database: Database? = null
    /**
     * Starts as an empty list rather than null.
     */
    var selectedCollectibleIds: TIntList = TIntArrayList()

    /**
     * The returned order is the row order from top to bottom. Return each option at most once,
     * since a view that already has a parent cannot be added again.
     */
    abstract fun getAvailableOptions(): List<SelectionSheetOption>

    /**
     * These fields are assigned in onCreateView, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editMultipleOption: SelectionSheetOption
    lateinit var updateFromCoreOption: SelectionSheetOption
    lateinit var moveToCollectionOption: SelectionSheetOption
    lateinit var duplicateOption: SelectionSheetOption
    lateinit var removeOption: SelectionSheetOption

    private lateinit var linearLayout: LinearLayout

    /**
     * Uses the fragment's theme so that style settings still apply to the custom-width dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = CustomWidthBottomSheetDialog(requireContext(), theme)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context

        editMultipleOption = SelectionSheetOption(context, "Edit", R.drawable.ic_edit)
        editMultipleOption.setOnClickListener { this.listener?.editMultipleOptionClicked(this) }

        updateFromCoreOption = SelectionSheetOption(context, "Update from Core", R.drawable.ic_download)
        updateFromCoreOption.setOnClickListener { this.listener?.updateFromCoreOptionClicked(this) }

        moveToCollectionOption = SelectionSheetOption(context, "Move to other collection", R.drawable.ic_database)
        moveToCollectionOption.setOnClickListener { this.listener?.moveToCollectionOptionClicked(this) }

        duplicateOption = SelectionSheetOption(context, "Duplicate", R.drawable.ic_outline_content_copy_24)
        duplicateOption.setOnClickListener { this.listener?.duplicateOptionClicked(this) }

        removeOption = SelectionSheetOption(context, "Remove", R.drawable.ic_delete)
        removeOption.setOnClickListener { this.listener?.removeOptionClicked(this) }

        val linearLayout = LinearLayout(inflater.context)
        linearLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.orientation = LinearLayout.VERTICAL
        this.linearLayout = linearLayout

        // Options left out of this list are still created and wired, but they are never shown.
        for (option in getAvailableOptions()) {
            linearLayout.addView(option)
        }

        return linearLayout
    }
}
