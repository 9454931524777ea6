/*
 * Asks what to do with an item that is already on the wish list. Each button sets
 * mDidProcessUserInput and passes an Answer to
 * searchResultsService.onMoveToCollectionDialogClicked, or calls onCancelClicked.
 */
package com.renvinia.android.add

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.renvinia.android.CoreSearchResult

class MoveToCollectionDialogFragment : QueryFragment() {

    override fun getTitle(): String = "Already on wish list"

    override fun getMessage(result: CoreSearchResult?): String =
        "${result?.addAutoProgressString} is on your wish list.\nWhat would you like to do?"

    override fun configureButtons(builder: AlertDialog.Builder) {
        // Choosing this button means YES, so it changes the item's status instead of adding a
        // copy.
        builder.setPositiveButton("Change status to \"In Collection\"") { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            // If the box is checked, the answer becomes YES_TO_ALL. A null mCheckBox counts as
            // unchecked.
            val add = mCheckBox?.isChecked == true
            searchResultsService?.onMoveToCollectionDialogClicked(
                this,
                if (add) Answer.YES_TO_ALL else Answer.YES
            )
        }

        // If mAppConstants is null, the label ends in the text "null".
        builder.setNegativeButton("Add as new " + mAppConstants?.collNameLowerCaseForCount(1)) { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            val add = mCheckBox?.isChecked == true
            searchResultsService?.onMoveToCollectionDialogClicked(
                this,
                if (add) Answer.NO_TO_ALL else Answer.NO
            )
        }

        builder.setNeutralButton("Cancel") { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            searchResultsService?.onCancelClicked(this)
        }
    }
}
