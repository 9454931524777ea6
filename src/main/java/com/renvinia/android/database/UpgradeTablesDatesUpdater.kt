/*
 * Writes split dates back to the comic table. For each entry, CLZUtils.getUnixTimeStampFor turns
 * the year, month and day into a Unix timestamp, and dateAdded and dateModified are set for the
 * matching id. The list it works on is the kind filled by the dates looper.
 */
package com.renvinia.android.database

import android.database.sqlite.SQLiteDatabase
import com.renvinia.CLZUtils
import java.util.concurrent.Callable

class UpgradeTablesDatesUpdater(
    private val convertDates: MutableList<DatabaseHelper.ConvertDates>,
    private val database: SQLiteDatabase
) : Callable<Void?> {
    @Throws(Exception::class)
    override fun call(): Void? {
        // Each entry runs two UPDATE statements. An empty list runs none, and a failing statement
        // throws out of call.
        for (dateConversion in convertDates) {
            database.execSQL(
                "UPDATE comic SET dateAdded = "
                        + CLZUtils.getUnixTimeStampFor(
                    dateConversion.addedYear,
                    dateConversion.addedMonth,
                    dateConversion.addedDay
                ) + " WHERE id = " + dateConversion.id
            )
            database.execSQL(
                "UPDATE comic SET dateModified = "
                        + CLZUtils.getUnixTimeStampFor(
                    dateConversion.modifiedYear,
                    dateConversion.modifiedMonth,
                    dateConversion.modifiedDay
                ) + " WHERE id = " + dateConversion.id
            )
        }
        return null
    }
}
