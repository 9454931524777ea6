/*
 * Collects the id, the value and an optional CovrPrice value from columns 0 to 2 into
 * MostValuableSortThing entries, keeping only those whose value is above zero; column 2 is read
 * only when includeCovrPriceValues is set.
 */
package com.renvinia.android.database

internal class MostValuableLooper(private val includeCovrPriceValues: Boolean, private val comics: DatabaseHelperComics, private val mostValuableSortThings: MutableList<MostValuableSortThing>) : DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        val id = cursor.getInt(0)
        val value = cursor.getInt(1)

        var covrPriceValue = 0
        if (includeCovrPriceValues) {
            covrPriceValue = cursor.getInt(2)
        }

        val thing = MostValuableSortThing(id, value, covrPriceValue)
        if (thing.value > 0) {
            mostValuableSortThings.add(thing)
        }
    }
}
