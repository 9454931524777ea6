/*
 * ORMLite entity for the genre table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "genre")
public class Genre extends LookUpItem {

    public static final String TABLE_NAME = "genre";

}
