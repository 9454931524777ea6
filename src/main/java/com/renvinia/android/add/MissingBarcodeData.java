/*
 * Holds no fields or methods; the class body is empty.
 */
package com.renvinia.android.add;

public class MissingBarcodeData {
}
