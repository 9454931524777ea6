/*
 * Join row in table comicgenre that ties one Comic to one Genre. ManyToMany supplies the id, the
 * sort order and both join column names. The overrides here just expose the two fields.
 */
package com.renvinia.android.entity.manytomany;

import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Genre;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ComicGenre.TABLE_NAME)
public class ComicGenre extends ManyToMany<Comic, Genre> {
	
	public static final String TABLE_NAME = "comicgenre";
	
	@DatabaseField(columnName = COLLECTIBLE_ID_FIELD_NAME, foreign = true, index = true)
	protected Comic collectible;
	
	/**
	 * Stored as the Genre's id in lookupitem_id, indexed so that lookups by genre avoid a full
	 * scan.
	 */
	@DatabaseField(columnName = LOOKUPITEM_ID_FIELD_NAME, foreign = true, index = true)
	protected Genre lookupItem;

	@Override
	public Comic getCollectible() {
		return collectible;
	}

	@Override
	public Genre getLookupItem() {
		return lookupItem;
	}

	@Override
	public void setCollectible(Comic collectible) {
		this.collectible = collectible;
	}

	@Override
	public void setLookupItem(Genre lookupItem) {
		this.lookupItem = lookupItem;
	}
	
}
