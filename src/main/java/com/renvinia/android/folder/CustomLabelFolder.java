/*
 * Folder variant whose data set comes from folderCollectiblesCustomLabel, given only the
 * collectible ids and the comic database helper.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.DatabaseHelperComicsFolderCollectiblesCustomLabelKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomLabelFolder extends Folder {
    public CustomLabelFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
    }

    @Nullable
    @Override
    public Object getFolderItemDataSetForCollectibleIds(
            @NotNull Database database,
            boolean sortAscending,
            @NotNull TIntList collectibleIds,
            @NotNull List<? extends Folder> parentFolders,
            @NotNull List<NavigationStep> navigationSteps,
            @NotNull Continuation<? super FolderDataSet> continuation
    ) {
        // The sortAscending argument is not forwarded here. The ComicDatabase cast throws
        // ClassCastException for any other database, and the Object returned is either the data
        // set or the Kotlin suspension marker.
        return DatabaseHelperComicsFolderCollectiblesCustomLabelKt.folderCollectiblesCustomLabel(((ComicDatabase)database).getHelper(), collectibleIds, continuation);
    }
}
