/*
 * Three inputs for a price lookup: an ID, a grade and whether the item is slabbed.
 */
package com.renvinia.android.search;

import com.renvinia.android.enums.Grade;

public interface CovrPriceInput {
    String getInputClzId();
    Grade getInputGrade();
    boolean getInputIsSlabbed();
}
