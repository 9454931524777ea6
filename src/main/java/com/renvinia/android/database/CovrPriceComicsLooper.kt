/*
 * Turns each row of a CovrPrice query cursor into a CovrPriceComic, appended to the list given at
 * construction. Columns are read by fixed position, so the query's select order must match indexes
 * 0 to 16.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.CLZStringUtils
import com.renvinia.android.enums.CollectionStatus
import com.renvinia.android.enums.Grade
import com.renvinia.android.enums.Key
import com.renvinia.android.enums.SlabLabel
import com.renvinia.android.util.PriceStringUtils
import java.math.BigDecimal
import java.util.Objects

internal class CovrPriceComicsLooper(private val covrPriceComics: MutableList<CovrPriceComic>?) : DatabaseHelper.CursorLooper {
    override fun iterate(i: Int, cursor: DatabaseHelper.WrappedCursor) {
        val grade = Grade.getGradeForIdentifier(cursor.getInt(2))
        val purchasePrice = PriceStringUtils.getDecimalForCents(cursor.getInt(4)) ?: BigDecimal.ZERO
        val gradedQualifier = cursor.getString(5)

        val extraModifiers = cursor.getString(6)
        var extraModifierString = ""
        // When the graded qualifier or the extra modifiers is non-empty, the string is "#"
        // followed by both joined with no separator; otherwise it stays empty.
        if (!TextUtils.isEmpty(gradedQualifier) || !TextUtils.isEmpty(extraModifiers)) {
            extraModifierString = "#" + CLZStringUtils.concatWithSeparator(gradedQualifier, extraModifiers, "")
        }

        // A missing or unrecognised status falls back to IN_COLLECTION, just as a missing purchase
        // price became zero above.
        val collectionStatus = CollectionStatus.getEnum(cursor.getString(7)) ?: CollectionStatus.IN_COLLECTION
        val signedByName = cursor.getString(9) ?: ""

        val title = cursor.getString(1)

        val key = cursor.getString(13) ?: ""
        val misc2Name = cursor.getString(14) ?: ""

        val ignoreForCovrPrice = grade?.ignoreForCovrPrice ?: false

        val misc3Name = cursor.getString(15) ?: ""

        val slabLabel = cursor.getString(16)

        // Rows are skipped when the title is null or "0", or when the grade is marked
        // ignoreForCovrPrice; for a kept row the list must be non-null, or the !! throws.
        if (title != null && "0" != title && !ignoreForCovrPrice) {
            covrPriceComics!!.add(CovrPriceComic(cursor.getInt(0), title, grade, !cursor.getBoolean(3), Objects.requireNonNull(purchasePrice), extraModifierString, collectionStatus, cursor.getInt(8), signedByName, Key.getKeyForName(cursor.getString(10)), cursor.getBoolean(11), cursor.getInt(12), key, misc2Name, misc3Name, SlabLabel.getSlabLabelForName(slabLabel)))
        }
    }
}
