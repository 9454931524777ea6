/*
 * Contract for a reusable collectible list row: show a partial result using list options, prefs
 * and a file path helper, reset for reuse, and reflect selection and highlight.
 */
package com.renvinia.android.main;

import android.view.View;

import com.renvinia.android.database.PartialResult;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IListViewItem {

    /**
     * The partial result may be null.
     */
    void setCollectible(@Nullable PartialResult partialResult,
        @NotNull CollectibleListFragment.CollectibleListFragmentOptions options,
        @NotNull Prefs prefs,
        @NotNull FilePathHelper filePathHelper);
    void prepareForReuse();

    PartialResult getCurrentPartialResult();

    void setSelected(boolean selected);
    void setBackgroundForSelected(boolean selected);
    void setBackgroundForHighlighted(boolean highlighted);

    View getView();
}
