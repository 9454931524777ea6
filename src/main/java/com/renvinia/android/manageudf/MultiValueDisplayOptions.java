/*
 * Groups the display-type choices for multi-value fields, Line Break and Separator, as string
 * constants and a two-element list under a singleton.
 */
package com.renvinia.android.manageudf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MultiValueDisplayOptions {

    private MultiValueDisplayOptions() { }

    static public final MultiValueDisplayOptions INSTANCE = new MultiValueDisplayOptions();

    static public final String TITLE = "Display Type";

    static public final String LINE_BREAK = "Line Break";

    static public final String SEPARATOR = "Separator";


    /**
     * List order follows the argument order, with Line Break first.
     */
    static public final List<String> OPTIONS = CollectionsKt.listOf(
            LINE_BREAK,
            SEPARATOR
    );

    public final List<String> getOPTIONS() {
        return OPTIONS;
    }
}
