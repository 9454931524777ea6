package com.renvinia;

import java.util.Collections;
import java.util.List;

public class Functional {

	/**
	 * Returns the list itself, or an empty immutable list when it is null.
	 */
	public static <T> List<T> listOrEmptyIfNull(List<T> list) {
		// The shared empty list is immutable; adding to it throws UnsupportedOperationException.
		return list != null ? list : Collections.<T>emptyList();
	}
}
