/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.renvinia.android.interf;

public abstract class AddManuallyConfig {
}
