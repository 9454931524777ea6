/*
 * Provides per-widget diff helpers that return newString when the widget's current value differs
 * from a stored value, and null when they match. It also adds EditText readers for raw text and
 * whole numbers.
 */
package com.renvinia.android.edit

import android.widget.EditText

import com.renvinia.android.view.EditDateView

import java.math.BigDecimal

/**
 * A null stored value counts as 0, and intValue reads non-numeric text as 0, so an empty field
 * matches null: "" against null gives null.
 */
fun diff(editTextWholeNumberInline: EditText, clzValue: Int?, newString: String): String? {
    if ((clzValue ?: 0) != editTextWholeNumberInline.intValue) {
        return newString
    }
    return null
}

val EditText.stringValue: String
    get() = text.toString()

/**
 * Any text that is not a valid Int, whether empty, decimal or out of range, reads as 0.
 */
val EditText.intValue: Int
    get() {
        return try {
            text.toString().toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

fun diff(editDateView: EditDateView, clzYear: Int, clzMonth: Int, clzDay: Int, newString: String): String? {
    if (editDateView.dateYear != clzYear || editDateView.dateMonth != clzMonth || editDateView.dateDay != clzDay) {
        return newString
    }
    return null
}

fun diff(priceEditView: PriceEditView, clzPrice: BigDecimal?, newString: String): String? {
    if (priceEditView.price != clzPrice) {
        return newString
    }
    return null
}

fun diff(booleanEditView: BooleanEditView, clzBoolean: Boolean?, newString: String): String? {
    if (booleanEditView.checked != clzBoolean) {
        return newString
    }
    return null
}

/**
 * A null stored string counts as "", so an empty field matches null and yields null.
 */
fun diff(editText: EditText, clzString: String?, newString: String): String? {
    val isaString = clzString ?: ""
    if (editText.stringValue != isaString) {
        return newString
    }
    return null
}
