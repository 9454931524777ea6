package com.renvinia.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Job 6: edit one comic — change fields on the tabs and save; an empty series is refused; next moves on. */
public class EditComicTest extends TestApp {

    private static EditActivityComics open(int index, Comic... comics) {
        int[] ids = new int[comics.length];
        for (int i = 0; i < comics.length; i++) {
            ids[i] = comics[i].getId();
        }
        // the intent the list's edit action builds
        Intent intent = new Intent(app(), EditActivityComics.class);
        intent.putExtra(EditActivity.EXTRA_COLLECTIBLEID_ARRAY, ids);
        intent.putExtra(EditActivity.EXTRA_COLLECTIBLE_INDEX, index);
        intent.putExtra(EditActivity.INTENT_EXTRA_EDIT_MODE, EditActivity.EditMode.EDIT);
        ActivityController<EditActivityComics> controller = Robolectric.buildActivity(EditActivityComics.class, intent).setup();
        idle();
        return controller.get();
    }

    private static EditMainFragment mainTab(EditActivityComics activity) {
        return (EditMainFragment) activity.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN");
    }

    @Test
    public void editedFieldsAreSavedToTheStore() {
        Comic comic = TestAppStore.addComic("Batman", "12", "The Cult");

        EditActivityComics activity = open(0, comic);
        EditMainFragment main = mainTab(activity);
        assertEquals("Batman", main.seriesEdit.getValue());
        assertEquals("The Cult", main.titleEdit.getValue());

        main.titleEdit.setValue("The Cult, part 1");
        main.issueNumberEdit.setValue("13");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.edit_menu_save));
        idle();

        Comic saved = TestAppStore.reload(comic.getId());
        assertEquals("The Cult, part 1", saved.getTitle());
        assertEquals("13", saved.getIssueNumber());
        assertEquals("Batman", saved.getSeriesString());
        assertTrue(activity.isFinishing());
        // the main list reloads on this result
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra(EditActivity.RESULT_SAVED_CHANGES, false));
        assertEquals(comic.getId(), result.getIntExtra(EditActivity.RESULT_COLLECTIBLE_ID, -1));
    }

    @Test
    public void emptySeriesIsRefused() {
        Comic comic = TestAppStore.addComic("Batman", "12", "The Cult");

        EditActivityComics activity = open(0, comic);
        EditMainFragment main = mainTab(activity);
        main.seriesEdit.setValue("");
        main.titleEdit.setValue("Changed");
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.edit_menu_save));
        idle();

        assertFalse(activity.isFinishing());
        assertEquals("The Cult", TestAppStore.reload(comic.getId()).getTitle());
    }

    @Test
    public void nextAndPreviousMoveThroughTheComics() {
        Comic first = TestAppStore.addComic("Saga", "1", "Chapter One");
        Comic second = TestAppStore.addComic("Saga", "2", "Chapter Two");

        EditActivityComics activity = open(0, first, second);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.edit_menu_next));
        idle();
        assertEquals("Chapter Two", mainTab(activity).titleEdit.getValue());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.edit_menu_prev));
        idle();
        assertEquals("Chapter One", mainTab(activity).titleEdit.getValue());
    }
}
