/*
 * Abstract ORMLite base for ranked links from a FROM object to a TO object. It has a generated id,
 * an indexed rank, and indexed foreign columns from_id and to_id. All four fields are private and
 * have no accessors in this class.
 */
package com.renvinia.android.entity.manytomany;

import com.j256.ormlite.field.DatabaseField;

abstract public class GenericOrderedToMany<FROM, TO> {
	
	public static final String COLUMN_NAME_RANK = "rank";
	public static final String COLUMN_NAME_FROM_ID = "from_id";
	public static final String COLUMN_NAME_TO_ID = "to_id";

	@DatabaseField(generatedId = true)
	private int mID;
	
	@DatabaseField(columnName = COLUMN_NAME_RANK, index = true)
	private int mRank;
	
	@DatabaseField(columnName = COLUMN_NAME_FROM_ID, foreign = true, index = true)
	private FROM mFrom;
	
	@DatabaseField(columnName = COLUMN_NAME_TO_ID, foreign = true, index = true)
	private TO mTo;

}
