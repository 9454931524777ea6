/*
 * ORMLite-mapped look-up entity stored in the color table.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(
    tableName = "color"
)
public class Color extends LookUpItem {
  public static final String TABLE_NAME = "color";
}
