/*
 * Extends the shared selection menu with comic options: series completion marks, value and
 * key-info updates, and relinking a variant. The options are built when the object is constructed,
 * with the given context. getAvailableOptions then picks which of them, plus the base class's
 * options, appear, based on the selected series and issues. Clicks on the comic options go to
 * comicListener, which is read only at click time.
 */
package com.renvinia.android.main

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import com.renvinia.android.AppConstants
import com.renvinia.android.CLZApplication
import com.renvinia.android.database.Database
import com.renvinia.android.folder.FolderItemSeries
import com.renvinia.javamobile.android.comics.R
import gnu.trove.list.TIntList
import gnu.trove.list.array.TIntArrayList
import kotlinx.coroutines.runBlocking

/**
 * The defaults are for the fragment manager, which recreates the menu with them; it closes then.
 * Its options are still built, with the app's theme.
 */
class SelectionMenuDialogFragmentComics(
    context: Context = ContextThemeWrapper(CLZApplication.instance, com.renvinia.R.style.AppTheme_NoActionBar),
    database: Database = CLZApplication.instance.database,
    constants: AppConstants = CLZApplication.instance.appConstants,
    selectedCollectibles: TIntList = TIntArrayList(),
    private val selectedSeries: List<FolderItemSeries>? = null,
    hideEdit: Boolean = false,
    dialogTitle: String = "",
    listener: SelectionMenuDialogFragment.Listener? = null
) : SelectionMenuDialogFragment(context, database, constants, selectedCollectibles, hideEdit, dialogTitle, listener) {

    /**
     * Callbacks for the comic-only options; each receives this dialog so the handler can read the
     * selection or close it.
     */
    interface ComicListener {
        fun updateValuesOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics)
        fun updateKeyInfoOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics)
        fun markSeriesCompletedOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics)
        fun markSeriesNotCompletedOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics)
        fun relinkIssueVariantOptionClicked(dialogFragment: SelectionMenuDialogFragmentComics)
    }

    /**
     * These rows are created once per fragment instance and reused each time getAvailableOptions
     * rebuilds the list.
     */
    private val updateValuesOption = SelectionMenuOption(context, "Update Values", R.drawable.ic_covrprice24)
    private val updateKeyInfoOption = SelectionMenuOption(context, "Update Key Info", R.drawable.ic_key24)
    private val markSeriesCompleteOption = SelectionMenuOption(context, "Mark as Completed", com.renvinia.R.drawable.ic_checkbox_checked24)
    private val markSeriesNotCompleteOption = SelectionMenuOption(context, "Unmark as Completed", com.renvinia.R.drawable.ic_checkbox_unchecked24)
    private val linkIssueVariantOption = SelectionMenuOption(context, "Relink Core variant", com.renvinia.R.drawable.ic_link_solid24)

    /**
     * Can be set or replaced after creation; while it is null, clicks on the comic options do
     * nothing.
     */
    var comicListener: ComicListener? = null

    /**
     * With 2 series covering 5 issues this returns "2 series (5 …) selected.", with the
     * collectible word lowercased, then a new line and "Select your action:"; with no series it
     * falls back to the base title.
     */
    override fun getTopTitleText(): String {
        val selectedIssues = selectedCollectibles.size()
        val selectedSeries = selectedSeries?.count() ?: 0
        if (selectedSeries > 0) {
            val collectibleStr = appConstants.collectibleNameForCount(selectedIssues)
            return "$selectedSeries series ($selectedIssues ${collectibleStr.lowercase()}) selected.\nSelect your action:"
        }
        return super.getTopTitleText()
    }

    override fun getAvailableOptions(): List<SelectionMenuOption> {
        val optionList = mutableListOf<SelectionMenuOption>()
        // True only when a non-null, non-empty series list was passed.
        val hasSeriesOrNone = selectedSeries?.isNotEmpty() ?: false
        // The two checks below are independent, so a mix of completed and not completed series
        // shows both the mark and unmark options.
        val hasMarkedIssues = selectedSeries?.count { it.isCompleted == true }?.let { it > 0 } ?: false
        val hasUnmarkedIssues = selectedSeries?.count { !it.isCompleted }?.let { it > 0 } ?: false
        if (hasUnmarkedIssues) optionList.add(markSeriesCompleteOption)
        if (hasMarkedIssues) optionList.add(markSeriesNotCompleteOption)

        // The edit row's title is changed for series selections even when hideEdit keeps the row
        // out of the list.
        if (!hideEdit) optionList.add(editOption)
        if (hasSeriesOrNone) editOption.setTitleText("Edit Comics")
        else {
            optionList.add(duplicateOption)
            optionList.add(removeOption)
        }
        // Blocks the calling thread until the subcollection query returns; moving is offered only
        // when there are at least two subcollections.
        runBlocking {
            if (database.helper.getSubCollections().count() > 1) {
                optionList.add(moveToCollectionOption)
            }
        }

        optionList.add(updateFromCoreOption)
        optionList.add(updateKeyInfoOption)
        optionList.add(updateValuesOption)
        // Relink, submit and eBay need exactly one selected issue, so with 0 or 2+ issues they are
        // left out.
        if (selectedCollectibles.size() == 1) optionList.add(linkIssueVariantOption)
        if (selectedCollectibles.size() == 1) optionList.add(submitToCoreOption)
        // The eBay row's title is set again on every rebuild.
        if (showEbayLinks && selectedCollectibles.size() == 1) optionList.add(ebayOption.apply { setTitleText(ebayOptionText) })

        return optionList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Wired after super.onCreate; each lambda calls whatever comicListener is set at the
        // moment of the click.
        updateValuesOption.setOnClickListener { comicListener?.updateValuesOptionClicked(this) }
        updateKeyInfoOption.setOnClickListener { comicListener?.updateKeyInfoOptionClicked(this) }
        markSeriesCompleteOption.setOnClickListener { comicListener?.markSeriesCompletedOptionClicked(this) }
        markSeriesNotCompleteOption.setOnClickListener { comicListener?.markSeriesNotCompletedOptionClicked(this) }
        linkIssueVariantOption.setOnClickListener { comicListener?.relinkIssueVariantOptionClicked(this) }
    }

}
