/*
 * Splits a search phrase on single spaces into a series part and a trailing issue number, so
 * "Batman 12" reads as series "Batman" and issue "12".
 */
package com.renvinia.android.database

import android.text.TextUtils

class DatabaseSearchString(private val searchString: String?) {

    /**
     * Needs at least two words, so a lone "12" is never an issue query; a null phrase gives false.
     */
    fun isIssueQuery(): Boolean {
        val str = searchString ?: return false
        var list = str.split(" ").toList()
        return if (list.size > 1)
            TextUtils.isDigitsOnly(list.last())
        else
            false
    }

    val issueNumberPart: String
        get() {
            val str = searchString ?: return ""
            return str.split(" ").last()
        }
    val seriesPart: String
        get() {
            val str = searchString ?: return ""
            return str.split(" ").dropLast(1).joinToString(" ")
        }
}
