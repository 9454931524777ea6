package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.android.ServerTestApp;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The add tests open the add screen from the main screen, against the local stand-in server. */
abstract class AddTestSupport extends ServerTestApp {
    private static ActivityController<AddAutoActivityComics> addScreen;

    @Before
    public void prepareAddScreen() throws Exception {
        // The add screen's cover and barcode tabs start ML Kit, which its content provider initialises.
        startProviders();
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    static AddAutoActivityComics startAddScreen() {
        // The add screen binds its add service.
        bindable(AddSearchResultsServiceComic.class, new Intent());
        // The main screen's add button opens the add screen.
        com.renvinia.android.activity.MainComic main = Robolectric.buildActivity(com.renvinia.android.activity.MainComic.class).setup().get();
        click(main.findViewById(com.renvinia.R.id.fab));
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAutoActivityComics.class.getName(), addIntent.getComponent().getClassName());
        addScreen = Robolectric.buildActivity(AddAutoActivityComics.class, addIntent).setup();
        idle();
        return addScreen.get();
    }

    /** The screen turns: the add screen is recreated from its saved state, as on a configuration change. */
    static AddAutoActivityComics turnScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        addScreen.recreate();
        idle();
        return addScreen.get();
    }

    /** The add screen's tab of that type (after moving the view pager to it). */
    static <T extends Fragment> T tab(AddAutoActivityComics activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Waits for a fragment of that type with a view that is ready. */
    static <T extends Fragment> T waitForFragment(FragmentManager manager, Class<T> type, Predicate<T> ready) {
        List<T> found = new ArrayList<>();
        waitFor(type.getSimpleName(), () -> {
            for (Fragment fragment : manager.getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null && ready.test(type.cast(fragment))) {
                    found.add(type.cast(fragment));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** The list's row (a direct child) that holds a view matching the test. */
    static View row(RecyclerView list, Predicate<View> test) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (findOrNull(child, test) != null) {
                return child;
            }
        }
        throw new AssertionError("no such row");
    }

    static View find(View root, Predicate<View> test) {
        View view = findOrNull(root, test);
        assertNotNull("no such view", view);
        return view;
    }

    static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        idle();
    }
}
