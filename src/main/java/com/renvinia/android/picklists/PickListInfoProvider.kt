package com.renvinia.android.picklists

import com.renvinia.android.entity.LookUpItem
import com.renvinia.android.folder.Folder
import com.renvinia.android.pojo.ManagePickListInfo

/**
 * Lists the pick lists an app edition can manage; subclasses give the lists, lookups go through
 * them.
 */
abstract class PickListInfoProvider {
    abstract val managePickListFolders: Map<Folder, ManagePickListInfo>
    abstract val picklistInfoList: List<ManagePickListInfo>
    abstract val removeUnusedExceptions: List<ManagePickListInfo>

    /**
     * The first pick list whose look-up item class is exactly the given class; null when none is.
     */
    fun getPickListInfoForClass(lookupItemClass: Class<out LookUpItem>?): ManagePickListInfo? {
        return picklistInfoList.firstOrNull { it.lookupItemClass == lookupItemClass }
    }

    /**
     * The first pick list with exactly this identifier, compared case-sensitively. Null when none
     * matches.
     */
    fun getPickListInfoForIdentifier(identifier: String): ManagePickListInfo? {
        return picklistInfoList.firstOrNull { it.identifier == identifier }
    }
}
