/*
 * Folder variant that groups collectibles by one column, labelling the true and false cases with
 * names and sort values fixed at construction. On each request it builds a
 * FolderCollectiblesBooleanCoroutine to run the query. The class is not final, and public getters
 * expose its configuration.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesBooleanCoroutine;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DBFieldBooleanFolder extends Folder {
    /**
     * Guice injection target that hides Folder's field of the same name.
     */
    @Inject
    protected Database mDatabase;
    /**
     * Column handed to the coroutine, together with the four name and sort strings, on every
     * query.
     */
    private final String columnName;
    private final String trueName;
    /**
     * The sort values for each case travel into the coroutine separately from the display names.
     */
    private final String trueSort;
    private final String falseName;
    private final String falseSort;

    public DBFieldBooleanFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String columnName, @NotNull String trueName, @NotNull String trueSort, @NotNull String falseName, @NotNull String falseSort) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.columnName = columnName;
        this.trueName = trueName;
        this.trueSort = trueSort;
        this.falseName = falseName;
        this.falseSort = falseSort;
    }

    public final String getColumnName() {
        return this.columnName;
    }

    public final String getFalseName() {
        return this.falseName;
    }

    public final String getFalseSort() {
        return this.falseSort;
    }

    public final String getTrueName() {
        return this.trueName;
    }

    public final String getTrueSort() {
        return this.trueSort;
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
        // The argument order here differs from the constructor's: the helper comes between the
        // names and the column, and the column name comes last. All of these are Strings, so
        // swapping two of them still compiles but would mislabel or misquery the cases.
        return new FolderCollectiblesBooleanCoroutine(collectibleIds, trueName, trueSort, falseName, falseSort, database.getHelper(), columnName).invoke(continuation);
    }
}
