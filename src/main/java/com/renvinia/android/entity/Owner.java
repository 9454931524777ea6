/*
 * Lookup item stored in the owner table, with everything else inherited from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Owner.TABLE_NAME)
public class Owner extends LookUpItem
{
    public final static String TABLE_NAME = "owner";
}
