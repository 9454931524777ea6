/*
 * Fixed texts, icons and tab indices for a three-button dialog that asks how to add comics. The
 * three options are a cover picture (tab 0), the barcode (tab 1) and typed series and issue (tab
 * 2). A title, an intro text and a question text go with them. Every getter returns a constant
 * field, so nothing changes per instance.
 */
package com.renvinia.android.main;

import com.renvinia.R;

public final class ChooseAddTabDialogFragmentComics extends ChooseAddTabThreeButtonDialogFragment {
  /**
   * Each button's tab index is returned unchanged by its getter; the three values are 0, 1 and 2,
   * left to right.
   */
  private final int leftButtonTabIndex = 0;
  /**
   * The embedded newline splits each button label over two lines.
   */
  private final String leftButtonText = "by scanning\nthe cover";
  /**
   * Taken from a different R class than the middle and right icons.
   */
  private final int leftButtonImageResourceId = com.renvinia.javamobile.android.comics.R.drawable.ic_take_picture96;

  private final int middleButtonTabIndex = 1;
  private final String middleButtonText = "by scanning\nthe barcode";
  private final int middleButtonResourceId = R.drawable.ic_scan3_96;

  private final int rightButtonTabIndex = 2;
  private final String rightButtonText = "by typing\nseries / issue";
  private final int rightButtonImageResourceId = R.drawable.ic_search96;

  private final String titleText = "Add Comics from CLZ Core";
  /**
   * Joined at compile time into one string whose two newlines give three fixed lines.
   */
  private final String topText = "Adding comics to the app is done by searching\n" +
    "our CLZ Core central online comic database,\n" +
    "either by cover, barcode or series / issue.";
  private final String howToAddText = "How do you want to add comics?";

  public ChooseAddTabDialogFragmentComics() {
    super();
  }


  public int getLeftButtonTabIndex() { return leftButtonTabIndex; }
  public String getLeftButtonText() { return leftButtonText; }
  public int getLeftButtonImageResourceId() { return leftButtonImageResourceId; }

  public int getMiddleButtonTabIndex() { return middleButtonTabIndex; }
  public String getMiddleButtonText() { return middleButtonText; }
  public int getMiddleButtonResourceId() { return middleButtonResourceId; }

  public int getRightButtonTabIndex() { return rightButtonTabIndex; }
  public String getRightButtonText() { return rightButtonText; }
  public int getRightButtonImageResourceId() { return rightButtonImageResourceId; }

  public String getTitleText() { return titleText; }
  public String getTopText() { return topText; }
  public String getHowToAddText() { return howToAddText; }
}
