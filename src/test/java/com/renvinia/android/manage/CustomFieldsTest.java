/*
 * Walks a custom text field from its definition to its display, and checks that a currency picked
 * on a field's edit screen survives process death. Each screen is built on its own with
 * Robolectric from the intent the previous screen started. Results are handed back by hand through
 * the shadows' receiveResult, so the order of those hand-offs takes the place of the system's.
 * Store work that finishes later is awaited by polling with pause(). Rows are found through
 * ManagePickListsTest.row and the manage screen is opened through its fromDrawer.
 */
package com.renvinia.android.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.R;
import com.renvinia.android.TestApp;
import com.renvinia.android.CurrencyPickerActivity;
import com.renvinia.android.TestAppStore;
import com.renvinia.android.entity.Comic;
import com.renvinia.android.entity.UdfDefinition;
import com.renvinia.android.entity.UdfDefinitionBase;
import com.renvinia.android.manageudf.EditCurrencyField;
import com.renvinia.android.manageudf.EditUdfActivityComics;
import com.renvinia.android.manageudf.ManageUdfDefinitionsActivityComics;
import com.renvinia.android.manageudf.NewUdfDefinitionPickerActivityComics;
import com.renvinia.android.manageudf.UdfActivityComics;
import com.renvinia.android.udf.UdfControlType;
import com.renvinia.android.udf.UdfStorageType;

import com.renvinia.android.main.BrowseTest;
import com.renvinia.android.main.DetailTest;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Job 11: a custom field is defined from the manage screen, set on a comic and shown. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomFieldsTest extends TestApp {

    /** Lets work on other threads go on, then runs what it posted to the main looper. */
    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the interrupt flag, so it is set again here so
            // that a caller or JUnit can still see the interrupt.
            Thread.currentThread().interrupt();
        }
        idle();
    }

    @Test
    public void fieldIsDefinedSetOnAComicAndShown() throws Exception {
        Comic comic = TestAppStore.addComic("Saga", "1", "Chapter One");

        ManageUdfDefinitionsActivityComics manage = (ManageUdfDefinitionsActivityComics) ManagePickListsTest.fromDrawer("Custom Fields");
        // Before any definition exists, the manage screen shows its empty-state frame; further
        // down the same frame must be GONE once the field is listed.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.noCustomFieldsFrameLayout).getVisibility());

        // define: add, pick the Text type, name it, add
        tap(manage.findViewById(R.id.noCustomFieldsAddButton));
        // The started intent is kept because receiveResult must later be given this same intent to
        // route the picker's result back to this screen.
        Intent pickerIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        NewUdfDefinitionPickerActivityComics picker = Robolectric.buildActivity(NewUdfDefinitionPickerActivityComics.class, pickerIntent).setup().get();
        // on the default screen the picker lists the types a row each, not one row a screen
        idle();
        RecyclerView types = picker.findViewById(R.id.recyclerView);
        // A RecyclerView's child count is the number of rows laid out, not the adapter's item
        // count, so more than one child means several type rows fit on one screen.
        assertTrue("types on the screen: " + types.getChildCount(), types.getChildCount() > 1);
        tap(row(picker.findViewById(R.id.recyclerView), "Text"));
        Intent defineIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        UdfActivityComics define = Robolectric.buildActivity(UdfActivityComics.class, defineIntent).setup().get();
        idle();
        ((EditText) define.findViewById(R.id.fieldNameEditText)).setText("Signed by");
        tap(define.findViewById(R.id.addButton));
        // the definition is stored on an IO thread; the screen finishes when that is done
        for (int i = 0; i < 500 && !define.isFinishing(); i++) {
            pause();
        }
        assertTrue(define.isFinishing());

        List<UdfDefinitionBase> definitions = TestAppStore.helper().getUdfDefinitions();
        assertEquals(1, definitions.size());
        UdfDefinitionBase signedBy = definitions.get(0);
        assertEquals("Signed by", signedBy.getName());
        assertEquals(UdfStorageType.TEXT, signedBy.getStorageType());
        assertEquals(UdfControlType.TEXT, signedBy.getControlType());
        // The first and only definition gets sequence 1.
        assertEquals(1, signedBy.getSequence());

        // the new definition travels back through the picker to the manage screen, which lists it
        shadowOf(picker).receiveResult(defineIntent, Activity.RESULT_OK, shadowOf(define).getResultIntent());
        idle();
        assertTrue(picker.isFinishing());
        shadowOf(manage).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals(View.GONE, manage.findViewById(R.id.noCustomFieldsFrameLayout).getVisibility());
        assertEquals("1 custom field (max. 50 allowed)", ((TextView) manage.findViewById(R.id.numFieldsTextView)).getText().toString());

        // set on a comic; the manage screen shows the field in use by that one comic
        TestAppStore.helper().setUdfText(signedBy, "Stan Lee", comic.getId());
        assertEquals("Stan Lee", TestAppStore.helper().getUdfText(signedBy, comic.getId()));
        RecyclerView fields = manage.findViewById(R.id.recyclerView);
        // setUdfText went straight to the store without any screen, so the adapter is told its
        // data changed and its rows are bound afresh.
        fields.getAdapter().notifyDataSetChanged();
        View fieldRow = row(fields, "Signed by");
        assertEquals("Text", ((TextView) fieldRow.findViewById(R.id.detailTextView)).getText().toString());
        TextView usage = fieldRow.findViewById(R.id.numCollectiblesTextView);
        // The usage count may show only on a later pass, so this polls with the same 500-round
        // limit as above; contentEquals compares the CharSequence from getText() without
        // converting it.
        for (int i = 0; i < 500 && !"1".contentEquals(usage.getText()); i++) {
            pause();
        }
        assertEquals("1", usage.getText().toString());

        // the comic's detail page shows the field by its name with its value
        RecyclerView pager = DetailTest.openFirstComic(BrowseTest.startMain(), "Saga");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // findViewHolderForAdapterPosition gives null while position 0 is not laid out, which the
        // next assertion reports before any use of the holder.
        RecyclerView.ViewHolder page = pager.findViewHolderForAdapterPosition(0);
        assertNotNull(page);
        String html = DetailTest.loadedHtml(findWebView(page.itemView));
        // The whole HTML is the assertion message, so a failure prints the page. The label and
        // value must be adjacent cells of one row, with no whitespace between the tags.
        assertTrue(html, html.contains("<td class=\"label\">Signed by</td><td>Stan Lee</td>"));
    }

    @Test
    public void pickedCurrencyIsStillThereAfterTheProcessIsRecreated() throws Exception {
        // The currency field is created straight through the DAO with USD as its display type, so
        // this test does not go through the define screens.
        UdfDefinition price = new UdfDefinition();
        price.setUuid(UUID.randomUUID().toString());
        price.setName("Price paid");
        price.setStorageType(UdfStorageType.DECIMAL);
        price.setControlType(UdfControlType.CURRENCY);
        price.setDisplayType("USD");
        price.setSequence(1);
        TestAppStore.helper().getDaoForClass(UdfDefinition.class).create(price);

        // open the field's edit screen from the manage screen and pick another currency
        ManageUdfDefinitionsActivityComics manage = (ManageUdfDefinitionsActivityComics) ManagePickListsTest.fromDrawer("Custom Fields");
        tap(row(manage.findViewById(R.id.recyclerView), "Price paid"));
        Intent editIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        // The controller is kept, not just the activity, because the lifecycle is driven further
        // by hand below.
        ActivityController<EditUdfActivityComics> edit = Robolectric.buildActivity(EditUdfActivityComics.class, editIntent).setup();
        idle();
        EditCurrencyField field = edit.get().findViewById(R.id.editCurrencyField);
        assertEquals("USD", field.getEditText().getText().toString());
        tap(field.getEditText());
        Intent pickIntent = shadowOf(edit.get()).getNextStartedActivityForResult().intent;
        CurrencyPickerActivity picker = Robolectric.buildActivity(CurrencyPickerActivity.class, pickIntent).setup().get();
        tap(row(picker.findViewById(R.id.recyclerView), "EUR"));
        // The picker's result is handed to the edit screen with the intent the edit screen
        // started; only then can the field change from USD to EUR.
        shadowOf(edit.get()).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals("EUR", field.getEditText().getText().toString());

        // the process dies in the background: the saved state goes through a Parcel to a new activity
        Bundle saved = new Bundle();
        // pause and stop come before saveInstanceState, the order the system uses when an activity
        // goes to the background.
        edit.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        // Writing the Bundle into a Parcel and reading it back, instead of passing it on, keeps
        // only what survives parcelling, as across process death.
        saved.writeToParcel(parcel, 0);
        // createFromParcel reads from the current position, which after writing is at the end of
        // the data.
        parcel.setDataPosition(0);
        Bundle restoredState = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The new activity gets the same editIntent and no save is ever tapped, so the check below
        // is aimed at what restoredState carries.
        EditUdfActivityComics restored = Robolectric.buildActivity(EditUdfActivityComics.class, editIntent).setup(restoredState).get();
        idle();
        assertEquals("EUR", ((EditCurrencyField) restored.findViewById(R.id.editCurrencyField)).getEditText().getText().toString());
    }

    /**
     * Delegates to ManagePickListsTest.row, which scrolls the list until a visible row holds that
     * text.
     */
    private static View row(RecyclerView list, String text) {
        return ManagePickListsTest.row(list, text);
    }
}
