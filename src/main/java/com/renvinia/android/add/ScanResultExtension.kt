package com.renvinia.android.add

import com.google.zxing.Result
import com.google.zxing.ResultMetadataType

/**
 * The add-on part (2 or 5 digits) read after an UPC/EAN barcode, or null when the scan had none.
 */
val Result.extension: String?
    get() = resultMetadata?.get(ResultMetadataType.UPC_EAN_EXTENSION) as String?
