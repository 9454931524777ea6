/*
 * Folder variant that passes the collectible ids, an optional role and the sort direction to
 * folderCollectiblesRole. It also reports that its items carry sort names.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesRoleKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;
import com.renvinia.android.enums.Role;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreditFolder extends Folder {
    /**
     * May be null; it is passed unchanged to folderCollectiblesRole on every query.
     */
    @Nullable
    private final Role role;

    /**
     * Uses the four-name Folder constructor, so the singular item name can differ from the title.
     */
    public CreditFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemName, @NotNull String folderItemNamePlural, @Nullable Role role) {
        super(folderIdentifier, folderTitle, folderItemName, folderItemNamePlural);
        this.role = role;
    }

    @Override
    public boolean folderItemsHaveSortNames() {
        return true;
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
        // Requires a ComicDatabase, or the cast throws ClassCastException. The returned Object
        // follows the Kotlin suspend convention: either the data set or the suspension marker.
        return FolderCollectiblesRoleKt.folderCollectiblesRole(((ComicDatabase)database).getHelper(), collectibleIds, role, sortAscending, continuation);
    }
}
