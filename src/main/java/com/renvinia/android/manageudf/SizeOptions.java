/*
 * Offers the unit choices Centimeters, Inches and Millimeters as constants and a three-element
 * list, exposed through a singleton with a private constructor.
 */
package com.renvinia.android.manageudf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SizeOptions {

    private SizeOptions() { }

    static public final SizeOptions INSTANCE = new SizeOptions();

    static public final String TITLE = "Unit";

    static public final String CENTIMETERS = "Centimeters";

    static public final String INCHES = "Inches";

    static public final String MILLIMETERS = "Millimeters";


    /**
     * Order is centimeters, inches, millimeters, matching the argument order.
     */
    static public final List<String> OPTIONS = CollectionsKt.listOf(
            CENTIMETERS,
            INCHES,
            MILLIMETERS
    );

    public final List<String> getOPTIONS() {
        return OPTIONS;
    }
}
