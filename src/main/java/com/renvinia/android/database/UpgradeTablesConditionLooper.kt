/*
 * A cursor looper that collects (id, condition text) pairs from columns 0 and 1, skipping rows
 * whose condition is null or empty. The list must be non-null once a row qualifies.
 */
package com.renvinia.android.database

class UpgradeTablesConditionLooper(private val comicConditions: MutableList<DatabaseHelperComics.ComicCondition?>?) :
    DatabaseHelper.CursorLooper {
    override fun iterate(index: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
        val id = wrappedCursor.getInt(0)
        val conditionId = wrappedCursor.getString(1)

        if (!conditionId.isNullOrEmpty()) {
            comicConditions!!.add(DatabaseHelperComics.ComicCondition(id, conditionId!!))
        }
    }
}
