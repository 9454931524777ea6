/*
 * Folder variant that builds its data set by handing the collectible ids and the sort direction to
 * the folderCollectiblesCharacter helper on the comic database.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.DatabaseHelperComicsFolderCollectiblesCharacter2Kt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CharacterFolder extends Folder {
    public CharacterFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural) {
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
        // The cast needs the passed database to be a ComicDatabase, or a ClassCastException is
        // thrown. This is a compiled Kotlin suspend call, so the returned Object is either the
        // FolderDataSet or the suspension marker. In the second case the continuation is resumed
        // later.
        return DatabaseHelperComicsFolderCollectiblesCharacter2Kt.folderCollectiblesCharacter(((ComicDatabase)database).getHelper(), collectibleIds, sortAscending, continuation);
    }
}
