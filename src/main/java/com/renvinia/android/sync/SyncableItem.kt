/*
 * Members a synced item provides: its display text, link and dirty state, GUID, and cloud XML and
 * cover data. getCloudV2XML is the only suspend member, so it must be called from a coroutine.
 */
package com.renvinia.android.sync

import com.renvinia.android.util.FilePathHelper

interface SyncableItem {
    fun getDisplayString(): String?
    fun syncableItemIsLinked(): Boolean
    suspend fun getCloudV2XML(filePathHelper: FilePathHelper): String?
    fun getCloudV2CoverPath(): String?
    fun getCloudV2HasCustomCover(): Boolean
    fun getCloudV2HasCustomBoxSetCover(): Boolean
    fun getCloudV2HasCustomBackCover(): Boolean
    fun getCloudV2HasCustomBoxSetBackCover(): Boolean
    fun getCloudV2BackCoverPath(): String?
    fun getGUID(): String?
    fun isDirty(): Boolean
}
