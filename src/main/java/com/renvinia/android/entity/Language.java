/*
 * ORMLite entity for the language table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "language")
public class Language extends LookUpItem {

    public static final String TABLE_NAME = "language";

}
