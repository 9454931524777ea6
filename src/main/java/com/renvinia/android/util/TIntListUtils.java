/*
 * Converts and slices Trove int lists. Null becomes an empty list, and PartialResult lists become
 * lists of their ids. Int lists become comma-joined text, and splitList cuts a list into
 * consecutive chunks. commaSeparatedString checks through emptyIfNull, so a null list gives an
 * empty string.
 */
package com.renvinia.android.util;

import com.renvinia.android.database.PartialResult;

import gnu.trove.iterator.TIntIterator;
import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TIntListUtils {
    @NotNull
    public static TIntList emptyIfNull(TIntList list) {
        TIntList result = list;
        if (list == null) {
            result = (TIntList) new TIntArrayList();
        }
        return result;
    }

    @NotNull
    public static TIntList listFrom(final List<PartialResult> results) {
        final TIntArrayList ids = new TIntArrayList();
        // A null results list gives an empty list. Otherwise each element's getId is added in
        // iteration order.
        if (results != null) {
            final Iterator<PartialResult> iterator = results.iterator();
            while (iterator.hasNext()) {
                ids.add(iterator.next().getId());
            }
        }
        return (TIntList) ids;
    }

    @NotNull
    public static String commaSeparatedString(TIntList list) {
        // Example: [3, 7] builds "3,7," and the trailing comma is removed, giving "3,7".
        if (emptyIfNull(list).isEmpty()) {
            return "";
        }
        TIntIterator iterator = list.iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            builder.append(iterator.next());
            builder.append(",");
        }
        if (builder.length() > 0) {
            // Drop the trailing separator
            return builder.substring(0, builder.length() - 1);
        }
        return "";
    }

    @NotNull
    public static List<TIntList> splitList(TIntList list, int chunkSize) {
        final ArrayList<TIntList> chunks = new ArrayList<>();
        int size = list.size();
        int start = 0;
        // Example: with size 5 and chunkSize 2, the chunks cover [0,2), [2,4) and [4,5). Math.min
        // clips the last chunk. chunkSize must be positive for start to advance.
        while (start < size) {
            int end = start + chunkSize;
            final TIntList chunk = list.subList(start, Math.min(size, end));
            chunks.add((TIntArrayList) chunk);
            start = end;
        }
        return chunks;
    }
}
