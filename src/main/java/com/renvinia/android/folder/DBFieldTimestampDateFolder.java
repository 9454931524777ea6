/*
 * Folder variant that builds its data set from one timestamp column and a DateFolderMode, through
 * FolderCollectiblesTimestampLambda.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesTimestampLambda;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DateFolderMode;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DBFieldTimestampDateFolder extends Folder {
    /**
     * The column and mode are fixed at construction and given to a new lambda on every request.
     */
    @NotNull
    private final String timestampColumnName;
    @NotNull
    private final DateFolderMode dateFolderMode;

    public DBFieldTimestampDateFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String timestampColumnName, @NotNull DateFolderMode dateFolderMode) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.timestampColumnName = timestampColumnName;
        this.dateFolderMode = dateFolderMode;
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
        // Unlike the coroutine-based folders, the lambda is invoked with no arguments, so the
        // continuation is not passed on. Whatever invoke returns is handed back directly as the
        // result.
        return new FolderCollectiblesTimestampLambda(collectibleIds, database.getHelper(), timestampColumnName, dateFolderMode).invoke();
    }
}
