/*
 * Callbacks from a series folder list: picking all comics, picking a selection, pushing the
 * pick-list button, and tapping or long-pressing one series.
 */
package com.renvinia.android.main;

import com.renvinia.android.folder.FolderItemSeries;

public interface SeriesFolderListListener {
    void onAllComicsPicked(SeriesFolderListComic comic);
    void onSelectionPick(SeriesFolderListComic comic);

    void onManagePickListButtonPushed(SeriesFolderListComic comic);

    void onSeriesPicked(SeriesFolderListComic comic, FolderItemSeries item);
    void onSeriesLongPicked(SeriesFolderListComic comic, FolderItemSeries item);
}
