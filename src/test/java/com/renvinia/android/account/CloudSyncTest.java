package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.renvinia.R;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.CloudSyncActivityComics;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.service.CloudSyncService;
import com.renvinia.android.service.CloudSyncServiceComics;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** Job 16: the sync screen uploads the local comics and downloads what the cloud holds. */
public class CloudSyncTest extends AccountTestSupport {

    @Test
    public void syncUploadsLocalComicsAndDownloadsTheCloudsOnes() {
        loggedIn("tester", "secret");
        Comic local = TestAppStore.addComic("Saga", "1", "Chapter One");
        // The count is taken after the add, so it covers any comics already stored plus the new
        // one; the cloud must then hold exactly that many.
        long localComics = TestAppStore.count();

        // from the main screen's drawer; the four counts show beside their labels
        syncFromTheSyncScreen(tapDrawerEntry(startMain(), "Cloud Sync"), screen -> {
            for (int id : new int[]{R.id.numLocalAddEditTextView, R.id.numLocalDeleteTextView, R.id.numCloudAddEditTextView, R.id.numCloudDeleteTextView}) {
                TextView count = screen.requireView().findViewById(id);
                ViewGroup row = (ViewGroup) count.getParent();
                // Each count's label is the sibling just before it in the same row, and it must
                // start with a capital and end in a colon.
                TextView label = (TextView) row.getChildAt(row.indexOfChild(count) - 1);
                assertTrue(count.isShown() && count.getHeight() > 0 && count.getText().length() > 0);
                assertTrue(label.isShown() && label.getWidth() > 0 && label.getText().toString().matches("[A-Z].*:"));
            }
        });

        List<String> cloud = server.cloudSync.collection("1001").hashes();
        assertEquals(localComics, cloud.size());
        assertTrue(cloud.contains(local.getConnectHash()));
        assertTrue(server.cloudSync.collection("1001").element(local.getConnectHash()).contains("Chapter One"));
        // No comic is left marked dirty once the upload has gone through.
        assertEquals(0, TestAppStore.db().getDirtyGUIDs().size());

        // a second device: an empty database that has not synced yet, with the same account
        TestAppStore.helper().clearDatabase();
        // Zeroing the update and clear counts and forgetting the last synced user makes this look
        // like a device that has never synced.
        Prefs prefs = app().getPrefs();
        prefs.setLastUpdateCount(0);
        prefs.setLastClearCount(0);
        prefs.setLastSyncedUserID(null);
        assertEquals(0, TestAppStore.count());

        // This overload opens the sync screen directly, not through the drawer, and taps Sync.
        syncFromTheSyncScreen();

        assertEquals(localComics, TestAppStore.count());
        // The comic is found by its connect hash, because the local row was wiped.
        Comic downloaded = (Comic) TestAppStore.db().getCollectibleForConnectHash(local.getConnectHash());
        assertEquals("Chapter One", downloaded.getTitle());
    }
}
