/*
 * Concrete picker that keeps the inherited prefill option behavior unchanged.
 */
package com.renvinia.android.add;

public final class QuickFillFieldPickerFragmentComics extends QuickFillFieldPickerFragment {
}
