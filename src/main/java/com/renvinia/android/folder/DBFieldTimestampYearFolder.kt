package com.renvinia.android.folder

import com.renvinia.android.activity.NavigationStep
import com.renvinia.android.database.Database
import com.renvinia.android.database.folderCollectiblesTimeStampYear
import gnu.trove.list.TIntList

class DBFieldTimestampYearFolder(
    folderIdentifier: String,
    folderTitle: String,
    folderTitlePlural: String,
    private val columnName: String,
    private val sortAsc: Boolean,
    private val noneFolderItemName: String
) : Folder(folderIdentifier, folderTitle, folderTitlePlural) {

    override suspend fun getFolderItemDataSetForCollectibleIds(
        database: Database,
        sortAscending: Boolean,
        collectibleIds: TIntList,
        parentFolders: List<Folder>,
        navigationSteps: List<NavigationStep>
    ): FolderDataSet {
        // The year grouping, the sort direction and the "none" folder name are passed through to
        // the database helper unchanged; sortAscending is not used here.
        return database.folderCollectiblesTimeStampYear(
            collectibleIds,
            columnName,
            sortAsc,
            noneFolderItemName
        )
    }
}
