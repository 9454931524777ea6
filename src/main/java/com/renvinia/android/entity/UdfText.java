/*
 * Final ORMLite entity mapped to UdfTextBase.TABLE_NAME; it adds no columns of its own.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UdfTextBase.TABLE_NAME)
public final class UdfText extends UdfTextBase {
}
