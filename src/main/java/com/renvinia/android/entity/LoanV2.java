/*
 * Specializes the generic loan for comics and version-two loaners, mapping both as foreign
 * columns, and supplies the loaner-parsing step that the base cloud-loan parser calls on each
 * loanedto element.
 */
package com.renvinia.android.entity;

import com.renvinia.android.database.Database;
import com.google.inject.Inject;
import com.renvinia.android.util.VTDHelp;
import com.j256.ormlite.field.DatabaseField;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

public class LoanV2 extends LoanV2Base<Comic, LoanerV2> {
    @Inject
    protected Database mDatabase;
    /**
     * Auto-refresh fills in the loaner's fields whenever a loan row is read; the comic is loaded
     * with only its id set.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = COLUMN_NAME_LOANER)
    private LoanerV2 mLoanerV2;

    @DatabaseField(foreign = true, columnName = COLUMN_NAME_COLLECTIBLE)
    private Comic mCollectible;

    @Override
    public LoanerV2 parseCloudLoaner(BookMark bookMark, Database database) {
        VTDNav vn = VTDHelp.getNavigatorAtBookMark(bookMark);

        String displayName = VTDHelp.textForTag(vn, "displayname");

        // Finds or creates the loaner row by display name, then lets that loaner read and save its
        // other fields.
        LoanerV2 loaner = LoanerV2.getOrInsertLoaner(database, displayName);
        if (loaner != null) {
            loaner.parseConnectLoaner(bookMark, database);
        }

        bookMark.setCursorPosition();

        return loaner;
    }

    @Override
    public LoanerV2 getLoaner() {
        return mLoanerV2;
    }

    @Override
    public void setLoaner(LoanerV2 loaner) {
        mLoanerV2 = loaner;
    }

    @Override
    public Comic getCollectible() {
        return mCollectible;
    }

    @Override
    public void setCollectible(Comic comic) {
        mCollectible = comic;
    }
}
