/*
 * Folder variant that builds its data set from three configured columns for year, month and day,
 * plus a DateFolderMode. On each request it creates a FolderCollectiblesDateCoroutine and runs it.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesDateCoroutine;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DateFolderMode;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DBFieldDateFolder extends Folder {
    /**
     * Column names that are forwarded to the coroutine in year, month, day order.
     */
    @NotNull
    private final String yearColumnName;
    @NotNull
    private final String monthColumnName;
    @NotNull
    private final String dayColumnName;
    /**
     * Passed unchanged to the coroutine, so a given folder instance always uses the same mode.
     */
    @NotNull
    private final DateFolderMode dateFolderMode;

    public DBFieldDateFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String yearColumnName, @NotNull String monthColumnName, @NotNull String dayColumnName, @NotNull DateFolderMode dateFolderMode) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.yearColumnName = yearColumnName;
        this.monthColumnName = monthColumnName;
        this.dayColumnName = dayColumnName;
        this.dateFolderMode = dateFolderMode;
    }

    @Nullable
    public Object getFolderItemDataSetForCollectibleIds(
            @NotNull Database database,
            boolean sortAscending,
            @NotNull TIntList collectibleIds,
            @NotNull List<? extends Folder> parentFolders,
            @NotNull List<NavigationStep> navigationSteps,
            @NotNull Continuation<? super FolderDataSet> continuation
    ) {
        return new FolderCollectiblesDateCoroutine(collectibleIds, database.getHelper(), yearColumnName, monthColumnName, dayColumnName, dateFolderMode).invoke(continuation);
    }
}
