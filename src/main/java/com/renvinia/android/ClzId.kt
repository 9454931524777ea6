package com.renvinia.android

/**
 * A catalogue id of a collectible; null when the collectible is not linked.
 */
open class ClzId(val clzId: String?)
