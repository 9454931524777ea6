/*
 * Comics variant of the pre-fill field picker dialog, supplying its always-show label text and a
 * fresh comics quick-fill field picker fragment.
 */
package com.renvinia.android.add;

final public class PreFillFieldPickerDialogFragmentComics extends PreFillFieldPickerDialogFragment {

  private final String alwaysShowText = "Show Pre-fill screen when adding comics";

  @Override
  public String getAlwaysShowText() {
    return alwaysShowText;
  }

  @Override
  public QuickFillFieldPickerFragment getQuickFillFieldPickerFragment() {
    return new QuickFillFieldPickerFragmentComics();
  }
}
