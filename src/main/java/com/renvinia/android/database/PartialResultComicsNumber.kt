/*
 * Extends a partial comic result with an integer number and a comparator sorting ascending by it.
 */
package com.renvinia.android.database

class PartialResultComicsNumber(partialResultId: Int) : PartialResultComics(partialResultId) {
    var number: Int = 0

    companion object {
        val COMPARATOR_NUMBER = Comparator<PartialResultComicsNumber> { left, right -> left.number - right.number }
    }
}
