package com.renvinia.android.search

/**
 * A request to the comics catalogue, built on the parameters it is given.
 */
abstract class CoreSearchParametersComic(baseParameters: CoreSearchParameters) :
    CoreSearchParameters(baseParameters)
