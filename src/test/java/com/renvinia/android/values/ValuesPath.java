package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;
import androidx.preference.PreferenceFragmentCompat;
import com.renvinia.android.TestApp;
import com.renvinia.android.account.AccountTestSupport;
import com.renvinia.android.activity.MainComic;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** How a person reaches the value screens: the main screen's drawer, the screens they open, scrolling to a view. */
abstract class ValuesPath extends TestApp {

    /** Opens the main screen's drawer, taps the entry and returns the screen it opens, of that type. */
    static <T extends Activity> T openFromDrawer(MainComic main, String entry, Class<T> type) {
        T activity = AccountTestSupport.start(type, AccountTestSupport.tapDrawerEntry(main, entry)).get();
        settle();
        return activity;
    }

    /** The screen that the activity started last, of that type, as the system starts it. */
    static <T extends Activity> T startedBy(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so the next call sees the
        // following screen.
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", started);
        // Checks the type before building, so starting the wrong screen fails here rather than in
        // a cast.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        settle();
        return activity;
    }

    /** Scrolls the ScrollView that holds the view until the view's top is in sight, as a finger would. */
    static void scrollTo(View view) {
        settle();
        ViewParent parent = view.getParent();
        // Walks up the parents. The root's parent is null, which fails the assertion.
        while (!(parent instanceof ScrollView)) {
            assertNotNull(view + " lies in no ScrollView", parent);
            parent = parent.getParent();
        }
        ScrollView scrollView = (ScrollView) parent;
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        // Converts the view's rect into the ScrollView's content coordinates. For example, a view
        // whose top is 1200 px down the content gives scrollTo(0, 1200), and the ScrollView clamps
        // that at its end.
        scrollView.offsetDescendantRectToMyCoords(view, rect);
        scrollView.scrollTo(0, rect.top);
        settle();
    }

    /** Scrolls the settings page's list to the preference of that key and taps its row. */
    static void tapPreference(PreferenceFragmentCompat page, String key) {
        AccountTestSupport.tapPreference(page, page.findPreference(key));
    }

    /** Scrolls the list to the item at that position and taps it. */
    static void tapItem(ListView list, int position) {
        list.setSelection(position);
        settle();
        // getChildAt counts only the shown rows, so the first visible position is subtracted. For
        // example, position 12 with row 10 first on screen gives child 2.
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** Runs the main looper for a tenth of a second: what the screen posted, and its layout. */
    static void settle() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The view shows on the screen of its window, above 0 wide and high. */
    static void assertShows(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when the view is clipped away entirely, which isShown
        // alone does not catch.
        assertTrue(view + " shows", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown));
    }
}
