package com.renvinia.android.database

import com.renvinia.android.entity.Credit
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.entity.manytomany.ComicCharacter
import java.sql.SQLException

suspend fun DatabaseHelperComics.getCollectiblesForLookUpItem(lookUpItem: LookUpItem): List<Any> {
	val list = mutableListOf<Any>()
	// Persons and characters are matched through their link tables. An SQLException is logged, and
	// an empty or partial list is returned.
	if (lookUpItem is CreditPerson) {
		try {
			val comicDao = getDaoForClass(collectibleClass)
			val comicQueryBuilder = comicDao.queryBuilder()
			val personDao = getDaoForClass(CreditPerson::class.java)
			val personQueryBuilder = personDao.queryBuilder()
			personQueryBuilder.where().eq("id", lookUpItem.id)
			val creditDao = getDaoForClass(Credit::class.java)
			val creditQueryBuilder = creditDao.queryBuilder()
			// The id filter sits on the innermost builder, so only comics linked to this item are
			// returned.
			comicQueryBuilder.leftJoin(creditQueryBuilder)
			creditQueryBuilder.leftJoin(personQueryBuilder)
			val comics = comicQueryBuilder.query()
			list.addAll(comics)
		} catch (e: SQLException) {
			e.printStackTrace()
		}
	} else if (lookUpItem is com.renvinia.android.entity.Character) {
		try {
			val comicDao = getDaoForClass(collectibleClass)
			val comicQueryBuilder = comicDao.queryBuilder()
			val characterDao = getDaoForClass(com.renvinia.android.entity.Character::class.java)
			val characterQueryBuilder = characterDao.queryBuilder()
			characterQueryBuilder.where().eq("id", lookUpItem.id)
			val comicCharDao = getDaoForClass(ComicCharacter::class.java)
			val comicCharQueryBuilder = comicCharDao.queryBuilder()
			// This follows the same join chain as the person branch, through the comic-character
			// link table.
			comicQueryBuilder.leftJoin(comicCharQueryBuilder)
			comicCharQueryBuilder.leftJoin(characterQueryBuilder)
			val comics = comicQueryBuilder.query()
			list.addAll(comics)
		} catch (e: SQLException) {
			e.printStackTrace()
		}
	} else {
		// Other lookup items are handled by the generic DatabaseHelper implementation
		val collectibles = getCollectiblesForLookUpItem(lookUpItem)
		list.addAll(collectibles)
	}
	return list
}
