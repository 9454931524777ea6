package com.renvinia.android.add

import com.renvinia.android.edit.MarginsDp

/**
 * The shared prefill view margins, as Kotlin reads them; the values stand in PrefillFragmentKt.
 */
val standardViewMargins: MarginsDp
    get() = PrefillFragmentKt.getStandardViewMargins()

/**
 * Read through PrefillFragmentKt on every access, like standardViewMargins.
 */
val customViewMargins: MarginsDp
    get() = PrefillFragmentKt.getCustomViewMargins()
