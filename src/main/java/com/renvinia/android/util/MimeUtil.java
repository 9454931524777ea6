/*
 * Maps the ending of a file path to an image MIME type, and returns null for any other ending.
 */
package com.renvinia.android.util;

import kotlin.text.StringsKt__StringsJVMKt;

public final class MimeUtil {
    public static final MimeUtil INSTANCE = new MimeUtil();

    private MimeUtil() {
    }

    public final String getMimeTypeForFilePath(String filePath) {
        // Matching is case-sensitive (ignoreCase false), so "a/photo.png" gives image/png while
        // "a/PHOTO.PNG" gives null.
        if (StringsKt__StringsJVMKt.endsWith(filePath, "jpg", false) || StringsKt__StringsJVMKt.endsWith(filePath, ".jpeg", false)) {
            return "image/jpeg";
        }
        if (StringsKt__StringsJVMKt.endsWith(filePath, ".gif", false)) {
            return "image/gif";
        }
        if (StringsKt__StringsJVMKt.endsWith(filePath, ".png", false)) {
            return "image/png";
        }
        if (StringsKt__StringsJVMKt.endsWith(filePath, ".webp", false)) {
            return "image/webp";
        }
        return null;
    }
}
