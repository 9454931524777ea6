/*
 * Final ORMLite entity mapped to UdfNumberBase.TABLE_NAME; it adds no columns of its own.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfNumberBase.TABLE_NAME)
public final class UdfNumber extends UdfNumberBase {
}
