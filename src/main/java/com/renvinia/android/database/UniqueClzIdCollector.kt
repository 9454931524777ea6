/*
 * Cursor callback that collects column 0's string from each visited row into a caller-owned set.
 */
package com.renvinia.android.database

class UniqueClzIdCollector
    internal constructor(private val clzIdSet: MutableSet<String>) : DatabaseHelper.CursorLooper {

        override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val clzId = cursor.getString(0)

            // Null and empty values are skipped. Repeated values collapse into one entry because
            // the target is a set.
            if (clzId != null && !clzId.isEmpty()) {
                clzIdSet.add(clzId)
            }
        }
    }
