/*
 * Searches credit people by display name and joins their credit rows, filtered to one role. It
 * reads four raw columns per row into creator search results, up to a row limit. The query is
 * built with ORMLite builders and then walked with DatabaseHelper.loopCursorForQuery, whose looper
 * reads the columns by position. The selectRaw order and the cursor getters must therefore agree.
 * The companion offers the same row reading to another looper.
 */
package com.renvinia.android.database

import com.renvinia.android.edit.CreatorSearchResultComic
import com.renvinia.android.entity.Credit
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.enums.Role
import java.util.regex.Pattern

class SearchCreatorsComics(
    private val helper: DatabaseHelperComics,
    private val role: Role,
    private val searchString: String,
    private val limit: Long
) {
    operator fun invoke(): MutableList<CreatorSearchResultComic?> {
        val list: MutableList<CreatorSearchResultComic?> = ArrayList()

        try {
            val creditPersonDao = helper.getDaoForClass(
                CreditPerson::class.java
            )

            val creditPersonQueryBuilder = creditPersonDao.queryBuilder()

            val creditDao = helper.getDaoForClass(
                Credit::class.java
            )
            val creditQueryBuilder = creditDao.queryBuilder()
            val creditWhereClause = creditQueryBuilder.where()
            // This role condition is carried into the person query by the join below, so only
            // credits with this role are joined.
            creditWhereClause.eq("mRole", role)

            // The join gives one row per matching credit, so a person credited several times in
            // the role can appear more than once, and the limit counts rows.
            creditPersonQueryBuilder.leftJoin(creditQueryBuilder)

            val creditPersonWhereClause = creditPersonQueryBuilder.where()
            // Unlike the character search, the search text is used as given, with only single
            // quotes doubled. like returns the same Where, and or with two arguments combines the
            // prefix clause and the word-start clause. Example: "lee" matches "lee weeks" and
            // "stan lee".
            val displayNameQuery = creditPersonWhereClause.like(
                "normalizedDisplayname",
                Pattern.compile("'").matcher(searchString).replaceAll("''") + "%")
            creditPersonWhereClause.or(
                displayNameQuery,
                creditPersonWhereClause.like(
                    "normalizedDisplayname",
                    "% " + Pattern.compile("'").matcher(searchString).replaceAll("''") + "%"
                )
            )

            creditPersonQueryBuilder.limit(limit)
            // The looper below and addCreator read these four columns by index, so reordering them
            // here means changing both readers.
            creditPersonQueryBuilder.selectRaw(
                DatabaseHelper.compileColumns("creditperson", "coreId"),
                DatabaseHelper.compileColumns("creditperson", "displayname"),
                DatabaseHelper.compileColumns("creditperson", "sortname"),
                DatabaseHelper.compileColumns("credit", "mRole")
            )

            DatabaseHelper.loopCursorForQuery(
                creditPersonDao,
                creditPersonQueryBuilder,
                object : DatabaseHelper.CursorLooper {
                    override fun iterate(
                        index: Int,
                        wrappedCursor: DatabaseHelper.WrappedCursor
                    ) {
                        val coreId = wrappedCursor.getInt(0)
                        val displayName = wrappedCursor.getString(1)
                        val sortName = wrappedCursor.getString(2)
                        // The role comes back as its enum name in text and is turned back into a
                        // Role.
                        val roleX = wrappedCursor.getString(3)

                        list.add(
                            CreatorSearchResultComic(
                                coreId,
                                displayName,
                                sortName,
                                Role.roleForEnumName(roleX),
                                0
                            )
                        )
                    }
                })
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

        return list
    }

    companion object {
        /**
         * The same row reading as the search's own looper, for CoverRequestsCursorLooper: columns 0
         * coreId, 1 displayname, 2 sortname, 3 mRole.
         */
        @Suppress("UNCHECKED_CAST")
        internal fun addCreator(list: ArrayList<*>, index: Int, wrappedCursor: DatabaseHelper.WrappedCursor) {
            (list as ArrayList<CreatorSearchResultComic?>).add(
                CreatorSearchResultComic(
                    wrappedCursor.getInt(0),
                    wrappedCursor.getString(1),
                    wrappedCursor.getString(2),
                    Role.roleForEnumName(wrappedCursor.getString(3)),
                    0
                )
            )
        }
    }
}
