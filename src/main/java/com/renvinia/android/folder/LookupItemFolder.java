/*
 * Describes a folder whose items are the entries of a lookup table. It produces its data set by
 * handing the table name, the lookup item class, the optional many-to-many class and the optional
 * SQL substitute to a shared database helper. The shorter constructors pass null for the optional
 * parts.
 */
package com.renvinia.android.folder;

import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Injector;
import com.google.inject.Inject;
import com.renvinia.android.database.DatabaseHelperFolderCollectiblesLookupItemKt;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Folder that groups collectibles by a lookup item, read from the lookup item's table. With a
 * many-to-many class a collectible can stand in several items.
 */
public class LookupItemFolder extends Folder {
    /**
     * Injected fields are filled by the injector after construction, not by the constructors.
     */
    @Inject
    protected Database mDatabase;
    @Inject
    protected Injector mInjector;
    private final String lookupItemTableName;
    private final Class<?> lookupItemClass;
    @Nullable
    private final Class<?> manyToManyClass;
    @Nullable
    private final QuerySubstituteHack querySubstituteHack;

    public LookupItemFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String lookupItemTableName, @NotNull Class<?> lookupItemClass) {
        this(folderIdentifier, folderTitle, folderItemNamePlural, lookupItemTableName, lookupItemClass, null, null);
    }

    public LookupItemFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String lookupItemTableName, @NotNull Class<?> lookupItemClass, @Nullable Class<?> manyToManyClass) {
        this(folderIdentifier, folderTitle, folderItemNamePlural, lookupItemTableName, lookupItemClass, manyToManyClass, null);
    }

    /**
     * All constructors end here; the identifier, title and plural name go to Folder, and the rest
     * is kept for the data set query.
     */
    public LookupItemFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull String lookupItemTableName, @NotNull Class<?> lookupItemClass, @Nullable Class<?> manyToManyClass, @Nullable QuerySubstituteHack querySubstituteHack) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.lookupItemTableName = lookupItemTableName;
        this.lookupItemClass = lookupItemClass;
        this.manyToManyClass = manyToManyClass;
        this.querySubstituteHack = querySubstituteHack;
    }

    /**
     * Returns true for every lookup item folder, whatever its table.
     */
    @Override
    public boolean folderItemsHaveSortNames() {
        return true;
    }

    /**
     * The Kotlin suspend helper is called from Java by passing on the continuation; its return
     * value, either the finished data set or the coroutine suspension marker, is returned
     * unchanged, and the sort flag goes in the helper's last value position.
     */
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
        // As in the other folders, the flag is handed on as the helper's ignore-sort-name switch.
        return DatabaseHelperFolderCollectiblesLookupItemKt.folderCollectiblesLookupItem(database.getHelper(), collectibleIds, lookupItemClass, manyToManyClass, lookupItemTableName, querySubstituteHack, sortAscending, continuation);
    }
}
