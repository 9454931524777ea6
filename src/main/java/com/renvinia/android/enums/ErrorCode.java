/*
 * An enum that declares no constants, so it has no values.
 */
package com.renvinia.android.enums;

public enum ErrorCode {
;
}
