/*
 * Abstract base for the join rows that tie a Collectible to a LookUpItem. It owns the generated id
 * and an indexed sortorder column, and it defines the two join column names that subclasses put on
 * their own typed foreign fields.
 */
package com.renvinia.android.entity.manytomany;

import com.renvinia.android.entity.Collectible;
import com.renvinia.android.entity.LookUpItem;
import com.j256.ormlite.field.DatabaseField;

abstract public class ManyToMany<T extends Collectible, T1 extends LookUpItem> {
	
	private static final String LOG = "com.renvinia.android.entity.manytomany.ManyToMany";
	
	public static final String COLUMN_NAME_ORDER = "sortorder";
	
	public static final String COLLECTIBLE_ID_FIELD_NAME = "collectible_id";
	public static final String LOOKUPITEM_ID_FIELD_NAME = "lookupitem_id";

	@DatabaseField(generatedId=true)
	protected int id;
	
	/**
	 * A plain int that stays 0 until setSortOrder is called; any ordering of rows by this column
	 * is up to the callers.
	 */
	@DatabaseField(columnName = COLUMN_NAME_ORDER, index = true)
	protected int mSortOrder;
	
	public int getSortOrder() {
		return mSortOrder;
	}
	
	public void setSortOrder(int order) {
		mSortOrder = order;
	}
	
	public abstract T getCollectible();
	
	public abstract T1 getLookupItem();
	
	public abstract void setLookupItem(T1 lookupItem);
	
	public abstract void setCollectible(T collectible);
	
}
