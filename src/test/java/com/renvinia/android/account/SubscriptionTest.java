/*
 * Checks the unpaid state at start and on the subscription screen. A main screen launched without
 * a licence must open the welcome screen for a result. That screen's trial, sign-up and log-in
 * controls must be visible on its page, and cancelling it must leave the main screen open with
 * nothing else started. With billing installed and connected, the subscription screen must show an
 * unsubscribed licence and one of the two unpaid blocks with the other's contents hidden. It must
 * also show the monthly price and no billing error dialog.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.renvinia.R;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.freemode.WelcomeActivityComics;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.IAPActivityComic;
import com.renvinia.android.iap.IapFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.stubs.PlayStoreBilling;
import kotlin.Unit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 20: with the Play Store's billing answering, the subscription screen shows the unpaid state and the prices. */
public class SubscriptionTest extends AccountTestSupport {

    @Test
    public void anUnpaidStartOpensTheWelcomeScreenAndClosingItLeavesTheMainScreen() {
        // Launched from the launch intent; with no licence, the main screen starts the welcome
        // screen for a result.
        MainComic main = Robolectric.buildActivity(MainComic.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
        idle();
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the welcome screen opens", opened);
        ActivityController<WelcomeActivityComics> welcome = start(WelcomeActivityComics.class, opened.intent);
        // the free trial, sign-up and log-in lie on its scrolling page
        for (int id : new int[]{R.id.trialStartSubscriptionButton, R.id.signUpWithEmailButton, R.id.loginTextView}) {
            View view = welcome.get().findViewById(id);
            scrollTo(view);
            // A control counts as visible only if shown, laid out with a height, and having a
            // non-empty visible area on screen after scrolling to it.
            assertTrue(view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new android.graphics.Rect()));
        }
        // The toolbar's ImageButton is its navigation button; tapping it finishes the welcome
        // screen.
        tap(findOrNull(welcome.get().findViewById(R.id.toolbar), v -> v instanceof ImageButton));
        assertTrue(welcome.get().isFinishing());
        // The cancelled result is handed back by hand, since Robolectric does not deliver it to
        // the main screen.
        Shadows.shadowOf(main).receiveResult(opened.intent, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(main.isFinishing());
        // After the cancel, the main screen must neither finish nor open another screen for a
        // result.
        assertNull(Shadows.shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void subscriptionScreenShowsUnpaidWithThePlayStorePrices() {
        // Billing is installed before the connection below, since the connection made at start
        // found no billing service.
        PlayStoreBilling playStore = PlayStoreBilling.install(app());
        IapHelper iap = app().getIapHelper();
        // the app connects at start, when no Play Store was there yet; it connects again as it does at start
        iap.startServiceConnection(() -> Unit.INSTANCE);
        waitFor("billing to connect", () -> iap.getYearlyProduct() != null && iap.getMonthlyProduct() != null);
        assertTrue(iap.getActivePurchases().isEmpty());

        // The activity is started with the class the app's constants name as its subscription
        // screen.
        ActivityController<IAPActivityComic> controller = Robolectric.buildActivity(IAPActivityComic.class,
                new Intent(app(), app().getAppConstants().getIapActivityClass())).setup();
        IapFragment screen = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof IapFragment) {
                screen = (IapFragment) f;
            }
        }
        View view = screen.requireView();
        TextView status = view.findViewById(R.id.appStatusTextView);
        // The status text stays empty until the licence check ends, so its first text marks the
        // check as done.
        waitFor("the licence check to end", () -> status.getText().length() > 0);

        assertFalse(screen.getLicense().isSubscribed());
        assertFalse("Subscribed".contentEquals(status.getText()));
        // Passes when the expired block shows; otherwise the free-mode header block must be
        // visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.expiredBlock).getVisibility() == View.VISIBLE
                ? View.VISIBLE : view.findViewById(R.id.freeModeHeaderBlock).getVisibility());
        // the other state's block hides with what it holds
        boolean expired = view.findViewById(R.id.expiredBlock).getVisibility() == View.VISIBLE;
        // A text inside the other state's block must not be shown, proving the hidden block hides
        // its contents too.
        assertFalse(view.findViewById(expired ? R.id.freeModeThanksForUsingTextView : R.id.startWithTextView).isShown());
        TextView monthly = view.findViewById(R.id.expiredMonthlyPriceTextView);
        // The monthly price comes from the product billing supplied.
        assertEquals("$1.99 / month", monthly.getText().toString());
        // Any three-button dialog among the screen's child fragments would be a billing error, so
        // none may be present.
        for (Fragment f : screen.getChildFragmentManager().getFragments()) {
            assertFalse("no billing error dialog", f instanceof ThreeButtonDialogFragment);
        }
        controller.pause().stop().destroy();
    }
}
