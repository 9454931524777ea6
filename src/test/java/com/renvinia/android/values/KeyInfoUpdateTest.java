/*
 * Stores one catalogue-linked comic marked as no key, runs "Update Key Info" on all series through
 * the selection menu, picks the dialog's download and replace settings and saves. It then checks
 * the saved preferences, waits for the report activity the main screen starts, and reloads the
 * comic to see the key and reason the update wrote. Last, it builds the report activity from the
 * captured intent and checks its totals and its single row.
 */
package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.ServerTestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.enums.AllowReplaceAndClearKeyInfoPreference;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.enums.DownloadKeyInfoPreference;
import com.renvinia.android.enums.Key;
import com.renvinia.android.main.KeyUpdateReportActivity;
import com.renvinia.android.main.UpdateKeyComicSettingsDialogFragment;
import com.renvinia.javamobile.android.comics.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 13: "Update Key Info" from the main screen's selection menu opens its settings dialog; the
 * update asks the catalogue for the selected comics' key info, stores it under the chosen settings,
 * and the report screen it opens lists the changed comic.
 */
public class KeyInfoUpdateTest extends ServerTestApp {

    @Test
    public void keyInfoUpdateStoresTheKeyInfoAndItsReportListsTheComic() throws Exception {
        Comic comic = TestAppStore.addComic("Night Sentinel", "3", null, CollectionStatus.IN_COLLECTION);
        // The expected key and reason checked below belong to catalogue issue "20003".
        comic.setClzID("20003");
        // As a comic added from the catalogue: not a key yet.
        comic.setKey(Key.NO);
        // Saved before the main screen starts, so the store already holds the id and the NO key
        // when the update runs.
        TestAppStore.helper().saveCollectibleChanges(comic);

        // The settings dialog the option opens: download minor and major keys, replace what is there.
        MainComic main = SelectionMenuPath.chooseForAllSeries("Update Key Info");
        UpdateKeyComicSettingsDialogFragment dialog = (UpdateKeyComicSettingsDialogFragment)
                main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_UPDATE_KEY_SETTINGS");
        // Lets the dialog's view be created and laid out before its segments are tapped.
        ValuesPath.settle();
        SegmentedGroup download = dialog.requireView().findViewById(R.id.downloadKeyComicInformationSegmentedControl);
        // The segment is chosen by the enum's index in getOrderedPreferences, so the segmented
        // group's children must be in that same order; if MAJOR_AND_MINOR were third in the list,
        // child 2 would be tapped.
        tap(download.getChildAt(DownloadKeyInfoPreference.getOrderedPreferences().indexOf(DownloadKeyInfoPreference.MAJOR_AND_MINOR)));
        SegmentedGroup replace = dialog.requireView().findViewById(R.id.allowReplaceClearSegmentedControl);
        tap(replace.getChildAt(AllowReplaceAndClearKeyInfoPreference.getOrderedPreferences().indexOf(AllowReplaceAndClearKeyInfoPreference.REPLACE)));
        tap(dialog.requireView().findViewById(R.id.saveAndUpdateButton));
        // The chosen settings are already in the prefs right after the save tap, before the
        // update's result is awaited.
        assertEquals(DownloadKeyInfoPreference.MAJOR_AND_MINOR, app().getPrefs().getDownloadKeyInfoPreference());
        assertEquals(AllowReplaceAndClearKeyInfoPreference.REPLACE, app().getPrefs().getAllowReplaceAndClearKeyInfoPreference());

        ShadowActivity shadow = Shadows.shadowOf(main);
        // The test polls until the main screen has queued the report's intent, as the report is
        // not started at once.
        waitFor("the key report", () -> shadow.peekNextStartedActivity() != null);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(KeyUpdateReportActivity.class.getName(), started.getComponent().getClassName());
        // Reloading reads what the update persisted, not the in-memory comic set up above.
        Comic stored = TestAppStore.reload(comic.getId());
        // MINOR replaces the stored NO, which the REPLACE setting permits.
        assertEquals(Key.MINOR, stored.getKey());
        assertEquals("1st appearance of Doctor Vesper", stored.getKeyReason());

        // Robolectric only records started activities, so the report is built by hand from the
        // captured intent.
        KeyUpdateReportActivity reportActivity = Robolectric.buildActivity(KeyUpdateReportActivity.class, started).setup().get();
        ValuesPath.settle();
        TextView total = reportActivity.findViewById(R.id.totalComicsUpdatedTextView);
        // startsWith because the line goes on after the count; the full text is the failure
        // message.
        assertTrue(total.getText().toString(), total.getText().toString().startsWith("1 comic updated with key info"));
        // One new minor key, the comic that went from no key to minor.
        assertEquals("1", ((TextView) reportActivity.findViewById(R.id.newNumMinorKeysTextView)).getText().toString());
        RecyclerView list = reportActivity.findViewById(R.id.recyclerView);
        // One row, as only one comic changed.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        TextView reason = row.findViewById(R.id.keyReasonTextView);
        assertEquals("1st appearance of Doctor Vesper", reason.getText().toString());
        ValuesPath.assertShows(reason);
        assertEquals("Night Sentinel", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());
        // the key changed (none to minor): the row shows the arrow from the old key to the new one
        ImageView arrow = row.findViewById(R.id.keyChangeArrowImageView);
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertNotNull(arrow.getDrawable());
        ValuesPath.assertShows(arrow);
    }
}
