/*
 * Holds one mutable static search result, null until something assigns it.
 */
package com.renvinia.android.add;

import com.renvinia.android.CoreSearchResult;

public class MissingBarcodeResult {
    public static CoreSearchResult MISSING_BARCODE_SEARCHRESULT;
}
