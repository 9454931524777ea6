package com.renvinia.android.edit;

import java.io.Serializable;

/**
 * Serializable so results can travel in bundles or intents; all fields are fixed at construction.
 */
public class PersonSearchResult implements Serializable {
  private final int coreId;
  private final String displayName;
  private final String sortName;

  public PersonSearchResult(int coreId, String displayName, String sortName) {
    this.coreId = coreId;
    this.displayName = displayName;
    this.sortName = sortName;
  }

  public final int getCoreId() {
    return this.coreId;
  }

  public final String getDisplayName() {
    return this.displayName;
  }

  public final String getSortName() {
    return this.sortName;
  }
}
