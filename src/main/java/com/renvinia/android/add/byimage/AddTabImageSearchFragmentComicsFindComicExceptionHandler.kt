/*
 * Handles an uncaught failure from the comic lookup coroutine on the main dispatcher. It shows an
 * error dialog, clears the searching flag, stops the scan animation and loading indicator, pops to
 * root and restarts scanning.
 */
package com.renvinia.android.add.byimage

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.renvinia.android.fragment.ThreeButtonDialogFragment
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

public class AddTabImageSearchFragmentComicsFindComicExceptionHandler(key: CoroutineExceptionHandler.Key, private val comics: AddTabImageSearchFragmentComics) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
   public override fun handleException(context: CoroutineContext, exception: Throwable) {
      // Report the failure and reset the scanning UI on the main thread.
      comics.lifecycleScope.launch(Dispatchers.Main) {
         val localizedMessage: String? = exception.localizedMessage;
         // The message joins the exception's string form with its localized message; a null
         // localized message shows as the text null.
         ThreeButtonDialogFragment.newInstance("Error", "$exception - $localizedMessage").show(comics.childFragmentManager);
         comics.isSearching = false;
         comics.imageScanFragment.stopAnimation();
         comics.imageScanFragment.hideNonUiBlockingLoading();
         comics.popToRoot();
         comics.startScanning();
         // The label and button updates are posted to the view, so they run after the reset above;
         // with no view attached they are skipped.
         val view: View? = comics.view;
         if (view != null) {
            view.post(Runnable {
               comics.updateTopText();
               comics.updateCameraButtonsVisibility();
               comics.updateRetryImageButtonVisibility();
            });
         }
      }
   }
}
