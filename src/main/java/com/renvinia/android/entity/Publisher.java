/*
 * Lookup item stored in the publisher table, with no added fields or behaviour.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = Publisher.TABLE_NAME)
public class Publisher extends LookUpItem
{
    public final static String TABLE_NAME = "publisher";
}
