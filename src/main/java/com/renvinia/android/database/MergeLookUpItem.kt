/*
 * Merges a list of look-up items into one target item. For credit people and characters, every
 * other item in the list goes through the same steps: it is marked, the collectibles that use it
 * are recorded, its link rows are repointed to the target with raw SQL, and it is deleted through
 * its ORMLite DAO. After the loop, duplicate link rows are removed, and each recorded collectible
 * is reloaded, flagged dirty and saved. Any other look-up type is handed to the supplied merge
 * function, and no collectibles are resaved for it.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException

class MergeLookUpItem(
    private val lookUpItem: LookUpItem,
    private val lookUpItems: List<LookUpItem?>,
    private val helper: DatabaseHelperComics?,
    // DatabaseHelper's own merge, used for look-up item types without special handling
    private val superMerge: suspend (List<LookUpItem?>, LookUpItem) -> Unit
) {
    suspend operator fun invoke() {
        // Holds the collectibles touched by either branch so each one can be resaved after the
        // link rows are changed; the fallback branch returns before that step.
        val changedCollectibleList = ArrayList<Collectible>()
        val collectibleHelper = helper
        // After the loop, duplicate credits are removed across the whole table, keeping the
        // highest id for each comic, person and role. Example: credits 10 and 12 link comic 3 as
        // writer to persons 7 and 9; once both point at 5, only 12 is kept.
        if (lookUpItem is CreditPerson) {
            for (lookUpItemForMerge in lookUpItems) {
                val creditPerson = lookUpItemForMerge!!
                // The target may be in the list itself; skipping it keeps the target from being
                // deleted. Example: target 5 with list [5, 7, 9] merges only 7 and 9. A null entry
                // fails on the !! above, and helper must be non-null.
                if (creditPerson.id == lookUpItem.id) {
                    continue
                }

                collectibleHelper!!.doAdditionalMarkingForModificationsToLookUpItem(creditPerson)

                // The affected collectibles are read before the link rows are repointed and the
                // item is deleted.
                @Suppress("UNCHECKED_CAST")
                changedCollectibleList.addAll(collectibleHelper.getCollectiblesForLookUpItem(creditPerson) as List<Collectible>)

                // Example: with target 5 and merged person 7, every credit row that has
                // creditPerson_id 7 now has 5.
                collectibleHelper.getWritableDatabase().execSQL(
                    "UPDATE credit SET creditPerson_id = " + lookUpItem.id +
                            " WHERE " + "creditPerson_id" + " = " + creditPerson.id
                )

                // A failed delete is only printed; the merge continues, and the repointed credits
                // stay in place.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val creditPersonDao = collectibleHelper.getDaoForClass(lookUpItem.javaClass) as com.j256.ormlite.dao.Dao<LookUpItem, Int>
                    creditPersonDao.delete(creditPerson)
                } catch (ignored: SQLException) {
                    ignored.printStackTrace()
                }
            }

            // Remove duplicate credits created by the merge
            collectibleHelper!!.getWritableDatabase().execSQL(
                "DELETE FROM credit WHERE id NOT IN (SELECT " +
                        "max(id) " +
                        "FROM credit GROUP BY comic_id, creditPerson_id, mRole)"
            )
        } else if (lookUpItem is com.renvinia.android.entity.Character) {
            // Follows the same steps as the credit-person branch, but on comiccharacter rows keyed
            // by lookupitem_id. The cleanup afterwards keeps one row, the highest id, per
            // collectible and item.
            for (lookUpItemForMerge in lookUpItems) {
                val character = lookUpItemForMerge!!
                if (character.id == lookUpItem.id) {
                    continue
                }

                collectibleHelper!!.doAdditionalMarkingForModificationsToLookUpItem(character)

                @Suppress("UNCHECKED_CAST")
                changedCollectibleList.addAll(collectibleHelper.getCollectiblesForLookUpItem(character) as List<Collectible>)

                collectibleHelper.getWritableDatabase().execSQL(
                    "UPDATE comiccharacter SET lookupitem_id = " + lookUpItem.id +
                            " WHERE " + "lookupitem_id" + " = " + character.id
                )

                try {
                    @Suppress("UNCHECKED_CAST")
                    val dao = collectibleHelper.getDaoForClass(lookUpItem.javaClass) as com.j256.ormlite.dao.Dao<LookUpItem, Int>
                    dao.delete(character)
                } catch (ignored: SQLException) {
                    ignored.printStackTrace()
                }
            }

            // Remove duplicate character links created by the merge
            collectibleHelper!!.getWritableDatabase().execSQL(
                "DELETE FROM comiccharacter WHERE id NOT IN (SELECT " +
                        "max(id) " +
                        "FROM comiccharacter GROUP BY collectible_id, lookupitem_id)"
            )
        } else {
            // Other look-up types use the supplied merge and return early, so they skip the
            // collectible resave below.
            superMerge(lookUpItems, lookUpItem)
            return
        }

        for (changedCollectible in changedCollectibleList) {
            // Each collectible is fetched again by id instead of saving the object read before the
            // SQL ran. A missing one fails on the !! below.
            val collectible = collectibleHelper!!.getCollectible(changedCollectible.id)

            collectible!!.isDirty = true
            collectibleHelper.saveCollectibleChanges(collectible, true, true)
        }
    }
}
