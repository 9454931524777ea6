/*
 * Bridges callbacks from the image scan fragment to the comics fragment, sending each event to its
 * methods, launchers, layout manager or add-tab listener. Nullable parts (add-tab listener, layout
 * manager, current job) are checked, and the call is skipped when one is absent. Starting a search
 * and retrying both cancel any running job before changing state.
 */
package com.renvinia.android.add.byimage

import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.util.CLZResponse
import java.io.File
import kotlinx.coroutines.Job

public class AddTabImageSearchFragmentComicsImageScanListener(private val comics: AddTabImageSearchFragmentComics) : ImageScanFragment.Listener {
   public override fun cameraOpenChanged(open: Boolean) {
      comics.updateCameraButtonsVisibility();
   }

   public override fun handleSearchError(response: CLZResponse) {
      val listener: AddAutoActivity.AddTabListener? = comics.addTabListener;
      if (listener != null) {
         listener.handleResponseError(response);
      }
   }

   public override fun filterButtonClicked() {
      val launcher = comics.filterActivityLauncher;
      // The filter screen is launched with a new default input on every click.
      val input = ImageSearchFilterActivity.ActivityInput();
      launcher.launch(input);
   }

   public override fun showSearchResults(searchResults: List<CoreSearchResultComics>) {
      val manager: AddTabImageSearchFragmentComics.LayoutManager? = comics.layoutManager;
      if (manager != null) {
         manager.showSearchResults(searchResults);
      }
   }

   public override fun shouldSearchComic() {
      comics.isSearching = true;
      comics.stopScanning();
      // Any earlier lookup is cancelled before findComic starts a new one, with scanning already
      // stopped and the searching flag set.
      val job: Job? = comics.currentJob;
      if (job != null) {
         job.cancel(null);
      }

      comics.findComic();
   }

   public override fun shouldUpdateTopText() {
      comics.updateTopText();
   }

   public override fun shouldShowQueue() {
      comics.showQueue();
   }

   /**
    * Reports how many results wait in the fragment's queue; an empty queue gives 0.
    */
   public override fun getNumberOfQueuedSearchResults(): Int {
      return comics.queuedSearchResults.size;
   }

   public override fun bitmapCropped(tempScaledFile: File) {
   }

   public override fun retryImageButtonClicked() {
      val job: Job? = comics.currentJob;
      if (job != null) {
         job.cancel(null);
      }

      // Retry resets the stack, top text and scanner only after any running lookup has been
      // cancelled.
      comics.popToRoot();
      comics.updateTopText();
      comics.startScanning();
      comics.updateRetryImageButtonVisibility();
   }

   public override fun pickImageButtonPushed() {
      comics.stopScanning();
      val launcher = comics.pickImageLauncher;
      launcher.launch("image/*");
   }

   public override fun showAllResultsClicked() {
      comics.imageSearchResultsFragment.showAllResults();
   }
}
