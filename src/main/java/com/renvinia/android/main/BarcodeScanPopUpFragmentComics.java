/*
 * Pop-up scan fragment variant whose only change is to supply a comics barcode scan fragment, a
 * new instance on each call.
 */
package com.renvinia.android.main;

import com.renvinia.android.add.BarcodeScanFragment;
import com.renvinia.android.add.bybarcode.BarcodeScanFragmentComics;

public final class BarcodeScanPopUpFragmentComics extends BarcodeScanPopUpFragment {
  public BarcodeScanFragment getNewBarcodeScanFragment() {
    return new BarcodeScanFragmentComics();
  }
}
