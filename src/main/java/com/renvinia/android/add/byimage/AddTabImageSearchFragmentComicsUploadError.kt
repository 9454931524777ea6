/*
 * Coroutine body for a failed upload: it stops the scan animation and loading, passes the response
 * to the add-tab listener, returns to root, restarts scanning, then posts a refresh of the top
 * text, camera buttons and retry button.
 */
package com.renvinia.android.add.byimage

import android.view.View
import com.renvinia.android.activity.AddAutoActivity
import com.renvinia.android.util.CLZResponse
import kotlinx.coroutines.CoroutineScope

internal class AddTabImageSearchFragmentComicsUploadError(private val comics: AddTabImageSearchFragmentComics, private val uploadResult: CLZResponse) {
   public suspend operator fun invoke(scope: CoroutineScope) {
      comics.imageScanFragment.stopAnimation();
      comics.imageScanFragment.hideNonUiBlockingLoading();
      val listener: AddAutoActivity.AddTabListener? = comics.addTabListener;
      if (listener != null) {
         listener.handleResponseError(uploadResult);
      }

      // The reset runs even when no add-tab listener is set, so scanning restarts whether or not
      // the error was reported.
      comics.popToRoot();
      comics.startScanning();
      val view: View? = comics.view;
      if (view != null) {
         view.post(AddTabImageSearchFragmentComicsLambda7(comics, 2));
      }
   }

   companion object {
      // Posted to the view after the failed upload has reset the scanner.
      fun refreshAfterError(comics: AddTabImageSearchFragmentComics) {
         comics.updateTopText();
         comics.updateCameraButtonsVisibility();
         comics.updateRetryImageButtonVisibility();
      }
   }
}
