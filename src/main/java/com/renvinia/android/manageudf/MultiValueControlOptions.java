/*
 * Holds the control-type choices for multi-value fields as constants plus an ordered list of them,
 * behind a singleton with a private constructor.
 */
package com.renvinia.android.manageudf;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MultiValueControlOptions {

    private MultiValueControlOptions() { }

    static public final MultiValueControlOptions INSTANCE = new MultiValueControlOptions();

    static public final String TITLE = "Control Type";

    static public final String PERSON_LIST = "Person List";

    static public final String TAG_LIST = "Tag List";


    static public final List<String> OPTIONS = CollectionsKt.listOf(
            PERSON_LIST,
            TAG_LIST
    );

    /**
     * Returns the same static list for INSTANCE, so either access path sees identical contents.
     */
    public final List<String> getOPTIONS() {
        return OPTIONS;
    }
}
