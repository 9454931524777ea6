/*
 * Lists the two storage-type choices, Number and Decimal, as constants and an ordered list reached
 * through a singleton instance.
 */
package com.renvinia.android.manageudf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class NumberDecimalOptions {

    private NumberDecimalOptions() { }

    static public final NumberDecimalOptions INSTANCE = new NumberDecimalOptions();

    static public final String TITLE = "Storage Type";

    static public final String NUMBER = "Number";

    static public final String DECIMAL = "Decimal";


    static public final List<String> OPTIONS = CollectionsKt.listOf(
            NUMBER,
            DECIMAL
    );

    /**
     * Instance accessor for the static OPTIONS list; no copy is made.
     */
    public final List<String> getOPTIONS() {
        return OPTIONS;
    }
}
