package com.renvinia.android.values;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.enums.CollectionStatus;
import org.junit.Test;

public class StatsDebugTest extends TestApp {
    @Test
    public void dbg() throws Exception {
        TestAppStore.addComic("Batman", "1", "Court of Owls");
        System.out.println("DBG count " + TestAppStore.count());
        String hash = CLZApplicationComics.getInstance().getPrefs().getCurrentCollectionHash();
        System.out.println("DBG hash " + hash);
        DatabaseFilter f = new DatabaseFilter(CollectionStatus.getCombinedInCollectionStatuses(), "", hash, null);
        System.out.println("DBG ids " + TestAppStore.helper().getCollectibleIdsForFilter(f));
        com.renvinia.android.database.DatabaseHelper.FilteredCollectibleQueryBuilder b = TestAppStore.helper().getFilteredCollectibleQueryBuilder(f); b.finishWhere(); System.out.println("DBG sql " + b.getQueryBuilder().prepareStatementString());
        final StringBuilder sb = new StringBuilder(); com.renvinia.android.database.DatabaseHelper.loopCursorForQuery(TestAppStore.helper().getDaoForClass(com.renvinia.android.entity.Comic.class), "SELECT id, collectionStatus, subcollection_id FROM comic", (i, c) -> sb.append(c.getString(0)+"/"+c.getString(1)+"/"+c.getString(2)+";")); System.out.println("DBG rows " + sb);
        System.out.println("DBG status " + TestAppStore.reload(1).getCollectionStatus());
    }
}
