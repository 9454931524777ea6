/*
 * Tests the single-comic editor's tabs: values set on several tabs are saved together, the
 * creator, key and front cover tabs save, and stored custom-field values appear on their tab. Each
 * test stores a comic, and custom field definitions where needed, through TestAppStore. It opens
 * the editor from the main screen, reaches tab fragments by their tags, saves from the menu and
 * reloads the comic to check what was written. The search, gallery and crop screens that the
 * editor starts for a result are not run; the test pops each started intent from the shadow
 * activity and hands a result back with receiveResult. findAll and findOne walk view trees, and
 * tapAddButton scrolls a tab's recycler so its last row is bound before it is tapped.
 */
package com.renvinia.android.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.CreatorRole;
import com.renvinia.android.TestApp;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.activity.MainComic;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.EditCharacter;
import com.renvinia.android.entity.UdfDefinition;
import com.renvinia.android.entity.UdfDefinitionBase;
import com.renvinia.android.enums.Key;
import com.renvinia.android.enums.Role;
import com.renvinia.android.database.PartialResult;
import com.renvinia.android.database.PartialResultComics;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;

import com.yalantis.ucrop.UCropActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Job 6, the other tabs: fields edited on several tabs are saved together; creator, key and cover tabs save; custom field values show on their tab. */
public class EditTabsTest extends TestApp {

    /**
     * Persists a new definition under a random UUID through the helper's DAO and returns it, so
     * tests can set or read values for it by definition. The callers give each definition a
     * distinct sequence number.
     */
    private static UdfDefinitionBase defineField(String name, UdfStorageType storage, UdfControlType control, int sequence) throws Exception {
        UdfDefinition definition = new UdfDefinition();
        definition.setUuid(UUID.randomUUID().toString());
        definition.setName(name);
        definition.setStorageType(storage);
        definition.setControlType(control);
        definition.setSequence(sequence);
        TestAppStore.helper().getDaoForClass(UdfDefinition.class).create(definition);
        return definition;
    }

    /**
     * Walks depth-first and pre-order: the root first, then each child in index order. Matches go
     * into the list the caller passed, which is also returned.
     */
    private static <V extends View> List<V> findAll(View root, Class<V> type, List<V> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private static <V extends View> V findOne(View root, Class<V> type) {
        List<V> all = findAll(root, type, new ArrayList<>());
        // Fails unless exactly one view of the type is under root, with the type's simple name as
        // the message, for example "EditTextField".
        assertEquals(type.getSimpleName(), 1, all.size());
        return all.get(0);
    }

    private static View viewOfTab(EditActivityComics activity, String tag) {
        View view = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        // Catches a tab fragment whose view has not been created, for example a tab that was never
        // shown.
        assertNotNull(tag, view);
        return view;
    }

    /** Scrolls the tab's list to its last row (the add button's) and taps that button. */
    private static void tapAddButton(EditActivityComics edit, String tag, int button) {
        RecyclerView list = viewOfTab(edit, tag).findViewById(com.renvinia.javamobile.android.comics.R.id.recyclerView);
        // For example, an adapter with 4 rows gives last = 3, the row holding the add button.
        int last = list.getAdapter().getItemCount() - 1;
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the scroll
        // and the idle must come before it.
        list.scrollToPosition(last);
        idle();
        tap(list.findViewHolderForAdapterPosition(last).itemView.findViewById(button));
    }

    /** The image button of the view that shows that picture. */
    private static View buttonWithPicture(View root, int drawable) {
        // ImageButtons carry no text, so they are matched by the resource id their drawable was
        // inflated from, read through Robolectric's drawable shadow. Buttons without a drawable
        // are skipped.
        View button = findOrNull(root, v -> v instanceof ImageButton && ((ImageButton) v).getDrawable() != null
                && shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId() == drawable);
        assertNotNull(button);
        return button;
    }

    private static CollectibleListFragment comicList(MainComic main) {
        return (CollectibleListFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COLLECTIBLE_LIST");
    }

    private static List<String> shownIssues(MainComic main) {
        List<String> issues = new ArrayList<>();
        // Each loaded row is cast to PartialResultComics and its issue number kept, in list order.
        for (PartialResult r : comicList(main).getMCollectibles()) {
            issues.add(((PartialResultComics) r).getIssueNumber());
        }
        return issues;
    }

    @Test
    public void fieldsEditedOnSeveralTabsAreSavedAndTheListFollows() throws Exception {
        // A text-type definition, whose saved value is read back after the save with getUdfText.
        UdfDefinitionBase signedBy = defineField("Signed by", UdfStorageType.TEXT, UdfControlType.TEXT, 1);
        Comic comic = TestAppStore.comic("Batman", "12").title("The Cult").publisher("DC").store();

        // from the main screen: series, comic, details, edit
        MainComic main = BrowseTest.startMain();
        EditActivityComics edit = EditComicTest.editFromMain(main, "Batman");

        // main tab: the issue number
        ((EditMainFragment) edit.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_MAIN")).issueNumberEdit.setValue("13");
        // value tab: the current value
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_VALUE");
        EditValueFragment value = (EditValueFragment) edit.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_VALUE");
        // The value is checked later with BigDecimal.compareTo, which ignores scale, so a stored
        // 25.5 also passes. equals would count scale and fail.
        value.valueEdit.setValue("25.50");
        // the Raw/Slabbed captions show, and a tap on Slabbed picks it
        View slabbed = findOrNull(value.rawSlabbedEdit, v -> v instanceof TextView && "Slabbed".contentEquals(((TextView) v).getText()));
        // ... in a colour that shows (the theme gives the picked segment's tint)
        assertTrue(slabbed.getHeight() > 0 && android.graphics.Color.alpha(((TextView) slabbed).getCurrentTextColor()) > 0);
        tap(slabbed);
        assertTrue(value.isSlabbed());
        // characters tab: add one; the search screen hands back the picked character
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_CHARACTERS");
        tapAddButton(edit, "FRAGMENT_TAG_CHARACTERS", com.renvinia.javamobile.android.comics.R.id.addCharacterButton);
        // Pops the next activity started for a result. The search screen itself is never created;
        // only its intent is checked and answered.
        ShadowActivity.IntentForResult search = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SearchCharacterActivity.class.getName(), search.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra("RESULT_EXTRA_PERSON_RESULT",
                new CharacterSearchResultComic(601, "Night Sentinel", "Elias Crane", "Sentinel, Night", "Night Sentinel", 100));
        // Sends the result to the editor against the same request intent, as if the search screen
        // had returned.
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, picked);
        idle();
        // custom fields tab, the last of the strip: the text field
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_UDF");
        findOne(viewOfTab(edit, "FRAGMENT_TAG_UDF"), EditTextField.class).setValue("Stan Lee");

        EditComicTest.tapMenuItem(edit, R.id.edit_menu_save);
        // isFinishing shows the save went through and closed the editor before the store is read.
        assertTrue(edit.isFinishing());

        Comic saved = TestAppStore.reload(comic.getId());
        assertEquals("13", saved.getIssueNumber());
        // Title and publisher were not touched on any tab, so they must keep their stored values.
        assertEquals("The Cult", saved.getTitle());
        assertEquals("DC", saved.getPublisherString());
        assertEquals(0, new BigDecimal("25.50").compareTo(saved.getCurrentValueDecimal()));
        assertTrue(saved.isSlabbed());
        List<String> names = new ArrayList<>();
        for (EditCharacter c : saved.getCharacters()) {
            names.add(c.getName());
        }
        assertTrue(names.toString(), names.contains("Night Sentinel"));
        assertEquals("Stan Lee", TestAppStore.helper().getUdfText(signedBy, comic.getId()));

        // the main screen takes the result and its list shows the new number
        shadowOf(main).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle();
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // the list loads on a background thread
        for (int i = 0; i < 250 && !shownIssues(main).contains("13"); i++) {
            Thread.sleep(20);
            idle();
        }
        // A singleton list means the list shows exactly one comic, carrying the new number.
        assertEquals(java.util.Collections.singletonList("13"), shownIssues(main));
    }

    @Test
    public void creatorKeyAndFrontCoverSetOnTheirTabsAreSaved() throws Exception {
        Comic comic = TestAppStore.addComic("Saga", "2", "Chapter Two");
        EditActivityComics edit = EditComicTest.editFromMain(BrowseTest.startMain(), "Saga");

        // creators tab: add, pick a role, the creator search screen hands back the creator
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_CREATORS");
        tapAddButton(edit, "FRAGMENT_TAG_CREATORS", com.renvinia.javamobile.android.comics.R.id.addCreditButton);
        // The role pop-up is a child of the creators tab fragment, and the role list is a child of
        // the pop-up. Both are found under the same tag, each in its own child manager.
        PickCreatorTypePopUpDialogFragment rolePopUp = (PickCreatorTypePopUpDialogFragment) edit.getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_TAG_CREATORS").getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_ROLE_PICKER");
        // Picking the role starts the creator search at once, as the assertion two lines down
        // expects.
        EditMultipleTest.tapRowWithTitle(((RolePickerFragment) rolePopUp.getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_ROLE_PICKER")).getRecyclerView(), Role.ARTIST.getTitle());
        ShadowActivity.IntentForResult search = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SearchCreatorActivity.class.getName(), search.intent.getComponent().getClassName());
        shadowOf(edit).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_EXTRA_PERSON_RESULT",
                new CreatorSearchResultComic(0, "Mara Voss", "Voss, Mara", Role.ARTIST, 0)));
        idle();

        // key tab
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_KEY");
        View key = viewOfTab(edit, "FRAGMENT_TAG_KEY");
        // The segmented group's children are taken to follow the order of getOrderedKeys(). For
        // example, if MAJOR sits at index 2 of that list, child 2 is tapped.
        tap(findOne(key, SegmentedGroup.class).getChildAt(Key.Companion.getOrderedKeys().indexOf(Key.MAJOR)));
        findOne(key, EditClearableTextField.class).setValue("First appearance");

        // cover tab: a picture picked from the gallery, then cropped
        File picture = new File(app().getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditComicTest.tapTab(edit, "FRAGMENT_TAG_COVERS");
        EditCoverView front = ((EditComicCoversFragment) edit.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_COVERS")).getFrontCoverView();
        tap(buttonWithPicture(front, R.drawable.ic_folder_outline_24px));
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        tap(buttonWithPicture(front, R.drawable.ic_crop_rotate_24px));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // The crop screen is only created. The assert requires it to have set RESULT_OK during
        // create, and its result intent is then forwarded to the editor.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropScreen).getResultIntent());
        idle();

        EditComicTest.tapMenuItem(edit, R.id.edit_menu_save);
        assertTrue(edit.isFinishing());

        Comic saved = TestAppStore.reload(comic.getId());
        List<String> credits = new ArrayList<>();
        for (CreatorRole c : saved.getCreators()) {
            credits.add(c.getDisplayName() + "/" + c.getRole());
        }
        assertEquals(java.util.Collections.singletonList("Mara Voss/" + Role.ARTIST), credits);
        assertEquals(Key.MAJOR, saved.getKey());
        assertEquals("First appearance", saved.getKeyReason());
        assertNotNull(saved.getFrontCoverLargePath());
        File cover = new File(saved.getFrontCoverLargePath());
        assertTrue(cover.getPath(), cover.length() > 0);
        // The saved cover must be a file of its own, neither the picked picture nor the cover
        // view's temporary file.
        assertTrue(cover.getPath(), !cover.equals(picture) && !cover.getPath().equals(front.getTempFilePath()));
    }

    @Test
    public void customFieldValuesOfSeveralTypesShowOnTheirTab() throws Exception {
        // Three definitions with different storage and control types, so each type's editor view
        // is checked.
        UdfDefinitionBase signedBy = defineField("Signed by", UdfStorageType.TEXT, UdfControlType.TEXT, 1);
        UdfDefinitionBase printRun = defineField("Print run", UdfStorageType.NUMBER, UdfControlType.NUMBER, 2);
        UdfDefinitionBase read = defineField("Read", UdfStorageType.BOOLEAN, UdfControlType.BOOLEAN, 3);
        Comic comic = TestAppStore.addComic("Saga", "1", "Chapter One");
        TestAppStore.helper().setUdfText(signedBy, "Fiona Staples", comic.getId());
        TestAppStore.helper().setUdfNumber(printRun, 5000, comic.getId());
        // The boolean field is stored as the number 1 through setUdfNumber and is expected to show
        // as a switch that is on.
        TestAppStore.helper().setUdfNumber(read, 1, comic.getId());

        EditActivityComics edit = EditComicTest.editFromMain(BrowseTest.startMain(), "Saga");

        EditComicTest.tapTab(edit, "FRAGMENT_TAG_UDF");
        View tab = viewOfTab(edit, "FRAGMENT_TAG_UDF");
        // All text fields on the tab are collected rather than using findOne, so other text fields
        // there don't break the check.
        List<EditTextField> texts = findAll(tab, EditTextField.class, new ArrayList<>());
        List<String> shown = new ArrayList<>();
        for (EditTextField t : texts) {
            shown.add(t.getValue());
        }
        assertTrue(shown.toString(), shown.contains("Fiona Staples"));
        // The stored number 5000 must come back from the number field as the string "5000".
        assertEquals("5000", findOne(tab, EditNumberField.class).getValue());
        assertTrue(findOne(tab, EditSwitchView.class).getValue());
    }
}
