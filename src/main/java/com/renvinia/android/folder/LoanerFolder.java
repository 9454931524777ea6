/*
 * Folder variant that builds its data set with folderCollectiblesLoaner. It passes the collectible
 * ids together with the loan and loaner entity classes chosen at construction.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.DatabaseHelperFolderCollectiblesLoanerKt;
import com.renvinia.android.activity.NavigationStep;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.entity.LoanV2Base;
import com.renvinia.android.entity.LoanerV2Base;

import gnu.trove.list.TIntList;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoanerFolder extends Folder {
    /**
     * Guice injection target that hides Folder's field of the same name.
     */
    @Inject
    protected Database mDatabase;
    /**
     * The wildcard bounds let callers supply any subclass of LoanV2Base and LoanerV2Base, and both
     * classes are handed to the helper on each query.
     */
    @NotNull
    private final Class<? extends LoanV2Base<?, ?>> loanClass;
    @NotNull
    private final Class<? extends LoanerV2Base> loanerClass;

    public LoanerFolder(@NotNull String folderIdentifier, @NotNull String folderTitle, @NotNull String folderItemNamePlural, @NotNull Class<? extends LoanV2Base<?, ?>> loanClass, @NotNull Class<? extends LoanerV2Base> loanerClass) {
        super(folderIdentifier, folderTitle, folderItemNamePlural);
        this.loanClass = loanClass;
        this.loanerClass = loanerClass;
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
        // Uses only Database.getHelper, so no ComicDatabase cast is made. sortAscending is not
        // forwarded, and the result follows the Kotlin suspend convention.
        return DatabaseHelperFolderCollectiblesLoanerKt.folderCollectiblesLoaner(database.getHelper(), collectibleIds, loanClass, loanerClass, continuation);
    }
}
