/*
 * Asks whether to add an item already in the collection. Each button sets mDidProcessUserInput and
 * reports the choice to searchResultsService, which does nothing if it is null.
 */
package com.renvinia.android.add

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.renvinia.android.CoreSearchResult

class AddAnywayDialogFragment : QueryFragment() {

    override fun getTitle(): String = "Already in collection"

    /**
     * A null result makes the message begin with the text "null", since the safe call yields null
     * inside the template.
     */
    override fun getMessage(result: CoreSearchResult?): String =
        "${result?.addAutoProgressString} already exists in your collection.\nWould you like to add it anyway?"

    override fun configureButtons(builder: AlertDialog.Builder) {
        builder.setPositiveButton("Yes") { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            // A checked box turns the answer into the _TO_ALL form. A missing checkbox counts as
            // unchecked.
            val add = mCheckBox?.isChecked == true
            searchResultsService?.onAddAnywayDialogClicked(
                this,
                if (add) Answer.YES_TO_ALL else Answer.YES
            )
        }

        builder.setNegativeButton("No") { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            val add = mCheckBox?.isChecked == true
            searchResultsService?.onAddAnywayDialogClicked(
                this,
                if (add) Answer.NO_TO_ALL else Answer.NO
            )
        }

        // Cancel sends no Answer and goes to onCancelClicked instead.
        builder.setNeutralButton("Cancel") { _: DialogInterface?, _: Int ->
            mDidProcessUserInput = true

            searchResultsService?.onCancelClicked(this)
        }
    }
}
