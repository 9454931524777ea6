package com.renvinia.android.edit;

/**
 * Contract for a field whose value can be reset by clearValue.
 */
public interface Clearable {
    void clearValue();
}
