/*
 * Lookup item stored in the signedby table, inheriting all its behaviour from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = SignedBy.TABLE_NAME)
public class SignedBy extends LookUpItem
{
    public final static String TABLE_NAME = "signedby";
}
