package com.renvinia.android.activity

import com.renvinia.android.folder.FolderItemStub

/**
 * One level of the folder navigation on the main screen: the folder item picked at that level, or
 * allSelected when "All" was picked there (then the stub is null).
 */
data class NavigationStep(val folderItemStub: FolderItemStub?, val allSelected: Boolean)
