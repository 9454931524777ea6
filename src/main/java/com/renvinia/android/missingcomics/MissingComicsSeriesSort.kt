/*
 * Turns a stored sort name into a sort, with anything else or null giving AZ.
 */
package com.renvinia.android.missingcomics

enum class MissingComicsSeriesSort {
    AZ,
    NUM_MISSING;

    companion object {
        fun getEnumFromStringName(name: String?) = if ("NUM_MISSING" == name) NUM_MISSING else AZ
    }
}
