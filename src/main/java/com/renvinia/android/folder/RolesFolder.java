/*
 * Folder variant that passes the collectible ids, a list of roles and the sort direction to
 * folderCollectiblesRoles. It also reports that its items have sort names.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.FolderCollectiblesRolesKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;
import com.renvinia.android.enums.Role;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RolesFolder extends Folder {
    /**
     * Kept by reference after an unchecked cast that only widens the element type, so later
     * changes to the caller's list are seen by later queries.
     */
    @NotNull
    private final List<Role> roles;

    /**
     * Uses the four-name constructor, so the singular item name is set separately from the title.
     */
    public RolesFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemName, @NotNull String folderItemNamePlural, @NotNull List<? extends Role> roles) {
        super(folderIdentifier, folderTitle, folderItemName, folderItemNamePlural);
        this.roles = (List<Role>) roles;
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
        // Requires a ComicDatabase, or the cast throws ClassCastException. The Object returned is
        // either the data set or the Kotlin suspension marker.
        return FolderCollectiblesRolesKt.folderCollectiblesRoles(((ComicDatabase)database).getHelper(), collectibleIds, roles, sortAscending, continuation);
    }
}
