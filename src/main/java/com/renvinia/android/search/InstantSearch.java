/*
 * Abstract base with a single private query field and no methods that read or set it.
 */
package com.renvinia.android.search;

public abstract class InstantSearch {
    private String mQuery;
}
