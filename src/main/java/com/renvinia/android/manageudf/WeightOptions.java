/*
 * Holds the fixed labels for a weight field: a title and the four units, ordered from ounces to
 * kilograms, which OPTIONS gathers in that same order.
 */
package com.renvinia.android.manageudf;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Labels for the units a weight field can use.
 */
public final class WeightOptions {

    private WeightOptions() { }

    static public final WeightOptions INSTANCE = new WeightOptions();

    static public final String TITLE = "Unit";

    static public final String OUNCES = "Ounces";

    static public final String POUNDS = "Pounds";

    static public final String GRAMS = "Grams";

    static public final String KILOGRAMS = "Kilograms";


    static public final List<String> OPTIONS = CollectionsKt.listOf(
            OUNCES,
            POUNDS,
            GRAMS,
            KILOGRAMS
    );

    /**
     * Returns the same static list, for callers that reach it through INSTANCE.
     */
    public final List<String> getOPTIONS() {
        return OPTIONS;
    }
}
