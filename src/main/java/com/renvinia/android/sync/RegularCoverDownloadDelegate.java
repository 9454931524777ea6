/*
 * Decides whether to fetch a backdrop for a sync XML item by matching its hash tag against a
 * stored collectible. It fetches unless that collectible already has a backdrop.
 */
package com.renvinia.android.sync;

import android.text.TextUtils;

import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.util.VTDHelp;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

public final class RegularCoverDownloadDelegate extends CoverDownloadDelegate {

    private final Database database;

    public RegularCoverDownloadDelegate(final Database paramDatabase) {
        super();

        database = paramDatabase;
    }

    public final Database getDatabase() {
        return database;
    }

    @Override
    public boolean shouldDownloadBackdropForSyncXML(final BookMark bookMark) {
        VTDNav nav = VTDHelp.getNavigatorAtBookMark(bookMark);
        String hashValue = VTDHelp.textForTag(nav, "hash");
        // An empty or missing hash, or a hash with no matching collectible, falls through to true,
        // so unmatched items always ask for a backdrop.
        if (!TextUtils.isEmpty(hashValue)) {
            Collectible collectible = database.getCollectibleForConnectHash(hashValue);
            if (collectible != null) {
                return !collectible.hasBackdrop();
            }
        }

        return true;
    }

}
