/*
 * Deletes collectibles by id on a background coroutine inside one database transaction, reporting
 * start, progress and end to a listener. The start callback runs on the calling thread; each id is
 * then looked up, recorded as deleted and removed, with progress and end callbacks posted to the
 * main thread.
 */
package com.renvinia.android.workfragment

import androidx.lifecycle.lifecycleScope

import com.renvinia.android.CLZApplication
import com.renvinia.android.util.TIntListUtils

import gnu.trove.list.TIntList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeleteWorkFragment : WorkFragment() {

  var deleteWorkFragmentListener : DeleteWorkFragmentListener? = null

  /**
   * Checked once per id, after that id's deletion, so the item in progress when cancel is called
   * is still deleted.
   */
  private var isCanceled = false
  private val database = CLZApplication.instance.database

  fun cancel() {
    isCanceled = true
  }

  class DeleteResult(val isError : Boolean)
  interface DeleteWorkFragmentListener {
    fun onDeleteWorkFragmentStart(fragment : DeleteWorkFragment)
    fun onDeleteWorkFragmentProgress(fragment : DeleteWorkFragment, progress : Int, message : String)
    fun onDeleteWorkFragmentEnd(fragment : DeleteWorkFragment, result : DeleteResult)
  }

  fun start(listOfIds : TIntList, listener : DeleteWorkFragmentListener?) {
    isCanceled = false
    deleteWorkFragmentListener = listener
    deleteWorkFragmentListener?.onDeleteWorkFragmentStart(this)
    lifecycleScope.launch(Dispatchers.IO) {
      database.performInTransaction {
        var progress = 0
        for (id in TIntListUtils.emptyIfNull(listOfIds)) {
          // Counts every id, including ids with no collectible, so progress is the position in the
          // list, e.g. 3 for the third id.
          ++progress
          var progressString = ""
          database.helper.getCollectible(id)?.let { collectible ->
            database.helper.addToDeleted(collectible)
            progressString = collectible.progressString ?: ""
            database.helper.deleteCollectible(collectible)
          }
          if (isCanceled) {
            return@performInTransaction
          } else {
            if (progressString.isNotEmpty()) {
              // Copies the count because the loop keeps changing progress before the posted
              // callback runs.
              val reachedProgress = progress
              lifecycleScope.launch(Dispatchers.Main) {
                listener?.onDeleteWorkFragmentProgress(this@DeleteWorkFragment, reachedProgress, progressString)
              }
            }
          }
        }
      }
      // Also runs after a cancel, still reporting isError false.
      withContext(Dispatchers.Main) {
        listener?.onDeleteWorkFragmentEnd(this@DeleteWorkFragment, DeleteResult(false))
      }
    }
  }

}
