/*
 * A LookUpItem kept in the creditperson table that adds an indexed int core id, so a person can be
 * looked up by that id.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "creditperson")
public class CreditPerson extends LookUpItem {
	
	public static final String TABLE_NAME = "creditperson";
	public static final String COLUMN_NAME_CORE_ID = "coreId";
	
	@DatabaseField(columnName = COLUMN_NAME_CORE_ID, index = true)
	private int mCoreId;

	public int getCoreId() {
		return mCoreId;
	}
	
	public void setCoreId(int coreId) {
		this.mCoreId = coreId;
	}
	
}
