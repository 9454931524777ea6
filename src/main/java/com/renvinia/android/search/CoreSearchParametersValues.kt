/*
 * Builds the request that asks the server for the values of a list of comics, tagged as action
 * "comicvalues", revision 2. The data section holds the currency code and then one comicid element
 * per id, inside a comiclist element. The reply is ignored, because parsing always returns an
 * empty list.
 */
package com.renvinia.android.search

import com.renvinia.XMLStringBuilder
import com.renvinia.android.CoreSearchResult
import com.renvinia.android.util.CLZCurrency
import com.google.inject.Injector

class CoreSearchParametersValues(baseParameters: CoreSearchParameters,
                                 private val comicIds: List<String>,
                                 private val currency: CLZCurrency)
    : CoreSearchParametersComic(baseParameters) {

  override val action: String
    get() = "comicvalues"

  override val revision: Int
    get() = 2

  override val dataSection: String
    get() {
    val builder = XMLStringBuilder()
    builder.appendWithTagName(currency.currencyCode, "currency")
    builder.appendOpenTag("comiclist")
    // Ids are written in list order, with no check for duplicates; an empty list still yields an
    // empty comiclist element.
    for (comicId in comicIds) {
      builder.appendWithTagName(comicId, "comicid")
    }
    builder.appendCloseTag("comiclist")

    return builder.toString()
  }

  override fun parseSearchResultsFromXml(xml: String, injector: Injector): ArrayList<CoreSearchResult> {
    return arrayListOf() //we don't do anything with the result
  }
}
