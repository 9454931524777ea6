/*
 * ORMLite entity for the keycategory table, with all of its columns taken from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "keycategory")
public class KeyCategory extends LookUpItem {

    public static final String TABLE_NAME = "keycategory";

}
