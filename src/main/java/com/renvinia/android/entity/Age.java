/*
 * ORMLite-mapped look-up entity stored in the age table.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
    tableName = "age"
)
public class Age extends LookUpItem {
  public static final String TABLE_NAME = "age";
}
