/*
 * Lookup item stored in the seriesgroup table, inheriting all its behaviour from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SeriesGroup.TABLE_NAME)
public class SeriesGroup extends LookUpItem
{
    public final static String TABLE_NAME = "seriesgroup";
}
