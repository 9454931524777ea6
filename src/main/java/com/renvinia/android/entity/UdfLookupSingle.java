/*
 * Final ORMLite entity mapped to UdfLookupSingleBase.TABLE_NAME; it adds no columns of its own.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfLookupSingleBase.TABLE_NAME)
public final class UdfLookupSingle extends UdfLookupSingleBase {
}
