/*
 * Bound on getOrInsertDBObject's type parameter: a stored object that accepts a string identifier.
 */
package com.renvinia.android.database;

public interface StringIdentifyableDBObject {
    void setIdentifier(String identifier);
}
