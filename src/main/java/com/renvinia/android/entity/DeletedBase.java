/*
 * ORMLite mapping for the deleted table that stores a guid and a title for each row, read and
 * written through plain accessors.
 */
package com.renvinia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "deleted")
public class DeletedBase {
	
	public static final String TABLE_NAME = "deleted";
	
	public static final String COLUMN_NAME_GUID = "guid";
	public static final String COLUMN_NAME_TITLE = "title";
	
	/**
	 * Indexed so that a guid can be checked against the deleted rows without a full table scan.
	 */
	@DatabaseField(columnName = COLUMN_NAME_GUID, index = true)
	private String mGuid;
	
	@DatabaseField(columnName = COLUMN_NAME_TITLE)
	private String mTitle;
	
	public String getGuid() {
		return mGuid;
	}

	public void setGuid(String guid) {
		this.mGuid = guid;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

}
