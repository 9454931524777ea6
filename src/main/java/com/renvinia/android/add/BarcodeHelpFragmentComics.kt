/*
 * A barcode help screen for comics that adds nothing to BarcodeHelpFragment.
 */
package com.renvinia.android.add

class BarcodeHelpFragmentComics : BarcodeHelpFragment()
