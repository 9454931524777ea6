package com.renvinia.android.util

import android.net.Uri

/**
 * Builds redirect links to CovrPrice, keyed either by a CLZ comic id or by a CovrPrice id.
 */
class CovrPriceUrlBuilder {

    companion object {
        private const val covrPriceRedirUrl = "https://redir.comicvault.example/comic/covrprice"
        @JvmStatic
        fun getCovrPriceUrlWithClzId(clzComicId: String): Uri {
            // appendQueryParameter encodes the id, so ids holding reserved characters stay intact.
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
