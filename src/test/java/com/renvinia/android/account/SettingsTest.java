package com.renvinia.android.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.CLZPreferenceActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.main.DetailTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 19: a setting changed on the settings screen changes what the detail screen shows. */
public class SettingsTest extends AccountTestSupport {

    @Test
    public void showingTheIndexInSettingsPutsItOnTheDetailScreen() throws Exception {
        TestAppStore.comic("Saga", "1").index(4711).store();
        assertFalse(app().getPrefs().getShowIndexInUi());
        // The index as a cell of the page: the page also names the test's temporary folder, whose random digits may hold it.
        assertFalse(detailHtml().contains(">4711<"));

        ActivityController<CLZPreferenceActivityComics> settings = openSettings();
        PreferenceFragmentCompat screen = shownScreen(settings.get(), PreferenceFragmentCompat.class);
        CheckBoxPreference showIndex = screen.findPreference(app().getString(R.string.pref_key_show_index_in_ui));
        assertNotNull(showIndex);
        showIndex.performClick();
        idle();
        assertTrue(showIndex.isChecked());
        settings.pause().stop().destroy();

        assertTrue(app().getPrefs().getShowIndexInUi());
        assertTrue(detailHtml().contains(">4711<"));
    }

    /** The settings screen, once the currency list it offers is loaded. */
    public static ActivityController<CLZPreferenceActivityComics> openSettings() throws InterruptedException {
        // CurrencyManager.init() loads the currency list the settings screen offers; the app starts it
        // in the background at start, the test waits for a loaded list by running it once itself.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> app().getCurrencyManager().init(done));
        return Robolectric.buildActivity(CLZPreferenceActivityComics.class, new Intent(app(), CLZPreferenceActivityComics.class)).setup();
    }

    /** The settings page of the class that the settings screen shows. */
    public static <T extends Fragment> T shownScreen(CLZPreferenceActivityComics settings, Class<T> type) {
        T screen = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                screen = type.cast(f);
            }
        }
        assertNotNull(type.getSimpleName(), screen);
        return screen;
    }

    private static String detailHtml() throws InterruptedException {
        ActivityController<MainComic> controller = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        idle();
        String html = DetailTest.loadedHtml(DetailTest.shownWebView(DetailTest.openFirstComic(controller.get(), "Saga"), 0));
        controller.pause().stop().destroy();
        idle();
        return html;
    }
}
