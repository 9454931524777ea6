/*
 * Holds the int id of one lookup item to filter on; any value is accepted, including zero and
 * negatives.
 */
package com.renvinia.android.database;

public class LookUpItemFilter {
    private final int lookUpItemId;

    public LookUpItemFilter(int lookUpItemId) {
        this.lookUpItemId = lookUpItemId;
    }

    public final int getLookUpItemId() {
        return lookUpItemId;
    }
}
