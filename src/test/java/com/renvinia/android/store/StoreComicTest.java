/*
 * Stores comics through the builder and reads them back by id. The first test round-trips a comic
 * with a series, title, publisher, two credits, a character and a custom label. The second test
 * stores two comics that share a series, publisher and person, and checks that each of these
 * exists once. It also shows the role lives on the credit and not on the person.
 */
package com.renvinia.android.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renvinia.android.CreatorRole;
import com.renvinia.android.EditCharacter;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.CreditPerson;
import com.renvinia.android.entity.Publisher;
import com.renvinia.android.entity.Series;
import com.renvinia.android.enums.Role;

import java.util.List;

import org.junit.Test;

/** Storing a comic with its lookup items through the app's classes, and reading it back. */
public class StoreComicTest extends TestApp {
    @Test
    public void comicStoredWithLookupItemsComesBack() {
        // Registers a label stored under "sketch" and shown as "Sketch Cover", so
        // customLabel("sketch") below resolves to it.
        TestAppStore.useCustomLabels(new String[]{"sketch", "Sketch Cover"});
        Comic stored = TestAppStore.comic("Saga", "1").title("Chapter One").publisher("Image")
                .creator("Brian K. Vaughan", Role.WRITER).creator("Fiona Staples", Role.ARTIST)
                .character("Alana").customLabel("sketch").store();

        Comic back = TestAppStore.reload(stored.getId());
        assertNotNull(back);
        assertEquals("Saga", back.getSeriesString());
        assertEquals("1", back.getIssueNumber());
        assertEquals("Chapter One", back.getTitle());
        assertEquals("Image", back.getPublisherString());
        // Creators come back in the order they were added, so the writer added first is at index
        // 0.
        List<CreatorRole> creators = back.getCreators();
        assertEquals(2, creators.size());
        assertEquals("Brian K. Vaughan", creators.get(0).getDisplayName());
        assertEquals(Role.WRITER, creators.get(0).getRole());
        List<EditCharacter> characters = back.getCharacters();
        assertEquals(1, characters.size());
        assertEquals("Alana", characters.get(0).getName());
        assertEquals("Sketch Cover", back.getCustomLabel().getDisplayName());
        // Only one comic exists afterwards, so storing the lookup items created no extra comic
        // rows.
        assertEquals(1, TestAppStore.count());
    }

    @Test
    public void lookupItemsAreSharedByName() throws Exception {
        Comic first = TestAppStore.comic("Saga", "1").publisher("Image").creator("Fiona Staples", Role.ARTIST).store();
        Comic second = TestAppStore.comic("Saga", "2").publisher("Image").creator("Fiona Staples", Role.COVERDESIGNER).store();

        // A series name stored again reuses the existing row instead of adding a second.
        assertEquals(first.getMSeries().getId(), second.getMSeries().getId());
        assertEquals(1, TestAppStore.db().getDaoForClass(Series.class).countOf());
        assertEquals(1, TestAppStore.db().getDaoForClass(Publisher.class).countOf());
        assertEquals(1, TestAppStore.db().getDaoForClass(CreditPerson.class).countOf());
        // The shared person keeps a separate role on each comic: cover designer here and artist on
        // the first.
        assertEquals(Role.COVERDESIGNER, TestAppStore.reload(second.getId()).getCreators().get(0).getRole());
    }
}
