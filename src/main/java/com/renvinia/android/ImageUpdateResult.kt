/*
 * Records which of five image slots an update changed. somethingUpdated is true when any flag is
 * set, for example when only backdropUpdated is true.
 */
package com.renvinia.android

data class ImageUpdateResult(
    val frontCoverUpdated: Boolean,
    val backCoverUpdated: Boolean,
    val backdropUpdated: Boolean,
    val previewUpdated: Boolean,
    val previewUpdatedToFrontCover: Boolean
) {

    fun somethingUpdated(): Boolean {
        return frontCoverUpdated || backCoverUpdated || backdropUpdated || previewUpdated || previewUpdatedToFrontCover
    }
}
