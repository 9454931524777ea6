/*
 * Shows one lookup item's usage count in a pick-list cell, querying the fragment's data source on
 * the IO dispatcher.
 */
package com.renvinia.android.fragment

import com.renvinia.android.lookupitempicker.ILookupItem

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun bindUsageCount(holder:ManagePickListFragment.ManagePickListCellViewHolder, fragment:ManagePickListFragment, lookupItem: ILookupItem) {
    try {
        val numUsed = withContext(Dispatchers.IO) {
            fragment.dataSource.getUsageCount(lookupItem)
        }
        holder.numUsedTextView.text = "$numUsed"
    } catch (e:CancellationException) {
        //nothing to do here, ignore
    } catch (e:Exception) {
        // Other failures show err; cancellation, caught first above, leaves the label untouched.
        holder.numUsedTextView.text = "err"
    }
}
