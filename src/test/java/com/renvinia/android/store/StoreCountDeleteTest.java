/*
 * Stores comics with chosen collection statuses and checks what each status filter counts, with
 * and without search text, and what deleting a comic removes. Counts come from
 * ComicDatabase.countCollectibles, the id lookup comes from a DatabaseFilter of explicit statuses,
 * and the row checks use the per-entity DAOs.
 */
package com.renvinia.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.DatabaseFilter;
import com.renvinia.android.entity.Character;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Credit;
import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.entity.Publisher;
import com.renvinia.android.entity.SearchFields;
import com.renvinia.android.entity.Series;
import com.renvinia.android.entity.manytomany.ComicCharacter;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.enums.Role;

import java.util.EnumSet;
import java.util.HashSet;

import org.junit.Test;

/** Counting, the collection-status filters, and deleting. */
public class StoreCountDeleteTest extends TestApp {

    @Test
    public void collectionStatusFiltersCountTheirStatuses() {
        // One comic for each status lets every count be traced. ALL gives 5. IN_COLLECTION gives
        // 2, in collection and for sale. ON_WISH_LIST gives 2, on wish list and on order.
        TestAppStore.addComic("Batman", "1", null, CollectionStatus.IN_COLLECTION);
        TestAppStore.addComic("Batman", "2", null, CollectionStatus.FOR_SALE);
        TestAppStore.addComic("Batman", "3", null, CollectionStatus.SOLD);
        TestAppStore.addComic("Batman", "4", null, CollectionStatus.ON_WISH_LIST);
        TestAppStore.addComic("Saga", "1", null, CollectionStatus.ON_ORDER);
        ComicDatabase db = TestAppStore.db();

        // In collection counts what is for sale too; the wish list counts what is on order; sold
        // comics only count under All.
        assertEquals(5, db.countCollectibles(CollectionStatusFilter.ALL, null));
        assertEquals(2, db.countCollectibles(CollectionStatusFilter.IN_COLLECTION, null));
        assertEquals(2, db.countCollectibles(CollectionStatusFilter.ON_WISH_LIST, null));
        // Lower-case search text narrows the wish-list count to the one on-order comic in the
        // matching series.
        assertEquals(1, db.countCollectibles(CollectionStatusFilter.ON_WISH_LIST, "saga"));
        assertEquals(5, TestAppStore.count());

        // A filter made of SOLD alone finds the single sold comic, which among the status filters
        // above only ALL counts.
        assertEquals(1, TestAppStore.helper().getCollectibleIdsForFilter(new DatabaseFilter(
                new HashSet<>(EnumSet.of(CollectionStatus.SOLD)), "", "", null)).size());
    }

    @Test
    public void deleteRemovesTheComicAndItsLinksButKeepsLookupItems() throws Exception {
        // The deleted comic has its own credit, character link and search row. The kept comic
        // credits the same person, so that person's row has to survive.
        Comic gone = TestAppStore.comic("Saga", "1").publisher("Image")
                .creator("Fiona Staples", Role.ARTIST).character("Alana").store();
        Comic kept = TestAppStore.comic("Saga", "2").creator("Fiona Staples", Role.ARTIST).store();
        ComicDatabase db = TestAppStore.db();

        db.getHelper().deleteCollectible(gone.getId());

        assertNull(db.getHelper().getCollectible(gone.getId()));
        assertEquals(1, TestAppStore.count());
        // The comic's own rows go: its credit, its character link and its search row.
        assertEquals(1, db.getDaoForClass(Credit.class).countOf());
        assertEquals(0, db.getDaoForClass(ComicCharacter.class).countOf());
        // The remaining search row is the kept comic's, so each comic has its own.
        assertEquals(1, db.getDaoForClass(SearchFields.class).countOf());
        // The lookup items stay for the pick lists until unused items are cleaned up.
        assertEquals(1, db.getDaoForClass(Series.class).countOf());
        assertEquals(1, db.getDaoForClass(Publisher.class).countOf());
        assertEquals(1, db.getDaoForClass(CreditPerson.class).countOf());
        assertEquals(1, db.getDaoForClass(Character.class).countOf());
        // The kept comic still resolves its creator after the other comic's credit for the same
        // person is gone.
        assertEquals("Fiona Staples", TestAppStore.reload(kept.getId()).getCreators().get(0).getDisplayName());
    }
}
