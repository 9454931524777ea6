/*
 * Groups a set of collectibles into folder items by one date user defined field at one date
 * granularity. The constructor builds the key, name and plural from the field through UdfFolders.
 * The query method hands the field and the mode to the Kotlin date query.
 */
package com.renvinia.android.folder;

import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelperUdfFolderDateKt;
import com.renvinia.android.database.DateFolderMode;
import com.renvinia.android.entity.UdfDefinitionBase;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Folder that groups collectibles by the date of a date user defined field, by year, month or day
 * as the mode says; each mode is a folder of its own.
 */
public final class UdfDateFolder extends Folder {
    private final UdfDefinitionBase udfDefinition;
    private final DateFolderMode dateFolderMode;

    /**
     * The key is "udf_" plus the field's uuid, then "_" and the mode's name lowercased under
     * Locale.US. The suffix keeps it apart from the bare key the lookup folders build for the same
     * field. The fixed locale keeps the device language from changing its letters.
     */
    public UdfDateFolder(@NotNull UdfDefinitionBase udfDefinition, @NotNull DateFolderMode dateFolderMode) {
        super(UdfFolders.folderIdentifier(udfDefinition) + "_" + dateFolderMode.name().toLowerCase(java.util.Locale.US), udfDefinition.getName(), UdfFolders.folderItemNamePlural(udfDefinition));
        this.udfDefinition = udfDefinition;
        this.dateFolderMode = dateFolderMode;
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
        // This is the Java side of a suspend call, so the returned Object is either the data set
        // or the coroutine suspension marker. Of the inputs, only the ids, field and mode reach
        // the query; sortAscending does not.
        return DatabaseHelperUdfFolderDateKt.udfFolderDate(database.getHelper(), collectibleIds, udfDefinition, dateFolderMode, continuation);
    }
}
