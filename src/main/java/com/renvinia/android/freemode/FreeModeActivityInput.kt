/*
 * Wraps a FreeModeActivity class reference in a data class with value equality.
 */
package com.renvinia.android.freemode

data class FreeModeActivityInput(val freeModeActivityClass: Class<out FreeModeActivity?>)
