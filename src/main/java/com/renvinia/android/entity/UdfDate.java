/*
 * Final entity mapped to UdfDateBase's table, adding nothing to UdfDateBase.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfDateBase.TABLE_NAME)
public final class UdfDate extends UdfDateBase
{
}
