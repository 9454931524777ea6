/*
 * ORMLite entity for the country table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "country")
public class Country extends LookUpItem {

    public static final String TABLE_NAME = "country";

}
