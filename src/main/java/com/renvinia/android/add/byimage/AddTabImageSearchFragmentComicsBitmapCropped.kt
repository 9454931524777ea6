/*
 * Coroutine body that gives the scaled temporary image file to the fragment's image scan listener,
 * and does nothing when no listener is set.
 */
package com.renvinia.android.add.byimage

import java.io.File
import kotlinx.coroutines.CoroutineScope

internal class AddTabImageSearchFragmentComicsBitmapCropped(private val comics: AddTabImageSearchFragmentComics, private val tempScaledFile: File) {
   public suspend operator fun invoke(scope: CoroutineScope) {
      val listener: AddTabImageSearchFragmentComicsImageScanListener? = comics.imageScanListener;
      if (listener != null) {
         listener.bitmapCropped(tempScaledFile);
      }
   }
}
