package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.DeleteDatabaseWorkFragment;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 18: the collection kept in the cloud comes back after the database is cleared the way the
 * maintenance screen's "Clear Database" clears it.
 */
public class MaintenanceTest extends AccountTestSupport {

    @Test
    public void clearedDatabaseComesBackFromTheCloud() {
        loggedIn("tester", "secret");
        Comic first = TestAppStore.addComic("Saga", "1", "Chapter One");
        Comic second = TestAppStore.addComic("Saga", "2", "Chapter Two");
        syncFromTheSyncScreen();
        assertEquals(2, server.cloudSync.collection("1001").hashes().size());

        MainComic main = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        DeleteDatabaseWorkFragment work = new DeleteDatabaseWorkFragment();
        main.getSupportFragmentManager().beginTransaction().add(work, "FRAGMENT_TAG_CLEAR_DATABASE_WORK").commitNow();
        AtomicBoolean ended = new AtomicBoolean();
        work.deleteDatabaseAsynchronous(new DeleteDatabaseWorkFragment.OnDeleteDatabaseListener() {
            @Override
            public void onDeleteDatabaseStart(DeleteDatabaseWorkFragment fragment) {
            }

            @Override
            public void onDeleteDatabaseDidEnd(DeleteDatabaseWorkFragment fragment) {
                ended.set(true);
            }
        });
        waitFor("the database to be cleared", ended::get);
        assertEquals(0, TestAppStore.count());
        assertEquals(0, app().getPrefs().getLastUpdateCount());

        syncFromTheSyncScreen();

        assertEquals(2, TestAppStore.count());
        assertNotNull(TestAppStore.db().getCollectibleForConnectHash(first.getConnectHash()));
        assertEquals("Chapter Two", ((Comic) TestAppStore.db().getCollectibleForConnectHash(second.getConnectHash())).getTitle());
    }
}
