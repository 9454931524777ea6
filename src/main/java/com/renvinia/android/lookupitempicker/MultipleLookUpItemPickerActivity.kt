/*
 * Picker that lets the user select several pick-list or custom-field items and confirm them with
 * the always-visible apply button. Apply asks the fragment for its selected names and passes them
 * to the listener, which maps them back to items, stores them in the companion's ACTIVITY_RESULT
 * and finishes. The Contract launches the activity and reads its answer from that static field
 * instead of from the result intent, so createIntent clears it first.
 */
package com.renvinia.android.lookupitempicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.renvinia.R
import com.renvinia.android.fragment.MultipleLookUpItemPickerFragment

class MultipleLookUpItemPickerActivity : LookUpItemPickerActivity() {

    private val shouldShowApplyButton: Boolean = true
    private lateinit var multipleLookUpItemPickerFragment: MultipleLookUpItemPickerFragment

    override fun getShouldShowApplyButton(): Boolean {
        return shouldShowApplyButton
    }

    override fun applyButtonPushed() {
        // Nothing happens if the fragment has no listener; in practice onCreate always sets one.
        multipleLookUpItemPickerFragment.getListener()?.didPickValues(multipleLookUpItemPickerFragment, multipleLookUpItemPickerFragment.getSelectedValues())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must follow super.onCreate, which is where managePickListInfo is filled; a fragment
        // restored by tag gets the same value again.
        multipleLookUpItemPickerFragment = ((supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PICKER) as? MultipleLookUpItemPickerFragment) ?: MultipleLookUpItemPickerFragment()).also { it.managePickListInfo = managePickListInfo }

        // Existing values on the fragment are replaced only when the extra is present.
        val preselectedValuesFromIntent = intent.getStringArrayListExtra(INTENT_EXTRA_PRESELECTED_VALUES)
        preselectedValuesFromIntent?.let {
            multipleLookUpItemPickerFragment.existingValues = it
        }

        multipleLookUpItemPickerFragment.setListener(object : MultipleLookUpItemPickerFragment.Listener {
            override fun addButtonPushed(fragment: MultipleLookUpItemPickerFragment) {
                addQueryAsLookupItem(fragment)
            }

            override fun didPickValues(fragment: MultipleLookUpItemPickerFragment, newValues: List<String>) {
                // The result goes into the static field and no result code is set; parseResult
                // reads the field regardless of how the activity ended.
                ACTIVITY_RESULT = lookupItemsFor(newValues)
                finish()
            }
        })

        // A fragment restored by tag is reused; a new one is added only when none exists.
        if (!multipleLookUpItemPickerFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.rootFrameLayout, multipleLookUpItemPickerFragment, FRAGMENT_TAG_PICKER)
            transaction.commit()
        }
        // Loads on every onCreate, including after recreation, so lookupItems is always filled for
        // lookupItemsFor.
        loadLookupItems(multipleLookUpItemPickerFragment)
    }

    class Contract : ActivityResultContract<MultipleLookUpItemPickerActivityInput, List<ILookupItem>?>() {
        override fun createIntent(context: Context, input: MultipleLookUpItemPickerActivityInput) = Intent(context, MultipleLookUpItemPickerActivity::class.java).apply {
            // Clearing on each launch makes a back press, which never writes the field, come back
            // as null instead of a previous pick.
            ACTIVITY_RESULT = null
            input.pickListInfo?.let { putExtra(INTENT_EXTRA_PICKLIST_INFO_IDENTIFIER, it.identifier) }
            // Put as a Serializable extra, matching the getSerializableExtra read in the base
            // class.
            input.udfDefinitionBase?.let { putExtra(INTENT_EXTRA_UDF_DEFINITION, it) }
            // Copied into an ArrayList, the list type an intent string-array extra holds.
            input.preselectedValues?.let { putExtra(INTENT_EXTRA_PRESELECTED_VALUES, ArrayList(it)) }
        }

        /**
         * Ignores both resultCode and the returned intent.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = ACTIVITY_RESULT
    }

    companion object {
        /**
         * One slot shared by every launch of this picker; it holds only the most recent result.
         */
        var ACTIVITY_RESULT: List<ILookupItem>? = null
    }

}
