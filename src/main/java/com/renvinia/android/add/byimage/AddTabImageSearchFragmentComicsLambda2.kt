/*
 * A single adapter class that acts both as a fragment result listener and as an activity result
 * callback, routing each result to a static handler on the comics fragment.
 */
package com.renvinia.android.add.byimage

import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener

// classId picks which activity result this instance forwards to the fragment.
class AddTabImageSearchFragmentComicsLambda2(private val comics: AddTabImageSearchFragmentComics, private val classId: Int) : FragmentResultListener, ActivityResultCallback<Any?> {
   override fun onFragmentResult(requestKey: String, result: Bundle) {
      AddTabImageSearchFragmentComics.onImageSearchResultsFragmentResult(comics, requestKey, result);
   }

   override fun onActivityResult(p1: Any?) {
      // Id 1 casts the result to Boolean and id 2 to a nullable Uri; any other id is cast to
      // filter output, so an id that doesn't match the registered contract fails with
      // ClassCastException.
      when (classId) {
         1 -> AddTabImageSearchFragmentComics.onPermissionResult(comics, p1 as Boolean);
         2 -> AddTabImageSearchFragmentComics.onImagePicked(comics, p1 as Uri?);
         else -> AddTabImageSearchFragmentComics.onFilterActivityResult(comics, p1 as ImageSearchFilterActivity.ActivityOutput);
      }
   }
}
