/*
 * Lists the two cover choices with stored numeric ids and display labels, plus their order and
 * default.
 */
package com.renvinia.android.database

enum class SeriesCoverOption(val id: Int, val displayName: String) {

    EARLIEST(2, "Earliest"),
    LATEST(1, "Latest");

    companion object {
        fun getOrdered(): List<SeriesCoverOption> {
            return listOf(EARLIEST, LATEST)
        }

        fun getDefault(): SeriesCoverOption {
            return LATEST
        }

        fun optionForId(id: Int): SeriesCoverOption {
            // An unknown id, such as 0, falls back to LATEST.
            val option = getOrdered().firstOrNull { it.id == id }
            return option ?: getDefault()
        }
    }
}
