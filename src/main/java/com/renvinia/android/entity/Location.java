/*
 * Maps a lookup item onto the location table, adding only the table name.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Location.TABLE_NAME)
public class Location extends LookUpItem {
    public static final String TABLE_NAME = "location";
}
