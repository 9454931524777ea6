/*
 * Holds a total value and a comic count, both set once in the constructor.
 */
package com.renvinia.android.statistics;

public final class TotalValue {
    private final int totalValue;
    private final int totalComics;

    /**
     * The arguments are value first, then count; both are int, so swapped arguments still compile.
     */
    public TotalValue(int totalValue, int totalComics) {
        this.totalValue = totalValue;
        this.totalComics = totalComics;
    }

    public final int getTotalComics() {
        return totalComics;
    }

    public final int getTotalValue() {
        return totalValue;
    }
}
