/*
 * Gives the image MIME type for a file path from its ending, and null for any other ending.
 */
package com.renvinia.android.util

object MimeUtil {
    fun getMimeTypeForFilePath(filePath: String): String? {
        // The checks are case sensitive, so "a.JPG" gives null.
        if (filePath.endsWith("jpg") || filePath.endsWith(".jpeg")) {
            return "image/jpeg"
        }
        if (filePath.endsWith(".gif")) {
            return "image/gif"
        }
        if (filePath.endsWith(".png")) {
            return "image/png"
        }
        if (filePath.endsWith(".webp")) {
            return "image/webp"
        }
        return null
    }
}
