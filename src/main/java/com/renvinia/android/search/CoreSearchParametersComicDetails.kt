package com.renvinia.android.search

import com.renvinia.android.util.CLZCurrency

/**
 * Asks for the details of one comic; the answer holds the comic under comiclist.
 */
class CoreSearchParametersComicDetails(
    baseParameters: CoreSearchParameters,
    comicClzId: String,
    clzCurrency: CLZCurrency?
) : CoreSearchParametersDetails(baseParameters, null, comicClzId, clzCurrency)
