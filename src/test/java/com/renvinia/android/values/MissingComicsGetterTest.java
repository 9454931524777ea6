package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.renvinia.android.CLZApplicationComics;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.database.SeriesMissingIssuesInfo;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.Series;
import com.renvinia.android.missingcomics.MissingComicsGetter;
import com.renvinia.android.missingcomics.MissingComicsHelperListener;
import com.renvinia.android.util.CLZResponse;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.junit.Test;

/**
 * Job 14: the issues of a stored series that the catalogue lists and the store lacks are missing.
 */
public class MissingComicsGetterTest extends ServerTestApp {

    @Test
    public void catalogueIssuesNotInTheStoreAreMissing() throws Exception {
        CLZApplicationComics app = CLZApplicationComics.getInstance();
        Comic comic = TestAppStore.addComic("Night Sentinel", "1", null);
        TestAppStore.addComic("Night Sentinel", "3", null);
        Series series = TestAppStore.reload(comic.getId()).getMSeries();
        series.setBPSeriesID("1001");
        TestAppStore.db().getDaoForClass(Series.class).update(series);

        final CLZResponse[] ended = new CLZResponse[1];
        MissingComicsGetter getter = new MissingComicsGetter(app.getDatabase(), app.getPrefs(), app.getIapHelper(), app,
                app.getAppConstants(), new MissingComicsHelperListener() {
                    @Override public void missingComicsDidStart(MissingComicsGetter g) { }
                    @Override public void missingComicsDidEnd(MissingComicsGetter g, CLZResponse response) { ended[0] = response; }
                });
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> getter.go("", continuation));
        waitFor("the missing comics to be found", () -> ended[0] != null);

        assertNotNull(ended[0]);
        assertFalse(ended[0].isError());
        assertEquals(1, getter.getSeries().size());
        SeriesMissingIssuesInfo info = getter.getSeries().get(0);
        assertEquals("2, 4", info.missingIssuesStringAsc(false, false));
    }
}
