/*
 * Runs as a Callable and passes each LookUpItem in the list to the DAO's update, returning null
 * when it finishes.
 */
package com.renvinia.android.database

import com.renvinia.android.entity.LookUpItem
import com.j256.ormlite.dao.Dao
import java.util.concurrent.Callable

class LookupItemNormalizeCallable(lookUpItems: MutableList<LookUpItem?>?, dao: Dao<LookUpItem?, *>) : Callable<Any?> {
    private val lookUpItems: MutableList<LookUpItem?>?
    private val dao: Dao<LookUpItem?, *>

    init {
        this.lookUpItems = lookUpItems
        this.dao = dao
    }

    @Throws(Exception::class)
    override fun call(): Any? {
        // A null list means no updates; an exception from update propagates out of call and stops
        // the remaining items.
        for (lookUpItem in lookUpItems ?: listOf<LookUpItem>()) {
            dao.update(lookUpItem)
        }
        return null
    }
}
