/*
 * Lets Java code walk a JSONArray with an Iterator. iterator builds the index range from 0 up to
 * the array's length and wraps it with a mapper bound to the array. elementOf reads one element
 * and rethrows any JSONException unchecked.
 */
package com.renvinia.android.util;

import androidx.core.view.TreeIterator;

import java.util.Iterator;

import kotlin.collections.AbstractCollection$$ExternalSyntheticLambda0;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt___RangesKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.text.DelimitedRangesSequence;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonUtilKt {
    // Entry point called by the generated mapping lambda
    public static Object $r8$lambda$QLNqRyYLanfs4Fl6pjSQ9lX5e70(JSONArray jsonArray, int i) {
        return elementOf(jsonArray, i);
    }

    public static final <T> Iterator<T> iterator(JSONArray jsonArray) {
        // The length is read once, so the indices are fixed when the iterator is created: a
        // 3-element array yields 0, 1 and 2, and an empty array yields none.
        IntRange range = RangesKt___RangesKt.until(0, jsonArray.length());
        GeneratorSequence sequence = new GeneratorSequence(1, range);
        AbstractCollection$$ExternalSyntheticLambda0 mapper = new AbstractCollection$$ExternalSyntheticLambda0(5, jsonArray);
        return new TreeIterator(new DelimitedRangesSequence(sequence, mapper));
    }

    private static final Object elementOf(JSONArray jsonArray, int i) {
        try {
            return jsonArray.get(i);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast to T is unchecked, so the original exception propagates
        // unchanged; the RuntimeException return type lets the caller write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
