/*
 * Named group of edit tabs; the list starts empty and its getter returns that same list for
 * callers to fill.
 */
package com.renvinia.android.edit;

import java.util.ArrayList;
import java.util.List;

public class EditOption {

  String mEditOptionTitle;
  List<EditTab> mEditTabList = new ArrayList<>();

  public String getEditOptionTitle() {
    return mEditOptionTitle;
  }

  public List<EditTab> getEditTabList() {
    return mEditTabList;
  }
}
