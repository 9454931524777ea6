/*
 * Finds characters whose normalized display name begins with the search text, or has a word that
 * begins with it. Each match becomes a search result, and the number of rows is capped by the
 * limit.
 */
package com.renvinia.android.database

import com.renvinia.CLZStringUtils
import com.renvinia.android.edit.CharacterSearchResultComic
import java.sql.SQLException
import java.util.regex.Pattern

class SearchCharactersComics(
    private val helper: DatabaseHelperComics?,
    private val searchString: String,
    private val limit: Long
) {
    operator fun invoke(): List<CharacterSearchResultComic?>? {
        val list: MutableList<CharacterSearchResultComic?> = ArrayList<CharacterSearchResultComic?>()

        // The search text is normalized before it is compared with the normalizedDisplayname
        // column.
        val searchQuery = CLZStringUtils.normalizeForSearchingAndSortingNotNull(searchString)

        try {
            val dao = helper!!.getDaoForClass(com.renvinia.android.entity.Character::class.java)

            val characterQueryBuilder = dao.queryBuilder()

            val characterWhereClause = characterQueryBuilder.where()
            // Single quotes are doubled for the SQL literal. Example: the query "spi" matches
            // "spider" through the prefix pattern and "the spider" through "% spi%", but it does
            // not match "aspire".
            characterWhereClause.like("normalizedDisplayname",
                Pattern.compile("'").matcher(searchQuery).replaceAll("''") + "%").or().like(
                "normalizedDisplayname",
                "% " + Pattern.compile("'").matcher(searchQuery).replaceAll("''") + "%")

            characterQueryBuilder.limit(limit)

            val characterList = characterQueryBuilder.query()
            for (character in characterList!!) {
                list.add(
                    CharacterSearchResultComic(
                        character.coreId,
                        character.displayName,
                        character.realName,
                        character.rawSortName,
                        character.name,
                        0
                    )
                )
            }
        } catch (ignored: SQLException) {
            // An SQLException is printed and an empty list is returned; a null helper is not
            // caught.
            ignored.printStackTrace()
        }

        return list
    }

}
