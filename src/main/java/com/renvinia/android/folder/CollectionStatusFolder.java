/*
 * Folder variant whose data set comes from a FolderCollectiblesCollectionStatusCoroutine, built on
 * each call from the collectible ids and the database helper.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesCollectionStatusCoroutine;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CollectionStatusFolder extends Folder {
    /**
     * Guice injection target; declaring it here hides the field of the same name inherited from
     * Folder.
     */
    @Inject
    protected Database mDatabase;
    public CollectionStatusFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural) {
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
        // Only Database.getHelper is needed, so no ComicDatabase cast is made. The coroutine runs
        // under the caller's continuation, and its result or suspension marker is passed straight
        // back.
        return new FolderCollectiblesCollectionStatusCoroutine(collectibleIds, database.getHelper()).invoke(continuation);
    }
}
