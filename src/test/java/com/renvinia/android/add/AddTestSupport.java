package com.renvinia.android.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.renvinia.android.ServerTestApp;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The add tests open the add screen from the main screen, against the local stand-in server, on the
 * default screen as drawn (native graphics, so text has its real size).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AddTestSupport extends ServerTestApp {
    /**
     * It is static so that turnScreen and leaveAndReturn act on the screen from the latest
     * startAddScreen; before that call it is null.
     */
    private static ActivityController<AddAutoActivityComics> addScreen;

    @Before
    public void prepareAddScreen() throws Exception {
        // The add screen's cover and barcode tabs start ML Kit, which its content provider initialises.
        startProviders();
        // Granted ahead of time so the camera tabs do not stop at a permission request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA);
    }

    static AddAutoActivityComics startAddScreen() {
        // The add screen binds its add service.
        bindable(AddSearchResultsServiceComic.class, new Intent());
        // The main screen's add button opens the add screen.
        com.renvinia.android.activity.MainComic main = Robolectric.buildActivity(com.renvinia.android.activity.MainComic.class).setup().get();
        tap(main.findViewById(com.renvinia.R.id.fab));
        Intent addIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddAutoActivityComics.class.getName(), addIntent.getComponent().getClassName());
        addScreen = Robolectric.buildActivity(AddAutoActivityComics.class, addIntent).setup();
        idle();
        return addScreen.get();
    }

    /** The screen turns: the add screen is recreated from its saved state, as on a configuration change. */
    static AddAutoActivityComics turnScreen() {
        // "+land" adds landscape to the current qualifiers, so the recreate goes through a real
        // configuration change; the qualifier stays for the rest of the test.
        RuntimeEnvironment.setQualifiers("+land");
        addScreen.recreate();
        idle();
        return addScreen.get();
    }

    /** The user leaves the add screen for another app and comes back to it. */
    static void leaveAndReturn() {
        addScreen.pause().stop().restart().resume();
        idle();
    }

    /** Taps the add screen's tab at that place in its tab bar (scrolled to it first) and returns the tab's fragment. */
    static <T extends Fragment> T showTab(AddAutoActivityComics activity, int index, Class<T> type) {
        TabLayout tabs = activity.findViewById(com.renvinia.R.id.tabLayout);
        View tabView = tabs.getTabAt(index).view;
        // The tab is scrolled into view first, since a tap on a tab outside the visible bar may
        // miss.
        tabs.scrollTo(tabView.getLeft(), 0);
        idle();
        tap(tabView);
        // the pager slides to the tab's page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(tabView);
        return tab(activity, type);
    }

    /** The add screen's tab of that type. */
    static <T extends Fragment> T tab(AddAutoActivityComics activity, Class<T> type) {
        // Returns the first fragment of that type; another fragment of the same type later in the
        // list is never returned.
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
        // The list carries the match out of the lambda, which cannot assign a local; ready is only
        // tested on fragments that already have a view.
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

    /** The list's row that holds a view matching the test, scrolled to as a finger would. */
    static View row(RecyclerView list, Predicate<View> test) {
        // Each position is scrolled to and settled so its holder is bound; a holder that is not
        // laid out is null and is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && findOrNull(holder.itemView, test) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no such row");
    }

    static View find(View root, Predicate<View> test) {
        View view = findOrNull(root, test);
        assertNotNull("no such view", view);
        return view;
    }
}
