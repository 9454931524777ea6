/*
 * Supplies IapFragmentComic as the subscription fragment that IAPActivity adds when none is
 * restored.
 */
package com.renvinia.android.iap

class IAPActivityComic() : IAPActivity() {

    override fun getNewIapFragment(): com.renvinia.android.iap.IapFragment? =
        com.renvinia.android.iap.IapFragmentComic()

    companion object {
        const val EASILY_CATALOG_TEXT =
            "Easily catalog your comics by scanning\ntheir barcodes or searching by title."
    }
}
