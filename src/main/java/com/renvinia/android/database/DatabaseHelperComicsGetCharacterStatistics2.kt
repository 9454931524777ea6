/*
 * Counts owned comics per character for the sub-collection named by the filter's hash. One SQL
 * query sums the quantity of comics whose status is IN_COLLECTION or FOR_SALE per character; the
 * inner subquery groups by collectible and character, so a character linked twice to one comic
 * still counts that comic once. Each result row becomes a BasicStats whose name joins the
 * character's name and real name into one line.
 */
package com.renvinia.android.database

import com.renvinia.android.database.DatabaseHelper.WrappedCursor
import com.renvinia.android.entity.Comic
import com.renvinia.android.entity.SubCollectionBase
import java.sql.SQLException
import java.util.Objects

suspend fun DatabaseHelperComics.getCharacterStatistics(databaseFilter: DatabaseFilter): List<BasicStats> {
	val characterStatsList = mutableListOf<BasicStats>()
	try {
		val subCollection = getSubCollectionForHash(databaseFilter.collectionHash) as SubCollectionBase?
		val sql = " SELECT person.displayname, person.normalizedSortname, person.realName, person.name, SUM(c.quantity) AS numComics " +
				"FROM comic AS c " +
				"JOIN (SELECT cr.collectible_id, cp.id, cp.displayname, cp.realName, cp.name, cp.normalizedSortname " +
				"FROM comiccharacter AS cr JOIN character AS cp ON cp.id = cr.lookupitem_id " +
				"GROUP BY cr.collectible_id, cr.lookupitem_id) AS person ON person.collectible_id = c.id " +
				"WHERE c.collectionStatus IN ('IN_COLLECTION', 'FOR_SALE') " +
				"AND c.subcollection_id = " + (subCollection?.id ?: 0) + " " +
				"GROUP BY person.id"
		// Cursor columns: 0 displayname, which is not read, 1 normalizedSortname, 2 realName, 3
		// name, 4 numComics.
		DatabaseHelper.loopCursorForQuery(getDaoForClass(Comic::class.java), sql) { _, wrappedCursor ->
			val characterName = wrappedCursor.getString(3)
			val characterRealName = wrappedCursor.getString(2)
			val characterSortName = wrappedCursor.getString(1)
			val numComics = wrappedCursor.getInt(4)
			val characterDisplayName = com.renvinia.android.entity.Character.getSingleLineDisplayString(characterName, characterRealName)
			// requireNonNull throws NullPointerException on a null display string, which the
			// SQLException handler below does not catch.
			characterStatsList.add(BasicStats(name = Objects.requireNonNull(characterDisplayName), normalizedSortName = characterSortName, numCollectibles = numComics))
		}
	} catch (e: SQLException) {
		// On SQLException the rows added so far are returned.
		e.printStackTrace()
	}
	return characterStatsList
}

/**
 * Performs the same row-to-BasicStats mapping as the lambda above, appending to the caller's list;
 * the looper with classId 0 calls it.
 */
internal fun internalGetCharacterStatisticsLambda(characterStatsList: MutableList<BasicStats>, rowNum: Int, wrappedCursor: WrappedCursor) {
	val characterSortName = wrappedCursor.getString(1)
	val characterRealName = wrappedCursor.getString(2)
	val characterName = wrappedCursor.getString(3)
	val numComics = wrappedCursor.getInt(4)
	val characterDisplayName = com.renvinia.android.entity.Character.getSingleLineDisplayString(characterName, characterRealName)
	characterStatsList.add(BasicStats(name = Objects.requireNonNull(characterDisplayName), normalizedSortName = characterSortName, numCollectibles = numComics))
}
