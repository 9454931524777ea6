/*
 * Deprecated ORMLite entity for the condition table, with all columns inherited from LookUpItem.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@Deprecated
@DatabaseTable(tableName = "condition")
public class Condition extends LookUpItem {

    public static final String TABLE_NAME = "condition";

}
