/*
 * ORMLite entity for the edition table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "edition")
public class Edition extends LookUpItem {

    public static final String TABLE_NAME = "edition";

}
