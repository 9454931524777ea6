package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.renvinia.R;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.edit.EditActivity;
import com.renvinia.android.edit.EditActivityComics;
import com.renvinia.android.edit.EditMainFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.IAPActivityComic;
import com.renvinia.android.iap.IapFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.iap.License;
import com.renvinia.stubs.PlayStoreBilling;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 20: in free mode with the collection at its limit, saving a manually added comic opens the
 * subscription screen in its free-mode state; choosing a plan and starting the subscription stays
 * unpaid (the Play Store stand-in sells nothing) and no comic is added.
 */
public class FreeModeLimitScreenTest extends AccountTestSupport {

    @Test
    public void atTheLimitAddingOpensTheFreeModeScreenAndBuyingStaysUnpaid() {
        PlayStoreBilling.install(app());
        IapHelper iap = app().getIapHelper();
        // the app connects at start, when no Play Store was there yet; it connects again as it does at start
        iap.startServiceConnection(() -> Unit.INSTANCE);
        // Both products must be loaded, since the subscription screen shows their prices.
        waitFor("billing to connect", () -> iap.getYearlyProduct() != null && iap.getMonthlyProduct() != null);

        // free mode: a free-mode token stored
        storeFreeModeToken();
        // and checks the licence again once the token is stored
        AtomicReference<License> checked = new AtomicReference<>();
        iap.checkLicense(true, license -> {
            checked.set(license);
            return Unit.INSTANCE;
        });
        // The licence arrives through the callback, so the test waits for it.
        waitFor("the licence check", () -> checked.get() != null);
        assertTrue(iap.getLicense().isInFreeMode());
        assertFalse(iap.getLicense().isSubscribed());

        int max = app().getAppConstants().getFreeModeMaxCollectibles();
        // Fills the collection to exactly the maximum, so the save below would be one comic over
        // the limit.
        for (int i = 1; i <= max; i++) {
            TestAppStore.addComic("Local", String.valueOf(i), "Local " + i);
        }

        // the add screen's "add manually" opens the edit screen in this mode
        Intent add = new Intent(app(), EditActivityComics.class);
        add.putExtra(EditActivity.INTENT_EXTRA_EDIT_MODE, EditActivity.EditMode.ADD_MANUALLY);
        ActivityController<EditActivityComics> edit = Robolectric.buildActivity(EditActivityComics.class, add).setup();
        idle();
        EditMainFragment main = (EditMainFragment) edit.get().getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN");
        main.seriesEdit.setValue("Saga");
        main.issueNumberEdit.setValue("1");
        // Runs the save menu item directly, as the action bar would.
        edit.get().onOptionsItemSelected(new RoboMenuItem(R.id.add_manually_save));
        idle();

        ShadowActivity.IntentForResult opened = shadowOf(edit.get()).getNextStartedActivityForResult();
        assertNotNull("the subscription screen opens", opened);
        assertEquals(IAPActivityComic.class.getName(), opened.intent.getComponent().getClassName());
        assertFalse(edit.get().isFinishing());
        // The count is unchanged, so the comic was not saved.
        assertEquals(max, TestAppStore.count());

        ActivityController<IAPActivityComic> controller = Robolectric.buildActivity(IAPActivityComic.class, opened.intent).setup();
        IapFragment screen = null;
        // If there are several IapFragments, the last one found is used.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof IapFragment) {
                screen = (IapFragment) f;
            }
        }
        // A final copy so the lambdas below can read it.
        final IapFragment iapScreen = screen;
        // The licence is checked asynchronously, and the screen's blocks are only set once it is
        // known.
        waitFor("the licence check to end", () -> iapScreen.getLicense() != null);
        idle();
        View view = screen.requireView();

        // free mode, not logged in: the free-mode blocks and the log-in offer, no expired block
        assertTrue(screen.getLicense().isInFreeMode());
        assertFalse(screen.getLicense().isSubscribed());
        assertEquals(View.VISIBLE, view.findViewById(R.id.freeModeHeaderBlock).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.freeModePurchaseBlock).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.expiredBlock).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.alreadyPaidLabel).getVisibility());
        assertEquals("$1.99 / month", ((TextView) view.findViewById(R.id.freeModeMonthlyPriceTextView)).getText().toString());

        // yearly is chosen first; tapping monthly chooses monthly only
        RadioButton monthly = view.findViewById(R.id.freeModeMonthlyRadioButton);
        RadioButton yearly = view.findViewById(R.id.freeModeYearlyRadioButton);
        assertTrue(yearly.isChecked());
        // Taps the row's button, not the radio button itself.
        tapInPage(view, R.id.freeModeMonthlyButton);
        assertTrue(monthly.isChecked());
        assertFalse(yearly.isChecked());

        // starting the subscription: the Play Store sells nothing here, so an error shows and it stays unpaid
        tapInPage(view, R.id.freeModeStartSubscriptionButton);
        AtomicReference<String> shownError = new AtomicReference<>();
        // The error shows as a child dialog of the subscription screen, and its text is kept in
        // ARG_MESSAGE.
        waitFor("the purchase to end", () -> {
            for (Fragment f : iapScreen.getChildFragmentManager().getFragments()) {
                if (f instanceof ThreeButtonDialogFragment) {
                    shownError.set(f.requireArguments().getString("ARG_MESSAGE"));
                    return true;
                }
            }
            return false;
        });
        // the stand-in answers the buy request with BILLING_UNAVAILABLE; the screen shows the app's text for it
        assertEquals("Billing API version is not supported for the type requested.", shownError.get());
        assertFalse(iap.getLicense().isSubscribed());
        // No purchase was recorded, so the licence stays unpaid.
        assertTrue(iap.getActivePurchases().isEmpty());
        assertFalse(controller.get().isFinishing());
        assertEquals(max, TestAppStore.count());
        controller.pause().stop().destroy();
    }

    /** Scrolls the subscription screen's page to the view and taps it. */
    private static void tapInPage(View page, int id) {
        // Scrolls first so the view is on the screen when it is tapped.
        scrollTo(page.findViewById(id));
        tap(page.findViewById(id));
    }
}
