package com.renvinia.android.lookupitempicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.renvinia.R
import com.renvinia.android.fragment.SingleLookUpItemPickerFragment

/**
 * Single-select picker: one tap picks the item and closes the screen. Like the multi-select
 * picker, it returns the chosen item through the static ACTIVITY_RESULT instead of the result
 * intent.
 */
class SingleLookUpItemPickerActivity : LookUpItemPickerActivity() {

    private val shouldShowApplyButton: Boolean = false
    private lateinit var singleLookUpItemPickerFragment: SingleLookUpItemPickerFragment

    /**
     * Always false, so the base screen hides the apply button.
     */
    override fun getShouldShowApplyButton(): Boolean {
        return shouldShowApplyButton
    }

    /**
     * The apply button is hidden; a tap on an item picks it.
     */
    override fun applyButtonPushed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // managePickListInfo and udfDefinition are filled in by super.onCreate, so this call has
        // to come after it. A pick list may name its own picker fragment.
        singleLookUpItemPickerFragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PICKER) as? SingleLookUpItemPickerFragment ?: managePickListInfo?.customSingleFragmentClass?.newInstance() ?: SingleLookUpItemPickerFragment()
        // Assigned on every creation, also to a fragment found by tag, which is not added again
        // below.
        singleLookUpItemPickerFragment.managePickListInfo = managePickListInfo

        // The current value starts out selected, and the list scrolls to it once loaded.
        intent.getStringExtra(INTENT_EXTRA_PRESELECTED_VALUES)?.let {
            singleLookUpItemPickerFragment.existingValues = listOf(it)
            singleLookUpItemPickerFragment.scrollToItem = it
        }

        // Set again on every creation so a restored fragment calls this activity instance, not a
        // destroyed one.
        singleLookUpItemPickerFragment.setListener(object : SingleLookUpItemPickerFragment.Listener {
            override fun addButtonPushed(fragment: SingleLookUpItemPickerFragment?) {
                fragment?.let { addQueryAsLookupItem(it) }
            }

            override fun didPickValue(fragment: SingleLookUpItemPickerFragment?, value: String?) {
                // The result is stored before finish so it is already set when parseResult reads
                // it.
                ACTIVITY_RESULT = value?.let { lookupItemsFor(listOf(it)).firstOrNull() }
                finish()
            }
        })

        // A fragment restored by the fragment manager is already added; adding it a second time
        // would throw.
        if (!singleLookUpItemPickerFragment.isAdded) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.rootFrameLayout, singleLookUpItemPickerFragment, FRAGMENT_TAG_PICKER)
            transaction.commit()
        }
        // Runs on every creation, so the list is loaded again after recreation too.
        loadLookupItems(singleLookUpItemPickerFragment)
    }

    /**
     * The input goes into intent extras; the output is read back from ACTIVITY_RESULT, not from
     * the result intent.
     */
    class Contract : ActivityResultContract<SingleLookUpItemPickerActivityInput, ILookupItem?>() {
        override fun createIntent(context: Context, input: SingleLookUpItemPickerActivityInput) = Intent(context, SingleLookUpItemPickerActivity::class.java).apply {
            // Clearing the shared result on each launch means a cancelled picker yields null
            // rather than the previous pick.
            ACTIVITY_RESULT = null
            // Only the pick list's identifier travels in the intent. An input left null adds no
            // extra.
            input.pickListInfo?.let { putExtra(INTENT_EXTRA_PICKLIST_INFO_IDENTIFIER, it.identifier) }
            input.udfDefinitionBase?.let { putExtra(INTENT_EXTRA_UDF_DEFINITION, it) }
            input.preselectedValue?.let { putExtra(INTENT_EXTRA_PRESELECTED_VALUES, it) }
        }

        /**
         * The result code and intent are ignored; the outcome is whatever the activity last
         * stored, or null.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = ACTIVITY_RESULT
    }

    companion object {
        /**
         * One shared slot for every launch. It lives only in memory, so a process restart while
         * the picker is open leaves it null.
         */
        var ACTIVITY_RESULT: ILookupItem? = null
    }

}
