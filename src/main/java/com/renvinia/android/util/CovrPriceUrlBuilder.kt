/*
 * Builds redirect URIs on the server's covrprice endpoint, carrying either a comicId or an id
 * query parameter.
 */
package com.renvinia.android.util

import android.net.Uri
import com.renvinia.android.AppConstants

class CovrPriceUrlBuilder {

    companion object {
        /**
         * A getter, so the server base URL is read again on every call instead of being fixed
         * once.
         */
        private val covrPriceRedirUrl: String get() = AppConstants.getServerBaseUrl() + "/redir/covrprice"
        @JvmStatic
        fun getCovrPriceUrlWithClzId(clzComicId: String): Uri {
            return Uri.parse(covrPriceRedirUrl).buildUpon().appendQueryParameter("comicId", clzComicId).build()
        }

        @JvmStatic
        fun getCovrPriceUrlWithCovrPriceId(cpComicId: String): Uri {
            return Uri.parse(covrPriceRedirUrl)
                    .buildUpon()
                    .appendQueryParameter("id", cpComicId)
                    .build()
        }
    }
}
