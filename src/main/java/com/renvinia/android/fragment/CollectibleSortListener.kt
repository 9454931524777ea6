/*
 * Runs a comic values update after the database sorts the collectible ids, showing its progress in
 * a dialog. The sort callbacks build a ComicValuesUpdater over the sorted ids and start it in the
 * fragment's lifecycle scope. The updater's callbacks move the dialog's progress and message, keep
 * the screen on while it runs, and clean up when it ends. The running updater is held in the
 * comics fragment's mComicValuesUpdater field until it finishes.
 */
package com.renvinia.android.fragment

import android.content.Context
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.Result
import com.renvinia.android.database.Database
import com.renvinia.android.database.PartialResult
import com.renvinia.android.util.ComicValueUpdateResult
import com.renvinia.android.util.ComicValuesUpdater
import com.renvinia.android.util.ComicValuesUpdaterListener
import java.io.File
import kotlinx.coroutines.launch
import org.apache.commons.io.FileUtils

class CollectibleSortListener ( val dialogFragment: DeterminateProgressDialogFragment,val comics: CLZPreferenceFragmentComics,val context: Context) :
  Database.OnCollectibleIdSortListener {

  override fun willSortCollectibles() {
        dialogFragment.setMessage(("Preparing..."))
  }

  override fun didSortCollectibles(sortedCollectibles: List<PartialResult>) {
    // The dialog's maximum is the number of sorted results, so with 40 results the bar is full at
    // progress 40.
    dialogFragment.setMaxProgress(sortedCollectibles.size)

    val collectibleIDs = PartialResult.getIdListFromPartialResults(sortedCollectibles)

    // The updater is stored on the fragment, and it is cleared again when the run ends.
    comics.mComicValuesUpdater = ComicValuesUpdater(collectibleIDs, comics.database, context,
      comics.iapHelper, comics.prefs, comics.appConstants)

    // The listener is attached before start is launched below, so the updater's callbacks are in
    // place before it runs.
    comics.mComicValuesUpdater?.setListener( object : ComicValuesUpdaterListener {

      override fun comicValuesUpdaterProgress(comicValuesUpdater: ComicValuesUpdater,
                                              currentItem: Int,
                                              message: String) {
        dialogFragment.setProgress(currentItem)
        dialogFragment.setMessage(message)
      }

      override fun comicValuesUpdaterWillStart(comicValuesUpdater: ComicValuesUpdater) {
        // Keep the screen awake.
        comics.activity?.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
      }

      override fun comicValuesUpdaterDidEnd(comicValuesUpdater: ComicValuesUpdater,
                                            result: Result, updates: List<ComicValueUpdateResult>) {
        comics.reloadMainListAfterClose = true
        comics.recordResults()

        // Dismiss the progress dialog.
        dialogFragment.dismiss()
        // Allow the screen to go to sleep again.
        comics.activity?.getWindow()?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // On error the message is shown in a dialog and the report file is kept. On success the
        // last update report is deleted if its path is known.
        if (result.isError) {
          val error = result.getMessage()
          ThreeButtonDialogFragment.newInstance("Error", error).show(comics.childFragmentManager)
        } else {
          // Otherwise delete the report since there were no errors.
          val reportFilePath = comics.filePathHelperComics.getLastUpdateValueReportXmlPath()
          if (reportFilePath != null) {
            FileUtils.deleteQuietly(File(reportFilePath))
          }
        }

        // Clearing the field drops the fragment's reference to the finished updater.
        comics.mComicValuesUpdater = null
      }
    })

    // The coroutine reads the field when it runs instead of keeping a local copy, so start is
    // skipped if the field is null by then.
    comics.lifecycleScope.launch {
      comics.mComicValuesUpdater?.start()
    }
  }
}
