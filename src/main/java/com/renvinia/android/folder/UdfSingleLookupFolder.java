/*
 * Builds the folder items of a single choice user defined field for a set of collectibles. The
 * key, name and plural come from UdfFolders, and the query is the Kotlin single lookup helper,
 * which also receives the sort direction.
 */
package com.renvinia.android.folder;

import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.DatabaseHelperUdfFolderSingleLookupItemKt;
import com.renvinia.android.database.Database;
import com.renvinia.android.entity.UdfDefinitionBase;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Folder that groups collectibles by the chosen value of a single choice user defined field.
 */
public final class UdfSingleLookupFolder extends Folder {
    private final UdfDefinitionBase udfDefinition;

    public UdfSingleLookupFolder(@NotNull UdfDefinitionBase udfDefinition) {
        // The key is "udf_" plus the field's uuid with no suffix, the same form the multiple value
        // folder builds.
        super(UdfFolders.folderIdentifier(udfDefinition), udfDefinition.getName(), UdfFolders.folderItemNamePlural(udfDefinition));
        this.udfDefinition = udfDefinition;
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
        // Returns whatever the suspend helper returns, which is the data set or, if the call
        // suspends, the coroutine suspension marker.
        return DatabaseHelperUdfFolderSingleLookupItemKt.udfFolderSingleLookupItem(database.getHelper(), collectibleIds, udfDefinition, sortAscending, continuation);
    }
}
