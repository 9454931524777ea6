/*
 * Number variant of EditUdfFragment with nothing overridden or added.
 */
package com.renvinia.android.manageudf;

public final class EditNumberUdfFragment extends EditUdfFragment {
}
