package com.renvinia.android.values;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.renvinia.R;
import com.renvinia.android.ServerTestApp;
import com.renvinia.android.findcover.FindCoverActivity;
import com.renvinia.android.main.BrowseTest;
import com.renvinia.stubs.Catalogue;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Job 15, find cover: the typed keyword goes to the find-cover service; its covers fill the list, a tapped one shows large. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindCoverTest extends ServerTestApp {

    /**
     * The colour of the cover an image view shows, or null while it shows none. Picasso hands its
     * results to the main thread in batches after a delay, so the clock is moved on first.
     */
    private static Integer colour(View view) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        if (!(view instanceof ImageView)) {
            return null; // no row shows yet
        }
        ImageView image = (ImageView) view;
        // The mask drops the alpha byte so the value compares with the catalogue's rgb(); a
        // drawable that is not a bitmap counts as no cover.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) & 0xFFFFFF : null;
    }

    /** The colours of the list's rows, each scrolled to as a finger would. */
    private static List<Integer> rowColours(RecyclerView list) {
        List<Integer> colours = new ArrayList<>();
        // Before the first search the list has no adapter, and the result is an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            colours.add(colour(shownRow(list, i)));
        }
        return colours;
    }

    /** The list's row at that position, once scrolled into view (as a finger would, a bit at a time). */
    private static View shownRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Up to 100 steps of 50 ms each. A row counts only once it has a height and a visible
        // rect, not merely once it is bound.
        for (int n = 0; n < 100; n++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder != null && holder.itemView.getHeight() > 0 && holder.itemView.getGlobalVisibleRect(new android.graphics.Rect())) {
                return holder.itemView;
            }
            RecyclerView.ViewHolder first = list.getChildCount() == 0 ? null : list.getChildViewHolder(list.getChildAt(0));
            // Scrolls 40 px up while the first shown row lies past the target, otherwise 40 px
            // down.
            list.scrollBy(0, first != null && first.getAbsoluteAdapterPosition() > position ? -40 : 40);
        }
        // After 100 steps without success the list itself comes back, so colour() gives null and
        // the wait goes on polling.
        return list;
    }

    @Test
    public void typedKeywordListsTheServersCoversAndATappedOneShowsLarge() {
        FindCoverActivity activity = ValuesPath.openFromDrawer(BrowseTest.startMain(), "Find Cover", FindCoverActivity.class);
        String keyword = "Night Sentinel";
        List<Integer> expected = new ArrayList<>();
        for (Catalogue.Series series : server.catalogue().searchSeries(keyword)) {
            for (Catalogue.Issue issue : server.catalogue().issuesOf(series.id)) {
                expected.add(issue.rgb());
            }
        }

        EditText searchBox = activity.findViewById(R.id.searchBar);
        assertEquals("Series title", searchBox.getHint().toString());
        searchBox.setText(keyword);
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Each poll scrolls through every row again, because rows only load their covers once
        // shown.
        waitFor("the found covers", () -> rowColours(list).equals(expected));
        // Checked after the wait, against the catalogue: the matching series hold seven issues in
        // all.
        assertEquals(7, expected.size());

        tap(shownRow(list, 2));
        ImageView large = activity.findViewById(R.id.coverImageView);
        // The large view must come to show row 2's colour.
        waitFor("the picked cover", () -> expected.get(2).equals(colour(large)));
    }
}
