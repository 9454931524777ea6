/*
 * Join row in table comiccharacter that links one Comic to one Character. The generated id and the
 * sort order come from ManyToMany, and so do the column names of the two foreign fields here. The
 * getters and setters only read and write those two fields.
 */
package com.renvinia.android.entity.manytomany;

import com.renvinia.android.entity.Character;
import com.renvinia.android.entity.Comic;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = ComicCharacter.TABLE_NAME)
public class ComicCharacter extends ManyToMany<Comic, Character> {
	
	public static final String TABLE_NAME = "comiccharacter";
	
	/**
	 * Being foreign, this field stores the Comic's id in collectible_id, and the index speeds
	 * lookups by comic.
	 */
	@DatabaseField(columnName = COLLECTIBLE_ID_FIELD_NAME, foreign = true, index = true)
	protected Comic collectible;
	
	@DatabaseField(columnName = LOOKUPITEM_ID_FIELD_NAME, foreign = true, index = true)
	protected Character lookupItem;

	@Override
	public Comic getCollectible() {
		return collectible;
	}

	@Override
	public Character getLookupItem() {
		return lookupItem;
	}

	@Override
	public void setCollectible(Comic collectible) {
		this.collectible = collectible;
	}

	@Override
	public void setLookupItem(Character lookupItem) {
		this.lookupItem = lookupItem;
	}
	
}
