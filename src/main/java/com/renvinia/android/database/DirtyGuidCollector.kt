/*
 * Cursor callback that gathers column 0's string from each visited row into a caller-owned list.
 */
package com.renvinia.android.database

class DirtyGuidCollector internal constructor(private val dirtyGUIDs: MutableList<String>) : DatabaseHelper.CursorLooper {

        override fun iterate(index: Int, cursor: DatabaseHelper.WrappedCursor) {
            val guid = cursor.getString(0)

            // Null and empty values are dropped. Repeats are kept because the target is a list.
            if (guid != null && !guid.isEmpty()) {
                dirtyGUIDs.add(guid)
            }
        }
    }
