/*
 * A lookup-item folder for series that lets the parent build its data set and then wraps each item
 * in a series-specific item. When such an item's data set is fetched, the parent fetch runs first.
 * The result is then held while the comic database is asked for a have/wish-list string for the
 * item's display name. That string becomes the data set's list cell text before the caller's
 * listener finally receives onDidFetchDataSet.
 */
package com.renvinia.android.folder;

import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;
import com.renvinia.android.sorting.SortOption;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class TabletSeriesFolder extends LookupItemFolder {

    @Inject
    private Database mDatabase;

    public TabletSeriesFolder(String inTitle, String inPath, Class inItemClass, Class inFolderItemClass, String inIdProperty, Class inTabletSubfolderItemClass) {
        super(inTitle, inPath, inItemClass, inFolderItemClass, inIdProperty, inTabletSubfolderItemClass);
    }

    @Override
    protected FolderDataSet getFolderDataSet() {
        FolderDataSet result = super.getFolderDataSet();

        List<FolderItem> items = new ArrayList<>();
        for (FolderItem folderItem : result.mFolderItems) {
            // Assumes every item built by the parent is a LookupItemFolderItem; any other type
            // throws ClassCastException.
            LookupItemFolderItem lookupItemFolderItem = (LookupItemFolderItem) folderItem;
            items.add(new SeriesLookupItemFolderItem(lookupItemFolderItem));
        }

        // The data set's item list is replaced with the wrapped items; the original items are no
        // longer referenced by it.
        result.mFolderItems = items;

        return result;
    }

    /**
     * Static, so mDatabase inside it is the inherited item field copied from the original, not the
     * folder's injected database.
     */
    private static class SeriesLookupItemFolderItem extends LookupItemFolderItem {
        public SeriesLookupItemFolderItem(LookupItemFolderItem inOriginal) {
            // Copies field references, so the wrapper shares its id list, data set and database
            // with the original item.
            mCollectibleIds = inOriginal.mCollectibleIds;
            mDisplayName = inOriginal.mDisplayName;
            mSortTitle = inOriginal.mSortTitle;
            mFolderItemDataSet = inOriginal.mFolderItemDataSet;
            mHasSubfolderItems = inOriginal.mHasSubfolderItems;
            mFolderItemID = inOriginal.mFolderItemID;
            mDatabase = inOriginal.mDatabase;
        }

        @Override
        public void getDataset(final SortOption inSortOption, final boolean inFetchImages, final String inListImageProperty, final OnFolderItemDatasetListener inListener) {
            super.getDataset(inSortOption, inFetchImages, inListImageProperty, new OnFolderItemDatasetListener() {
                @Override
                public void onWillFetchDataSet(FolderItem folderItem) {
                    inListener.onWillFetchDataSet(folderItem);
                }

                @Override
                public void onDidFetchDataSet(final FolderItem folderItem, final FolderItemDataSet dataset) {
                    final LookupItemFolderItem thisAsLookupItemFolderItem = (LookupItemFolderItem) folderItem;
                    // Throws ClassCastException unless the item's database is a ComicDatabase.
                    ComicDatabase db = (ComicDatabase) mDatabase;
                    db.getHaveWishListForSeriesName(thisAsLookupItemFolderItem.getDisplayName(), new ComicDatabase.HaveWishListener() {
                        @Override
                        public void didFetchHaveWish(String inHaveWishListString) {
                            // The caller is notified only after the have/wish string arrives, and
                            // only once that callback has run.
                            dataset.mListCellText = inHaveWishListString;
                            inListener.onDidFetchDataSet(folderItem, dataset);
                        }
                    });
                }
            });
        }
    }

}
