package com.renvinia.android.util;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

	/**
	 * Consecutive sub lists of at most chunkSize items each, in order; the last may be shorter.
	 */
	public static <T> List<List<T>> splitList(List<T> list, int chunkSize) {
		List<List<T>> result = new ArrayList<>();
		// chunkSize must be above 0. For example, 5 items split by 2 give chunks of 2, 2 and 1.
		for (int start = 0; start < list.size(); start += chunkSize) {
			int end = Math.min(list.size(), start + chunkSize);
			// Each chunk is a copy, so it stays valid if the source list changes later.
			result.add(new ArrayList<>(list.subList(start, end)));
		}
		return result;
	}

	/**
	 * A list holding just the given item.
	 */
	public static <T> List<T> asList(T item) {
		List<T> result = new ArrayList<>();
		result.add(item);
		return result;
	}
}
