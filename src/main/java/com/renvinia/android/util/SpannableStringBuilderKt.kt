/*
 * Builder helpers that wrap whatever a block appends in a span, from the length before the block
 * to the length after; INCLUSIVE_EXCLUSIVE lets text inserted at the start join the span.
 */
package com.renvinia.android.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.BulletSpan
import com.renvinia.CLZUtils

fun SpannableStringBuilder.bullet(gapPx: Int = 0, block: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val bulletSpan = BulletSpan(CLZUtils.convertDpToPixel(gapPx))
    val start = length
    block()
    setSpan(bulletSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

    return this
}

fun SpannableStringBuilder.sizeInDip(dip: Int, block: SpannableStringBuilder.() -> Unit): SpannableStringBuilder {
    val absoluteSizeSpan = AbsoluteSizeSpan(dip, true)
    val start = length
    block()
    setSpan(absoluteSizeSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return this
}


fun SpannableStringBuilder.spaceInDip(dip: Int): SpannableStringBuilder {
    // Appends two newlines, each inside a dip-sized span, so the blank lines take their height
    // from dip.
    val world = sizeInDip(dip) { append('\n'); sizeInDip(dip) { append('\n') } }
    return world
}
