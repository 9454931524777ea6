/*
 * Drives the subscription screen from the drawer of a freshly started main screen and checks it
 * through its views and the dialogs its fragment manager holds. The helper turns those dialogs
 * into a list of their messages, so one assertion covers both the dialog shown on opening and the
 * one a purchase tap adds.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.renvinia.android.TestApp;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.CovrPriceSubscriptionActivity;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.javamobile.android.comics.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 13: the CovrPrice subscription screen, opened from the main screen's drawer, shows the
 * plans of an unpaid user and starts no purchase while nobody is logged in.
 */
public class CovrPriceSubscriptionTest extends TestApp {

    /**
     * Reads each dialog's text from its arguments under "ARG_MESSAGE" rather than from its views,
     * so a dialog counts even before it is laid out; requireArguments throws if a matching
     * fragment has no arguments.
     */
    private static List<String> dialogMessages(CovrPriceSubscriptionActivity activity) {
        List<String> messages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ThreeButtonDialogFragment) {
                messages.add(f.requireArguments().getString("ARG_MESSAGE"));
            }
        }
        return messages;
    }

    @Test
    public void subscriptionScreenOffersThePlansAndRefusesAPurchaseWhenNotLoggedIn() {
        CovrPriceSubscriptionActivity activity = ValuesPath.openFromDrawer(BrowseTest.startMain(), "Price Subscription", CovrPriceSubscriptionActivity.class);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.unsubscribedBlock).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.subscribedBlock).getVisibility());
        assertEquals(List.of("Not logged in"), dialogMessages(activity));

        // "Start subscription" lies further down the screen.
        View start = activity.findViewById(R.id.startSubscriptionButton);
        ValuesPath.scrollTo(start);
        tap(start);
        // The first dialog is still held, so the list now has two messages, the purchase refusal
        // after the opening one.
        assertEquals(List.of("Not logged in", "You need to be logged in to purchase a CovrPrice subscription."), dialogMessages(activity));
    }
}
