/*
 * Folder variant that builds its data set with folderCollectiblesInteger. It supplies one column,
 * a sort direction fixed at construction and an optional name for the none item.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.DatabaseHelperFolderCollectiblesIntegerKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DBFieldIntegerFolder extends Folder {
    /**
     * Guice injection target that hides Folder's field of the same name.
     */
    @Inject
    protected Database mDatabase;
    private final String columnName;
    /**
     * Fixed at construction and used in place of the sortAscending argument on every query.
     */
    private final boolean sortAsc;
    /**
     * Nullable; forwarded as is to folderCollectiblesInteger.
     */
    private final String noneFolderItemName;

    public DBFieldIntegerFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String columnName, boolean sortAsc, @Nullable String noneFolderItemName) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.columnName = columnName;
        this.sortAsc = sortAsc;
        this.noneFolderItemName = noneFolderItemName;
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
        // Works with any Database, since only getHelper is called. For example, a folder built
        // with sortAsc false passes false even when called with sortAscending true.
        return DatabaseHelperFolderCollectiblesIntegerKt.folderCollectiblesInteger(database.getHelper(), collectibleIds, columnName, sortAsc, noneFolderItemName, continuation);
    }
}
