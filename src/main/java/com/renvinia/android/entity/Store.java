/*
 * Lookup item stored in the store table, inheriting everything from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Store.TABLE_NAME)
public class Store extends LookUpItem
{
    public final static String TABLE_NAME = "store";
}
