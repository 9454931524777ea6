/*
 * Defers queuing a comic search result until an animation ends: onAnimationEnd passes the held
 * result to the fragment's addSearchResultToQueue.
 */
package com.renvinia.android.add.byimage

import android.animation.Animator
import com.renvinia.android.CoreSearchResultComics
import com.renvinia.android.interf.AnimatorEndListener

class AddTabImageSearchFragmentComicsAnimationEndListener(private val comics: AddTabImageSearchFragmentComics, private val searchResult: CoreSearchResultComics) : AnimatorEndListener() {
   override fun onAnimationEnd(animation: Animator) {
      comics.addSearchResultToQueue(searchResult);
   }
}
