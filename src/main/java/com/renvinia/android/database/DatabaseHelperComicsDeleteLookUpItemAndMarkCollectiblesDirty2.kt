/*
 * Deletes a look-up item, then marks dirty and re-saves every collectible that used it. A credit
 * person first loses its rows in the credit table and is then deleted through its DAO after
 * prepareForDelete. Other types go to deleteLookUpItemAndMarkCollectiblesDirty. The affected
 * collectibles are gathered before any deletion, while the links to them still exist.
 */
package com.renvinia.android.database

import android.util.Log
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.CreditPerson
import com.renvinia.android.entity.LookUpItem
import java.sql.SQLException

suspend fun DatabaseHelperComics.deleteAndMarkCollectiblesDirty(lookUpItem: LookUpItem) {
    // The check is on the exact class, so a subclass of CreditPerson takes the general path rather
    // than this one.
    if (lookUpItem.javaClass != CreditPerson::class.java) {
        // Only credit persons need the extra cleanup of the credit table.
        deleteLookUpItemAndMarkCollectiblesDirty(lookUpItem)
        return
    }
    val collectiblesForLookUpItem = getCollectiblesForLookUpItem(lookUpItem)
    doAdditionalMarkingForModificationsToLookUpItem(lookUpItem)
    val updateDatabase = getWritableDatabase().delete("credit", "creditPerson_id = ?", arrayOf(lookUpItem.id.toString()))
    Log.d(DatabaseHelper.LOG, "Number of deleted many to many: " + updateDatabase)
    try {
        val daoForClass = getDaoForClass(lookUpItem.javaClass)
        lookUpItem.prepareForDelete(mFilePathHelper)
        daoForClass.delete(lookUpItem)
    } catch (e: SQLException) {
        e.printStackTrace()
    }
    val iterator = collectiblesForLookUpItem.iterator()
    while (iterator.hasNext()) {
        val id = (iterator.next() as Collectible).id
        // Each collectible is reloaded by id before it is saved, and the !! throws if no
        // collectible is found for that id.
        val collectible = getCollectible(id)!!
        collectible.setDirty(true)
        saveCollectibleChanges(collectible, true, true)
    }
}
