package com.renvinia.android.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.CLZPreferenceActivityComics;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.fragment.CollectibleDetailFragment;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.main.Cell;
import com.renvinia.android.main.SeriesFolderListComic;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Job 19: a setting changed on the settings screen changes what the detail screen shows. */
public class SettingsTest extends AccountTestSupport {

    @Test
    public void showingTheIndexInSettingsPutsItOnTheDetailScreen() throws Exception {
        TestAppStore.comic("Saga", "1").index(4711).store();
        // CurrencyManager.init() loads the currency list the settings screen offers; the app starts it
        // in the background at start, the test waits for a loaded list by running it once itself.
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, done) -> app().getCurrencyManager().init(done));
        assertFalse(app().getPrefs().getShowIndexInUi());
        assertFalse(detailHtml().contains("4711"));

        ActivityController<CLZPreferenceActivityComics> settings =
                Robolectric.buildActivity(CLZPreferenceActivityComics.class, new Intent(app(), CLZPreferenceActivityComics.class)).setup();
        PreferenceFragmentCompat screen = null;
        for (Fragment f : settings.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) {
                screen = (PreferenceFragmentCompat) f;
            }
        }
        assertNotNull(screen);
        CheckBoxPreference showIndex = screen.findPreference(app().getString(R.string.pref_key_show_index_in_ui));
        assertNotNull(showIndex);
        showIndex.performClick();
        idle();
        assertTrue(showIndex.isChecked());
        settings.pause().stop().destroy();

        assertTrue(app().getPrefs().getShowIndexInUi());
        assertTrue(detailHtml().contains("4711"));
    }

    private static String detailHtml() {
        ActivityController<MainComic> controller = Robolectric.buildActivity(MainComic.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        MainComic main = controller.get();
        idle();
        SeriesFolderListComic series = (SeriesFolderListComic) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_FOLDER_LIST");
        RecyclerView rows = series.requireView().findViewById(com.renvinia.javamobile.android.comics.R.id.listRecyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        List<Cell> cells = series.getCellsToDisplay$comics();
        for (int i = 0; i < cells.size(); i++) {
            if (cells.get(i).getSeriesData() != null) {
                rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle();
        CollectibleListFragment comics = (CollectibleListFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIBLE_LIST");
        ListView list = comics.requireView().findViewById(R.id.collectiblelistfragment_listview);
        Shadows.shadowOf(list).performItemClick(list.getHeaderViewsCount());
        idle();
        CollectibleDetailFragment detail = (CollectibleDetailFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_DETAIL");
        RecyclerView pager = detail.requireView().findViewById(R.id.recyclerView);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1800);
        idle();
        WebView web = findWebView(pager.findViewHolderForAdapterPosition(0).itemView);
        // the detail page is rendered off the main thread, then loaded into the web view
        waitFor("the detail page", () -> Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.length() > 0);
        String html = Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data;
        controller.pause().stop().destroy();
        idle();
        return html;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
