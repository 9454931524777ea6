/*
 * A runnable posted to the fragment's view to run a UI refresh later; the search-results path uses
 * id 1 and the upload-error path id 2.
 */
package com.renvinia.android.add.byimage

// classId picks which deferred UI update this runnable performs.
class AddTabImageSearchFragmentComicsLambda7(private val comics: AddTabImageSearchFragmentComics, private val classId: Int) : Runnable {
   override fun run() {
      if (classId == 0) {
         AddTabImageSearchFragmentComics.onRefreshRequested(comics);
      } else if (classId == 1) {
         AddTabImageSearchFragmentComicsShowSearchResults.refreshAfterResults(comics);
      } else if (classId == 2) {
         AddTabImageSearchFragmentComicsUploadError.refreshAfterError(comics);
      } else if (classId == 3) {
         AddTabImageSearchFragmentComics.onScanningRestarted(comics);
      } else if (classId == 4) {
         AddTabImageSearchFragmentComics.PhoneLayoutManager.onPhoneLayoutRefresh(comics);
      } else {
         // Any id outside 0 to 4 falls through to the phone layout reset.
         AddTabImageSearchFragmentComics.PhoneLayoutManager.onPhoneLayoutReset(comics);
      }
   }
}
