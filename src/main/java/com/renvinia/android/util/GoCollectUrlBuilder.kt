/*
 * Builds the server redirect URI that sends one comic's id to GoCollect.
 */
package com.renvinia.android.util

import android.net.Uri

class GoCollectUrlBuilder {

  companion object {
    /**
     * This is a getter, so it is rebuilt from the server base URL on each access.
     */
    val goCollectUrl: String get() = com.renvinia.android.AppConstants.getServerBaseUrl() + "/redir/gocollect"

    fun getGoCollectUrl(clzId: String): Uri {
      return Uri.parse(goCollectUrl)
          .buildUpon()
          .appendQueryParameter("comicId", clzId)
          .appendQueryParameter("platform", "android")
          .build()
    }
  }
}
