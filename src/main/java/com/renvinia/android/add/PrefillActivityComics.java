/*
 * Comics variant of the pre-fill activity, supplying a new comics pre-fill fragment and a fixed
 * toolbar title.
 */
package com.renvinia.android.add;

final public class PrefillActivityComics extends PreFillActivity {

  private final String toolBarTitle = "Pre-fill Comic Details";

  @Override
  public PrefillFragment getNewPrefillFragment() {
    return new PrefillFragmentComics();
  }

  @Override
  public String getToolBarTitle() {
    return toolBarTitle;
  }
}
