/*
 * Immutable value object pairing an item's own grade and slabbed flag with covrPrice data: a value
 * in cents, the covrPrice grade, slabbed and stale flags, a hasValue flag and an id. The
 * constructor requires clzId and covrPriceId and stores every argument unchanged, and the getters
 * return the fields as stored.
 */
package com.renvinia.android.util;

import com.renvinia.android.enums.Grade;

import java.util.Objects;

public final class ValueUpdateDetails {

    private final String clzId;

    private final Grade grade;
    private final boolean isSlabbed;

    /**
     * There is no range check, so zero or negative cents are stored as given, and nothing ties
     * this value to hasValue.
     */
    private final int covrPriceValueCents;
    private final String covrPriceGrade;
    private final boolean covrPriceSlabbed;
    private final boolean covrPriceStale;
    private final boolean hasValue;
    private final String covrPriceId;

    public ValueUpdateDetails(
        String clzId,
        Grade grade,
        boolean isSlabbed,
        int covrPriceValueCents,
        String covrPriceGrade,
        boolean covrPriceSlabbed,
        boolean covrPriceStale,
        boolean hasValue,
        String covrPriceId
    ) {
        // A null clzId or covrPriceId throws NullPointerException with the parameter name as its
        // message. grade and covrPriceGrade may be null.
        Objects.requireNonNull(clzId, "clzId");
        Objects.requireNonNull(covrPriceId, "covrPriceId");

        this.clzId = clzId;
        this.grade = grade;
        this.isSlabbed = isSlabbed;
        this.covrPriceValueCents = covrPriceValueCents;
        this.covrPriceGrade = covrPriceGrade;
        this.covrPriceSlabbed = covrPriceSlabbed;
        this.covrPriceStale = covrPriceStale;
        this.hasValue = hasValue;
        this.covrPriceId = covrPriceId;
    }

    public final String getClzId() {
        return this.clzId;
    }

    public final Grade getGrade() {
        return this.grade;
    }

    public final boolean isSlabbed() {
        return this.isSlabbed;
    }

    public final int getCovrPriceValueCents() {
        return this.covrPriceValueCents;
    }

    public final String getCovrPriceGrade() {
        return this.covrPriceGrade;
    }

    public final boolean getCovrPriceSlabbed() {
        return this.covrPriceSlabbed;
    }

    public final boolean getCovrPriceStale() {
        return this.covrPriceStale;
    }

    public final boolean getHasValue() {
        return this.hasValue;
    }

    public final String getCovrPriceId() {
        return this.covrPriceId;
    }
}
