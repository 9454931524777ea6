/*
 * Folder variant that builds its data set through
 * FolderCollectiblesExistBooleanForManyToManyCoroutine. It uses a link class, a column name and
 * display names for the true and false cases, all fixed at construction.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesExistBooleanForManyToManyCoroutine;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ManyToManyExistsFolder extends Folder {
    /**
     * Link class and column, passed to the coroutine on every request.
     */
    @NotNull
    private final Class<?> manyToManyClass;
    @NotNull
    private final String columnName;
    /**
     * Labels for the two cases; unlike DBFieldBooleanFolder, no separate sort values are supplied.
     */
    @NotNull
    private final String trueDisplayName;
    @NotNull
    private final String falseDisplayName;

    public ManyToManyExistsFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull Class<?> manyToManyClass, @NotNull String columnName, @NotNull String trueDisplayName, @NotNull String falseDisplayName) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.manyToManyClass = manyToManyClass;
        this.columnName = columnName;
        this.trueDisplayName = trueDisplayName;
        this.falseDisplayName = falseDisplayName;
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
        // A new coroutine is created on each call and run with the caller's continuation. Only
        // getHelper is used, so any Database works, and sortAscending is not forwarded.
        return new FolderCollectiblesExistBooleanForManyToManyCoroutine(collectibleIds, database.getHelper(), manyToManyClass, columnName, trueDisplayName, falseDisplayName).invoke(continuation);
    }
}
