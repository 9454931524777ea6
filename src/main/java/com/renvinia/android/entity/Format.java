/*
 * ORMLite entity for the format table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "format")
public class Format extends LookUpItem {

    public static final String TABLE_NAME = "format";

}
