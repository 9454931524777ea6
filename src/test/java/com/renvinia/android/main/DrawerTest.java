/*
 * Drives the main comics screen under Robolectric in one test that shares a single controller and
 * shadow activity throughout. It checks the drawer header, then works through a table of entry
 * labels and activity classes: for each entry it opens the drawer, finds the entry by its exact
 * text, scrolls to it and taps it. It then expects the drawer to be closed and that activity to be
 * the next one started. Afterwards it delivers a Settings result flagged as a theme change and
 * resolves the toolbar style from the theme to confirm the dark skin took effect.
 */
package com.renvinia.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.CLZPreferenceActivity;
import com.renvinia.android.activity.CLZPreferenceActivityComics;
import com.renvinia.android.activity.CloudSyncActivityComics;
import com.renvinia.android.activity.DesktopImportActivityComics;
import com.renvinia.android.activity.ManagePickListsActivity;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.findcover.FindCoverActivity;
import com.renvinia.android.findvalue.FindValueActivityComic;
import com.renvinia.android.iap.CovrPriceSubscriptionActivity;
import com.renvinia.android.maintenance.MaintenanceActivityComics;
import com.renvinia.android.managecollections.ManageCollectionsActivityComic;
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivityComics;
import com.renvinia.android.missingcomics.MissingComicsActivity;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.android.statistics.StatisticsActivityComic;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The main screen's drawer shows the account state and opens each screen of its menu; Settings comes back with a new skin. */
public class DrawerTest extends TestApp {

    @Test
    public void eachDrawerEntryClosesTheDrawerAndOpensItsScreen() {
        // Taking the package manager's launch intent starts the screen as the launcher would, and
        // setup() takes it through create, start and resume before anything is read.
        ActivityController<MainComic> controller = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        MainComic main = controller.get();
        // Runs work posted during startup, so the header text has been filled in before it is
        // asserted.
        idle();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View header = main.findViewById(R.id.drawerHeaderContainer);
        assertEquals("Not logged in", ((TextView) header.findViewById(R.id.usernameTextView)).getText().toString());

        // The labels are matched with equals against each TextView's full text, so a change of
        // wording in the drawer fails the lookup, with that label as the failure message.
        Object[][] entries = {
                {"Statistics", StatisticsActivityComic.class},
                {"Find Value", FindValueActivityComic.class},
                {"Missing Comics", MissingComicsActivity.class},
                {"Find Cover", FindCoverActivity.class},
                {"Manage Collections", ManageCollectionsActivityComic.class},
                {"Custom Fields", ManageUdfDefinitionsActivityComics.class},
                {"Manage Pick Lists", ManagePickListsActivity.class},
                {"Cloud Sync", CloudSyncActivityComics.class},
                {"Import from Desktop", DesktopImportActivityComics.class},
                {"Maintenance", MaintenanceActivityComics.class},
                {"Price Subscription", CovrPriceSubscriptionActivity.class},
                {"Settings", CLZPreferenceActivityComics.class},
        };
        ShadowActivity shadow = Shadows.shadowOf(main);
        for (Object[] entry : entries) {
            // The drawer is reopened on every pass, because each tap is expected to close it.
            AccountTestSupport.openDrawer(main);
            // The whole drawer content tree is searched; a null result fails the next assert.
            View item = findOrNull(main.findViewById(R.id.drawerContentContainer),
                    v -> v instanceof TextView && entry[0].equals(((TextView) v).getText().toString()));
            assertNotNull((String) entry[0], item);
            // The entry is scrolled into view first, so the tap lands on a laid-out view.
            BrowseTest.scrollTo(main.findViewById(R.id.drawerViewScrollView), item);
            tap(item);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // The peek leaves the started activity queued, so its request code is still available
            // after getNextStartedActivity consumes it on the next line; consuming it keeps the
            // queue aligned with the next tap.
            ShadowActivity.IntentForResult started = shadow.peekNextStartedActivityForResult();
            Intent intent = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            // Settings has to be started for a result under the preference request code, because
            // the receiveResult call below routes its answer by that code.
            if (entry[1] == CLZPreferenceActivityComics.class) {
                assertEquals(CLZPreferenceActivity.ACTIVITY_RESULT_CODE, started.requestCode);
            }
        }

        // Settings answers that the skin changed: the main screen comes back in the stored skin.
        app().getPrefs().setCurrentTheme(AppThemeProvider.Companion.getDEFAULT_DARK());
        // Answers as if Settings had finished, with the theme-changed extra set to true; the dark
        // default was stored just before this, so the screen can rebuild in it.
        shadow.receiveResult(new Intent(main, CLZPreferenceActivityComics.class), CLZPreferenceActivity.ACTIVITY_RESULT_CODE,
                new Intent().putExtra(CLZPreferenceActivity.RESULT_THEME_CHANGED, true));
        idle();
        TypedValue toolbarStyle = new TypedValue();
        // Reads the activity from the controller again rather than using main. With resolveRefs
        // true, resourceId holds the style that themedToolbarStyle points at in the current theme.
        controller.get().getTheme().resolveAttribute(R.attr.themedToolbarStyle, toolbarStyle, true);
        assertEquals(R.style.ToolBarStyleDark, toolbarStyle.resourceId);
    }
}
