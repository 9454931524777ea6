/*
 * ORMLite entity for the imprint table, with all columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "imprint")
public class Imprint extends LookUpItem {

    public static final String TABLE_NAME = "imprint";

}
