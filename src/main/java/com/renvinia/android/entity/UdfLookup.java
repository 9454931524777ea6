/*
 * Final ORMLite entity mapped to UdfLookupBase.TABLE_NAME; it adds no columns of its own.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfLookupBase.TABLE_NAME)
public final class UdfLookup extends UdfLookupBase {
}
