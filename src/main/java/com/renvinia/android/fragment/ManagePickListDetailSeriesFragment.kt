/*
 * Edits a comic Series lookup item on top of the base display-name and sort-name editor, adding a
 * completed flag, a hide-from-missing-comics flag and a numeric series ID. bindViews finds the
 * switches and the ID text box, then fills them from currentLookupItem. recordInitialValues takes
 * a snapshot of the item so that didValuesChange can compare it with the widgets, and setChanges
 * writes the widget values back onto a Series. The sort name is built from the display name by
 * moving a leading "the", in any letter case, to the end.
 */
package com.renvinia.android.fragment

import android.view.View
import com.renvinia.CLZStringUtils
import com.renvinia.android.edit.EditSwitchView
import com.renvinia.android.entity.Series
import com.renvinia.android.lookupitempicker.ILookupItem
import com.renvinia.javamobile.android.comics.R
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class ManagePickListDetailSeriesFragment : ManagePickListDetailDisplaySortNameFragment() {

    /**
     * Snapshots set by recordInitialValues; didValuesChange compares the widgets against them.
     */
    private var initialIsCompleted = false
    private var initialIgnoreMissingComics = false
    /**
     * Holds the raw stored string, while the text box shows only a positive parsed number, so a
     * stored "007" displays as "7" and counts as changed.
     */
    private var initialClzSeriesId: String = ""

    private lateinit var isCompletedEdit: EditSwitchView
    private lateinit var ignoreMissingComicsEdit: EditSwitchView
    private lateinit var clzSeriesIdEditText: TextInputEditText

    override fun getLayoutResourceID(): Int = R.layout.fragment_manage_pick_list_detail_series

    override fun bindViews() {
        super.bindViews()

        getViewForID<View>(R.id.rootLinearLayout)
        isCompletedEdit = getViewForID(R.id.isCompletedEdit) as EditSwitchView
        ignoreMissingComicsEdit = getViewForID(R.id.ignoreMissingComicsEdit) as EditSwitchView

        isCompletedEdit.setTitle("Completed")
        ignoreMissingComicsEdit.setTitle("Hide from Missing Comics")

        this.clzSeriesIdEditText = getViewForID(R.id.mpl_clzseriesid) as TextInputEditText

        fillFields()
    }

    override fun onStart() {
        super.onStart()

        this.clzSeriesIdEditText = getViewForID(R.id.mpl_clzseriesid) as TextInputEditText
    }

    override fun fillFields() {
        super.fillFields()

        // fillFields can run before bindViews has assigned these lateinit views, and reading them
        // then would throw UninitializedPropertyAccessException.
        if (::isCompletedEdit.isInitialized) {
            val series = currentLookupItem as? Series ?: return

            this.isCompletedEdit.value = series.isCompleted
            this.ignoreMissingComicsEdit.value = series.ignoreMissingIssues()

            // A missing, non-numeric or non-positive ID leaves the box empty; for example, "abc"
            // throws, is caught, stays 0 and shows "".
            var clzSeriesId = 0
            try {
                val value = series.getBPSeriesID()
                if (value != null) {
                    clzSeriesId = value.toInt()
                }
            } catch (nfe: NumberFormatException) {
                nfe.printStackTrace()
            }

            if (clzSeriesId > 0) {
                this.clzSeriesIdEditText.setText(clzSeriesId.toString())
            } else {
                this.clzSeriesIdEditText.setText("")
            }
        }
    }

    override fun recordInitialValues() {
        super.recordInitialValues()

        val series = currentLookupItem as? Series ?: return

        this.initialIsCompleted = series.isCompleted
        this.initialIgnoreMissingComics = series.ignoreMissingIssues()
        this.initialClzSeriesId = series.getBPSeriesID() ?: ""
    }

    override fun didValuesChange(): Boolean {
        if (super.didValuesChange()) return true

        // A difference in any one value counts as a change; the ID is compared as text, not as a
        // number.
        return if (this.initialIsCompleted != this.isCompletedEdit.value ||
                this.initialIgnoreMissingComics != this.ignoreMissingComicsEdit.value ||
                this.initialClzSeriesId != this.clzSeriesIdEditText.text.toString()) {
            true
        } else {
            false
        }
    }

    override fun setChanges(item: ILookupItem) {
        super.setChanges(item)

        val series = item as? Series ?: return

        series.isCompleted = this.isCompletedEdit.value
        series.setIgnoreMissingIssues(this.ignoreMissingComicsEdit.value)

        // Empty, non-numeric or too-large text, or a value of 0 or below, clears the ID to null;
        // "42" is stored as "42".
        var seriesClzID = 0
        try {
            seriesClzID = this.clzSeriesIdEditText.text.toString().toInt()

        } catch (nfe: NumberFormatException) {
            nfe.printStackTrace()
        }

        if (seriesClzID > 0) {
            series.setBPSeriesID(seriesClzID.toString())
        } else {
            series.setBPSeriesID(null)
        }
    }

    override fun generateDown() {
        // Does nothing when there is no sort-name field; a missing display name is treated as "".
        this.mSortnameEditText?.let { sortnameEditText ->
            val displayName = mDisplayNameEditText?.text?.toString() ?: ""
            sortnameEditText.setText(generateSortName(displayName))
        }
    }

    // Moves a leading "The" to the end, e.g. "The Flash" becomes "Flash, The".
    override fun generateSortName(displayName: String?): String? {
        if (displayName.isNullOrEmpty()) return displayName

        // Splits on single spaces and drops trailing empty pieces; a one-word name such as "The"
        // is returned unchanged because words.size must exceed 1.
        val words = displayName.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        if (words.size > 1) {
            // Locale.ROOT lowercasing lets "The", "THE" and "the" all match the same way on every
            // device locale.
            val firstWord = words[0].lowercase(Locale.ROOT)

            if (firstWord == "the") {

                var theRest = ""

                words.forEachIndexed { index, word ->
                    if (index != 0) {
                        theRest = CLZStringUtils.concatWithSeparator(theRest, word, " ")
                    }
                }

                // The moved first word keeps its original casing, so "THE Flash" becomes "Flash,
                // THE".
                return CLZStringUtils.concatWithSeparator(theRest, words[0], ", ")
            }
        }

        return displayName
    }
}
