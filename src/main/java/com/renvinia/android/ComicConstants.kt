/*
 * Groups integer constants in a companion object, read without an instance.
 */
package com.renvinia.android

class ComicConstants
{
    companion object {
        const val CORE_DATA_REVISION = 6

        const val IMAGE_SEARCH_TARGET_WIDTH = 600
        const val IMAGE_SEARCH_QUALITY = 80
    }
}
