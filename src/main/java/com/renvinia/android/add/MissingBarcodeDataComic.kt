/*
 * Holds the fields of a barcode submission, plus the comic and series ids the server returns, as a
 * Serializable MissingBarcodeData.
 */
package com.renvinia.android.add

import java.io.Serializable

data class MissingBarcodeDataComic(val barcode: String?, val seriesTitle: String?, val issue: String?,
                                   val variant: String?, val variantDescription: String?,
                                   val comicId: String?, val seriesId: String?,
                                   val coverDateYear: String?, val coverDateMonth: String?) : MissingBarcodeData(),
        Serializable
