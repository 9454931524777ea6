package com.renvinia.android.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Link row of a collectible, removed by id when the collectible is deleted.
 */
@DatabaseTable(tableName = LinkBase.TABLE_NAME)
public class LinkBase {

	public static final String TABLE_NAME = "link";

	/**
	 * ORMLite fills this in on insert. It stays 0 until the row has been stored.
	 */
	@DatabaseField(generatedId = true)
	protected int id;

	public int getId() {
		return id;
	}

}
