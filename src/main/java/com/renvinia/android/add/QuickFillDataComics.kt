/*
 * Holds an immutable set of values for filling in a comic's collection details in one go. The
 * purchase date is kept as three separate ints, and most text fields may be null.
 */
package com.renvinia.android.add

import com.renvinia.android.enums.Grade
import java.math.BigDecimal

class QuickFillDataComics(
    val grade: Grade?,
    val quantity: Int,
    val gradingCompany: String?,
    val isSlabbed: Boolean,
    val storageBox: String?,
    val owner: String?,
    val purchaseDateYear: Int,
    val purchaseDateMonth: Int,
    val purchaseDateDay: Int,
    val store: String?,
    val autoFillPurchasePriceWithCoverPrice: Boolean,
    val purchasePrice: BigDecimal?,
    val tags: List<String>?,
) : QuickFillData()
