/*
 * Lookup item stored in the tag table, inheriting all its behaviour from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Tag.TABLE_NAME)
public class Tag extends LookUpItem
{
    public final static String TABLE_NAME = "tag";
}
