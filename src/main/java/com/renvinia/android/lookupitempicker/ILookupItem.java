package com.renvinia.android.lookupitempicker;

/**
 * Item shown in a lookup picker, with separate display and sort names.
 */
public interface ILookupItem {
  int getId();
  String getDisplayName();
  String getNormalizedDisplayName();
  String getRawSortName();
  void setDisplayNameAndSortName(String displayName, String sortName);
  public String getGeneratedSortName();
}
