/*
 * Applies a bulk edit to each selected collectible while a progress dialog tracks it. Ids come
 * from a sorted query, then each collectible is loaded, filled by the fragment's
 * saveToCollectible, flagged dirty and saved. Dialog updates go through the main-thread handler
 * because views may only be touched on the UI thread. A cancel flag on the fragment is checked
 * before each item.
 */
package com.renvinia.android.edit

import android.os.Handler
import com.renvinia.android.database.PartialResult
import com.renvinia.android.database.getSortedPartialResultsForCollectibleIds
import com.renvinia.android.entity.Collectible
import com.renvinia.android.fragment.DeterminateProgressDialogFragment
import com.renvinia.android.sorting.SortSettings

internal class SaveChangesWorker<T : Collectible>(
  private val fragment: EditMultipleFragment<T>,
  private val mainThreadHandler: Handler,
  private val determinateProgressDialogFragment: DeterminateProgressDialogFragment
) {
  @Suppress("UNCHECKED_CAST")
  suspend fun execute() {
    val results = fragment.database.helper.getSortedPartialResultsForCollectibleIds(fragment.collectibleIds, fragment.sortOptionForSorting,
                                                                          true, SortSettings(false, false),
                                                                          fragment.iapHelper.license)

    var progress = 0

    // Iterating the sorted ids makes collectibles save in the screen's sort order.
    for (collectibleId in PartialResult.getIdListFromPartialResults(results.partialResults)) {
      if (fragment.isSaveCanceled) {
        break
      }

      val collectible = fragment.database.helper.getCollectible(collectibleId)

      fragment.saveToCollectible(collectible as T)

      collectible.isDirty = true
      fragment.database.helper.saveCollectibleChanges(collectible, true, true)

      progress++

      mainThreadHandler.post(Runnable {
        determinateProgressDialogFragment.setProgress(progress)

        //Show progress and the title of the last saved collectible
        determinateProgressDialogFragment.setMessage(collectible.getUpdateAutoProgressString())
      })
    }

    // Runs after the loop whether it finished or was canceled, so items saved before a cancel stay
    // saved; didSave is skipped if the activity is gone or of another type.
    mainThreadHandler.post(Runnable {
      determinateProgressDialogFragment.dismiss()
      (fragment.activity as? EditMultipleActivity)?.didSave()
    })
  }
}
