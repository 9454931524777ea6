/*
 * A cursor looper that copies each row into a ConvertDates, read as ints in cursor order. Column 0
 * is the comic id, columns 1 to 3 are the added year, month and day, and columns 4 to 6 are the
 * modified year, month and day.
 */
package com.renvinia.android.database

class UpgradeTablesDatesLooper(private val convertDates: MutableList<DatabaseHelper.ConvertDates>) :
    DatabaseHelper.CursorLooper {
    override fun iterate(index: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
        val convert = DatabaseHelper.ConvertDates()
        convert.id = wrappedCursor.getInt(0)
        convert.addedYear = wrappedCursor.getInt(1)
        convert.addedMonth = wrappedCursor.getInt(2)
        convert.addedDay = wrappedCursor.getInt(3)
        convert.modifiedYear = wrappedCursor.getInt(4)
        convert.modifiedMonth = wrappedCursor.getInt(5)
        convert.modifiedDay = wrappedCursor.getInt(6)

        convertDates.add(convert)
    }
}
