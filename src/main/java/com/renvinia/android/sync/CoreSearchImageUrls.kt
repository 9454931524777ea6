/*
 * Immutable value holding a search result's image URL strings and a front cover timestamp.
 */
package com.renvinia.android.sync

data class CoreSearchImageUrls(
    val frontCoverUrl: String,
    val posterUrl: String,
    val backDropUrl: String,
    val backDropLargeUrl: String,
    val backDropMediumUrl: String,
    val previewArtUrl: String,
    val backCoverUrl: String,
    val frontCoverTimestamp: Long
) {
}
