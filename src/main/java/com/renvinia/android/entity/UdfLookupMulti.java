/*
 * Final ORMLite entity mapped to UdfLookupMultiBase.TABLE_NAME; it adds no columns of its own.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfLookupMultiBase.TABLE_NAME)
public final class UdfLookupMulti extends UdfLookupMultiBase {
}
