/*
 * Checks settings changed on the settings screen, opened each time from the main drawer. Showing
 * the index must put a comic's index into the detail page's HTML. Picking the dark skin must
 * recreate the settings screen, store the dark theme, and restyle the main screen once settings'
 * result is delivered to it. Tapping "show all" in the eBay search filter dialog must store that
 * filter and close the dialog. The public helpers opening the settings screen and finding its
 * shown page are static so other tests can use them.
 */
package com.renvinia.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.CLZPreferenceActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.main.DetailTest;
import com.renvinia.android.preferences.EbayPreferenceFragment;
import com.renvinia.android.preferences.EbaySearchFilter;
import com.renvinia.android.roboguice.AppThemeProvider;
import com.renvinia.android.util.PrefsKtKt;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

/** Job 19: a setting changed on the settings screen changes what the detail screen shows. */
public class SettingsTest extends AccountTestSupport {

    @Test
    public void showingTheIndexInSettingsPutsItOnTheDetailScreen() throws Exception {
        // A comic with index 4711 under series "Saga", the series detailHtml opens.
        TestAppStore.comic("Saga", "1").index(4711).store();
        assertFalse(app().getPrefs().getShowIndexInUi());
        // The index as a cell of the page: the page also names the test's temporary folder, whose random digits may hold it.
        assertFalse(detailHtml().contains(">4711<"));

        ActivityController<CLZPreferenceActivityComics> settings = openSettings(startMain());
        PreferenceFragmentCompat screen = shownScreen(settings.get(), PreferenceFragmentCompat.class);
        CheckBoxPreference showIndex = screen.findPreference(app().getString(R.string.pref_key_show_index_in_ui));
        assertNotNull(showIndex);
        tapPreference(screen, showIndex);
        assertTrue(showIndex.isChecked());
        // The settings screen is closed before the preference and the detail page are read again.
        settings.pause().stop().destroy();

        assertTrue(app().getPrefs().getShowIndexInUi());
        // detailHtml builds a new main screen, so the page reflects the changed preference.
        assertTrue(detailHtml().contains(">4711<"));
    }

    @Test
    public void pickingTheDarkSkinRecreatesSettingsAndTheMainScreenTakesIt() throws Exception {
        ActivityController<MainComic> mainScreen = startMainScreen();
        MainComic main = mainScreen.get();
        ActivityController<CLZPreferenceActivityComics> settings = openSettings(main);
        CLZPreferenceActivityComics before = settings.get();
        PreferenceFragmentCompat screen = shownScreen(before, PreferenceFragmentCompat.class);
        tapPreference(screen, screen.findPreference(app().getString(R.string.pref_key_theme)));
        Dialog skins = ShadowDialog.getLatestDialog();
        // The skin dialog's choices are found by their "Dark" text within its decor view, then
        // tapped.
        tap(findOrNull(skins.getWindow().getDecorView(), v -> v instanceof TextView && "Dark".contentEquals(((TextView) v).getText())));
        idle();
        // Settings came back in the dark skin, with its settings list
        assertNotSame(before, settings.get());
        // The stored theme must be the default dark one.
        assertEquals(AppThemeProvider.Companion.getDEFAULT_DARK(), app().getPrefs().getCurrentTheme());
        // The recreated screen's settings list must have laid out at least one row.
        assertTrue(shownScreen(settings.get(), PreferenceFragmentCompat.class).getListView().getChildCount() > 0);

        // closed, it tells the main screen that the skin changed: the main screen comes back dark
        tap(findOrNull(settings.get().findViewById(R.id.toolbar), v -> v instanceof ImageButton));
        assertTrue(settings.get().isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(settings.get());
        // Robolectric does not hand a finished activity's result back, so settings' result code
        // and intent are given to the main screen by hand, as its onActivityResult would get them.
        Shadows.shadowOf(main).receiveResult(new Intent(main, CLZPreferenceActivityComics.class), shadow.getResultCode(), shadow.getResultIntent());
        idle();
        TypedValue toolbarStyle = new TypedValue();
        mainScreen.get().getTheme().resolveAttribute(R.attr.themedToolbarStyle, toolbarStyle, true);
        // The dark skin maps the themed toolbar attribute to ToolBarStyleDark, which shows the
        // main screen took the new theme.
        assertEquals(R.style.ToolBarStyleDark, toolbarStyle.resourceId);
    }

    @Test
    public void showAllInTheEbaySearchFilterDialogTakesATap() throws Exception {
        ActivityController<CLZPreferenceActivityComics> settings = openSettings(startMain());
        PreferenceFragmentCompat screen = shownScreen(settings.get(), PreferenceFragmentCompat.class);
        tapPreference(screen, screen.findPreference(app().getString(R.string.pref_key_show_ebay_preferences)));
        PreferenceFragmentCompat ebay = shownScreen(settings.get(), EbayPreferenceFragment.class);
        tapPreference(ebay, ebay.findPreference(app().getString(R.string.pref_key_ebay_search_filter)));
        Dialog filter = ShadowDialog.getLatestDialog();
        // A single tap on the "show all" row both stores the filter and dismisses the dialog.
        tap(filter.findViewById(R.id.showAllLinearLayout));
        assertEquals(EbaySearchFilter.SHOW_ALL, PrefsKtKt.getEbaySearchFilter(app().getPrefs()));
        assertFalse(filter.isShowing());
    }

    /**
     * Same as openSettings(MainComic) with a freshly started main screen.
     */
    public static ActivityController<CLZPreferenceActivityComics> openSettings() throws InterruptedException {
        return openSettings(startMain());
    }

    /** The settings screen opened from the main screen's drawer, once the currency list it offers is loaded. */
    public static ActivityController<CLZPreferenceActivityComics> openSettings(MainComic main) throws InterruptedException {
        // CurrencyManager.init() loads the currency list the settings screen offers; the app starts it
        // in the background at start, the test waits for a loaded list by running it once itself.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> app().getCurrencyManager().init(done));
        // The drawer tap yields the intent the settings activity is started with.
        return start(CLZPreferenceActivityComics.class, tapDrawerEntry(main, "Settings"));
    }

    /** The settings page of the class that the settings screen shows. */
    public static <T extends Fragment> T shownScreen(CLZPreferenceActivityComics settings, Class<T> type) {
        // When several fragments of the type exist, the last visible one is kept; none found fails
        // with the type's simple name as message.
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
        // Launched with the package's launch intent, as from the launcher.
        ActivityController<MainComic> controller = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        idle();
        // Opens the first comic of series "Saga" and returns the HTML loaded into the web view at
        // position 0.
        String html = DetailTest.loadedHtml(DetailTest.shownWebView(DetailTest.openFirstComic(controller.get(), "Saga"), 0));
        // Each call destroys its main screen, so no earlier screen with older settings stays
        // behind.
        controller.pause().stop().destroy();
        idle();
        return html;
    }
}
