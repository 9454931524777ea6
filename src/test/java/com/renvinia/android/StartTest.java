package com.renvinia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.activity.PreMaintenanceActivityComics;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Job 1: the app starts from the manifest's launcher, through its first screen, to its main screen. */
public class StartTest extends ServerTestApp {
    @Test
    public void launcherUpdatesTheStoreThenTheMainScreenListsTheStoredComics() {
        // The comic is stored before the first screen starts, so the main screen has a row to
        // show.
        TestAppStore.addComic("Saga", "1", "Chapter One");
        // An earlier version ran last: the first screen runs its upgrade steps, the value table's among them.
        app().getPrefs().setLastRunVersionCode(70000);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(PreMaintenanceActivityComics.class.getName(), launch.getComponent().getClassName());

        PreMaintenanceActivityComics first = Robolectric.buildActivity(PreMaintenanceActivityComics.class, launch).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(first);
        // The upkeep runs off the main thread, so this idles the looper until the start request
        // appears.
        waitFor("the first screen to open the main screen", () -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainComic.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());
        assertTrue(app().getPrefs().didApplyDefaultMultiLevelFolderSets());
        // The version that ran is recorded past every upgrade step, so the next start repeats none.
        assertTrue(app().getPrefs().getLastRunVersionCode() > 1000055);

        // The main screen is built from the intent the first screen sent, so its extras reach it
        // as on a device.
        MainComic main = Robolectric.buildActivity(MainComic.class, next).setup().get();
        idle();
        View series = findOrNull(main.getWindow().getDecorView(),
                v -> v instanceof TextView && "Saga".contentEquals(((TextView) v).getText()) && v.isShown());
        assertNotNull("the series row", series);
        Rect onScreen = new Rect();
        assertTrue(series.getGlobalVisibleRect(onScreen));
        assertTrue(onScreen.height() > 0);
    }
}
