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

    private void waitForLicenseCheck() {
        java.util.concurrent.atomic.AtomicBoolean checked = new java.util.concurrent.atomic.AtomicBoolean();
        app().getIapHelper().checkLicense(true, license -> {
            checked.set(true);
            return Unit.INSTANCE;
        });
        waitFor("the licence check", checked::get);
    }

    @Test
    public void aFreeModeDeviceAtItsLimitTakesNoComicFromTheCloud() throws Exception {
        loggedIn("tester", "secret");
        Comic fromOtherDevice = TestAppStore.addComic("Saga", "1", "Chapter One");
        syncFromTheSyncScreen();

        // this device: a fresh database in free mode, already holding the free-mode maximum
        TestAppStore.helper().clearDatabase();
        Prefs prefs = app().getPrefs();
        prefs.setLastUpdateCount(0);
        prefs.setLastClearCount(0);
        prefs.setLastSyncedUserID(null);
        AtomicReference<String> token = new AtomicReference<>();
        IapHelper.requestFreeModeAccessToken(app(), app().getAppConstants().getConnectUtilAppName(), (accessToken, error) -> {
            token.set(accessToken);
            return Unit.INSTANCE;
        });
        waitFor("the free-mode token", () -> token.get() != null);
        prefs.setFreeModeAccessToken(token.get());
        // the app builds its licence from the stored token when it checks it
        waitForLicenseCheck();
        License license = app().getIapHelper().licenseValue();
        assertTrue(license.isInFreeMode());
        assertFalse(license.isSubscribed());

        int max = app().getAppConstants().getFreeModeMaxCollectibles();
        for (int i = 1; i <= max; i++) {
            TestAppStore.addComic("Local", String.valueOf(i), "Local " + i);
        }

        CloudSyncFragment screen = syncFromTheSyncScreen();

        assertEquals(max, TestAppStore.count());
        assertNull(TestAppStore.db().getCollectibleForConnectHash(fromOtherDevice.getConnectHash()));
        ThreeButtonDialogFragment error = null;
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            if (f instanceof ThreeButtonDialogFragment) {
                error = (ThreeButtonDialogFragment) f;
            }
        }
        assertNotNull(error);
        assertTrue(error.requireArguments().getString("ARG_MESSAGE").contains("Free trial limit reached"));
    }
}
