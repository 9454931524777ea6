/*
 * An immutable pair of two strings, compared by value.
 */
package com.renvinia.android.util

data class ParsedCharacter(val name: String, val realName: String)
