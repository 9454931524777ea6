/*
 * Folder variant whose data set comes from folderCollectiblesGrade on the comic database helper,
 * given the collectible ids and the sort direction.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.DatabaseHelperComicsFolderCollectiblesGradeKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GradeFolder extends Folder {
    public GradeFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural) {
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
        // The cast needs a ComicDatabase and throws ClassCastException otherwise. The returned
        // Object is either the data set or the Kotlin suspension marker, in which case the
        // continuation is resumed later.
        return DatabaseHelperComicsFolderCollectiblesGradeKt.folderCollectiblesGrade(((ComicDatabase)database).getHelper(), collectibleIds, sortAscending, continuation);
    }
}
