/*
 * Subclass of BarcodeScanFragment that adds no members of its own.
 */
package com.renvinia.android.add;

public class BarcodeScanFragmentExtensions extends BarcodeScanFragment {
}
