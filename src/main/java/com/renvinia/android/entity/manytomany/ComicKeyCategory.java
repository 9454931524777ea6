/*
 * Join row in table comickeycategory that pairs one Comic with one KeyCategory. The id and sort
 * order columns are inherited from ManyToMany, and both foreign fields use its column names. The
 * accessors do plain reads and writes of the fields.
 */
package com.renvinia.android.entity.manytomany;

import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.KeyCategory;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ComicKeyCategory.TABLE_NAME)
public class ComicKeyCategory extends ManyToMany<Comic, KeyCategory> {
	
	public static final String TABLE_NAME = "comickeycategory";
	
	@DatabaseField(columnName = COLLECTIBLE_ID_FIELD_NAME, foreign = true, index = true)
	protected Comic collectible;
	
	/**
	 * Foreign reference saved as the KeyCategory's id in lookupitem_id, with an index for lookups
	 * by category.
	 */
	@DatabaseField(columnName = LOOKUPITEM_ID_FIELD_NAME, foreign = true, index = true)
	protected KeyCategory lookupItem;

	@Override
	public Comic getCollectible() {
		return collectible;
	}

	@Override
	public KeyCategory getLookupItem() {
		return lookupItem;
	}

	@Override
	public void setCollectible(Comic collectible) {
		this.collectible = collectible;
	}

	@Override
	public void setLookupItem(KeyCategory lookupItem) {
		this.lookupItem = lookupItem;
	}
	
}
