/*
 * Counts how many records use a look-up item. A credit person is counted through the comic ids in
 * the credit table, a character through the collectible ids in the comiccharacter table, and any
 * other type goes to countUsage. Each count is added from the cursor rows into a counter. An
 * SQLException is printed and leaves the count at 0.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.Character
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException
import kotlin.jvm.internal.Ref

suspend fun DatabaseHelperComics.countUsageOf(lookUpItem: LookUpItem): Int {
    if (lookUpItem is CreditPerson) {
        // IntRef lets the cursor lambda add into a counter that starts at 0, so a failed query or
        // a query with no row returns 0.
        val intRef = Ref.IntRef()
        try {
            val daoForClass = getDaoForClass(CreditPerson::class.java)
            val sb = StringBuilder()
            sb.append("SELECT count(comic_id) FROM credit WHERE creditPerson_id = ")
            sb.append(lookUpItem.id)
            DatabaseHelper.loopCursorForFirst(daoForClass, sb.toString()) { _, wrappedCursor ->
                intRef.element += wrappedCursor.getInt(0)
            }
        } catch (e: SQLException) {
            e.printStackTrace()
        }
        return intRef.element
    } else if (lookUpItem is Character) {
        val intRef2 = Ref.IntRef()
        try {
            val daoForClass2 = getDaoForClass(Character::class.java)
            val sb2 = StringBuilder()
            sb2.append("SELECT count(collectible_id) FROM comiccharacter WHERE lookupitem_id = ")
            sb2.append(lookUpItem.id)
            DatabaseHelper.loopCursorForFirst(daoForClass2, sb2.toString()) { _, wrappedCursor ->
                intRef2.element += wrappedCursor.getInt(0)
            }
        } catch (e2: SQLException) {
            e2.printStackTrace()
        }
        return intRef2.element
    } else {
        // Other look-up item types are counted by the general implementation.
        return countUsage(lookUpItem)
    }
}
