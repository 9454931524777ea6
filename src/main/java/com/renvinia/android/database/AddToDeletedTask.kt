/*
 * Inserts a DeletedBase row for a collectible, copying its connectHash into guid and its
 * deletedTitle into title.
 */
package com.renvinia.android.database

import android.text.TextUtils
import com.renvinia.android.entity.Collectible
import com.renvinia.android.entity.DeletedBase
import java.sql.SQLException

internal class AddToDeletedTask(private val collectible: Collectible, private val helper: DatabaseHelper) {

    fun run() {
        // A collectible whose connectHash is null or empty gets no row, because TextUtils.isEmpty
        // treats both cases alike.
        if (!TextUtils.isEmpty(collectible.connectHash)) {
            try {
                val dao = helper.getDaoForClass(DeletedBase::class.java)
                val deletedBase = DeletedBase()
                deletedBase.guid = collectible.connectHash
                deletedBase.title = collectible.deletedTitle
                dao.create(deletedBase)

            } catch (e: SQLException) {
                // A failed insert is only printed, and run still returns normally, so the caller
                // is never told.
                e.printStackTrace()
            }

        }
    }
}
