/*
 * Fixed pairing of an edit fragment with its tab title, both set only by the constructor.
 */
package com.renvinia.android.edit;

public class EditTab {

  private EditBaseFragment mEditFragment;
  private String mTitle;

  public EditTab(EditBaseFragment editFragment, String title) {
    mEditFragment = editFragment;
    mTitle = title;
  }

  public String getTitle() {
    return mTitle;
  }

  public EditBaseFragment getEditFragment() {
    return mEditFragment;
  }

}
