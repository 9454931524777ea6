/*
 * Maps a lookup item onto the loaner table, adding only the table name.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = LoanerBase.TABLE_NAME)
public class LoanerBase extends LookUpItem {
    public static final String TABLE_NAME = "loaner";
}
