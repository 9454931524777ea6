package com.renvinia.android.folder

import android.text.TextUtils
import org.json.JSONObject

/**
 * The names of a folder item, kept in a navigation step so that the step can be saved and the item
 * found again after a reload.
 */
data class FolderItemStub(val displayName: String, val sortName: String) {

    /**
     * The name the item is found by; the "[None]" item is identified by NoneFolderItem's display
     * name.
     */
    fun getIdentifyingName(): String {
        return displayName
    }

    /**
     * The sort name when sort names are shown and the item has one, else the display name.
     */
    fun getDisplayName(useSortName: Boolean): String {
        // Sort names are used only when they are on and the item has one, so an item with an empty
        // sort name still shows its display name.
        return if (useSortName && !TextUtils.isEmpty(sortName)) sortName else displayName
    }

    /**
     * Written under the keys that the navigation state reader in PrefsKt reads back.
     */
    fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("displayName", displayName)
        jsonObject.put("sortName", sortName)
        return jsonObject
    }
}
