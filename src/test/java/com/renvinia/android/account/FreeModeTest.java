/*
 * Checks that a free-mode device already holding its maximum takes no comic from the cloud. One
 * comic is first synced up under a logged-in account. The local database and its sync counters are
 * then wiped, a free-mode token is stored, and the licence fetched from the server must be free
 * mode and unsubscribed. After the collection is filled to the free-mode maximum, a sync from the
 * sync screen must leave the count at that maximum and must not bring the uploaded comic back. The
 * error dialog's message must mention the free trial limit.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.fragment.CloudSyncFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.iap.License;
import com.renvinia.android.util.Prefs;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;

/** Job 20: without a subscription the licence stays unpaid, and free mode's collection limit holds. */
public class FreeModeTest extends AccountTestSupport {

    /** The licence as the app fetches it after login (the licence server refuses every subscription). */
    private License licenseFromServer() throws Exception {
        // runBlocking calls the suspend function from plain Java and returns it untyped, hence the
        // cast to LicenseResponse.
        Object response = kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> app().getIapHelper().getLicenseFromServer(continuation));
        return ((IapHelper.LicenseResponse) response).getLicense();
    }

    @Test
    public void aFreeModeDeviceAtItsLimitTakesNoComicFromTheCloud() throws Exception {
        loggedIn("tester", "secret");
        Comic fromOtherDevice = TestAppStore.addComic("Saga", "1", "Chapter One");
        syncFromTheSyncScreen();

        // this device: a fresh database in free mode, already holding the free-mode maximum
        TestAppStore.helper().clearDatabase();
        Prefs prefs = app().getPrefs();
        // Zeroing the counters and forgetting the synced user makes the next sync run as on a
        // device that never synced.
        prefs.setLastUpdateCount(0);
        prefs.setLastClearCount(0);
        prefs.setLastSyncedUserID(null);
        storeFreeModeToken();
        License license = licenseFromServer();
        assertTrue(license.isInFreeMode());
        assertFalse(license.isSubscribed());

        int max = app().getAppConstants().getFreeModeMaxCollectibles();
        for (int i = 1; i <= max; i++) {
            TestAppStore.addComic("Local", String.valueOf(i), "Local " + i);
        }

        AtomicReference<String> shownError = new AtomicReference<>();
        syncFromTheSyncScreen(screen -> {
            for (Fragment f : screen.getChildFragmentManager().getFragments()) {
                if (f instanceof ThreeButtonDialogFragment) {
                    shownError.set(f.requireArguments().getString("ARG_MESSAGE"));
                }
            }
        });

        assertEquals(max, TestAppStore.count());
        // The comic is looked up by its connect hash, since the wiped database holds no row for
        // it.
        assertNull(TestAppStore.db().getCollectibleForConnectHash(fromOtherDevice.getConnectHash()));
        assertNotNull(shownError.get());
        assertTrue(shownError.get(), shownError.get().contains("Free trial limit reached"));
    }
}
