/*
 * Holds one mutable value of any type, with equality and copy based on it.
 */
package com.renvinia.android.util

data class FinalWrapper<ValueClass> (
        var value: ValueClass
)
