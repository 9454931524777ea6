/*
 * Shows a collection's series either as a sectioned list with pinned headers or as a grid of
 * covers, inside one frame where only the view for the current ViewMode is visible. setSeries
 * supplies a flat list plus the same series grouped into titled sections. The flat list drives the
 * grid, the selection bits and the picks, while the grouped list drives the list adapter. Empty
 * sections are hidden and an optional header cell takes section 0, so list positions are mapped to
 * flat indexes through getFilledSectionIndex and convertSectionedToFlatIndex. Clicks and long
 * clicks go to mOnSeriesPickListener, and in selection mode several series can be marked and
 * turned into database results.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvinia.android.AppConstants;
import com.renvinia.android.activity.MainLayoutActivity;
import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.database.Database;
import com.renvinia.android.database.DatabaseHelperComics;
import com.renvinia.android.database.PartialResult;
import com.renvinia.android.entity.Series;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.LazyLoader;
import com.renvinia.android.util.PinnedHeaderListView;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.SectionedBaseAdapter;
import com.renvinia.android.view.ExtendedImageView;
import com.renvinia.android.view.PatchedGridView;
import com.renvinia.android.view.SeriesListViewItemComics;
import com.renvinia.javamobile.android.comics.R;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.squareup.picasso.Picasso;

import gnu.trove.list.TIntList;
import gnu.trove.list.array.TIntArrayList;

import java.io.File;
import java.util.BitSet;
import java.util.List;

import org.apache.commons.collections4.ListUtils;

import roboguice.inject.InjectView;

public class SeriesListFragmentComics extends SeriesListFragment {

    private static final String	LOG = SeriesListFragmentComics.class.getSimpleName();
    private static final String INSTANCE_STATE_SECTIONED_SERIES = "INSTANCE_STATE_SECTIONED_SERIES";

    private static final boolean ASYNC_LIST = false;

    @InjectView(tag = "serieslistfragment_progressbar")
    private ProgressBar mProgressBar;

    @InjectView(tag = "serieslistfragment_framelayout")
    private FrameLayout mFrameLayout;

    @InjectView(tag = "serieslistfragment_sectionedlistview")
    private PinnedHeaderListView mSectionedListView;

    @InjectView(tag = "serieslistfragment_gridview")
    private PatchedGridView mGridView;

    /**
     * Flat, ordered series; its indexes are the ones used by the grid, by mSelectionBitSet and by
     * the pick callbacks.
     */
    private List<ComicDatabase.SeriesData> mSeriesList;
    /**
     * The same series grouped by section; groups may be empty, and empty groups are skipped when
     * the list is drawn.
     */
    private List<List<ComicDatabase.SeriesData>> mSectionedSeriesList;
    /**
     * Section titles, indexed like mSectionedSeriesList (raw index, empty groups included), not by
     * visible section.
     */
    private List<String> mSectionTitles;

    private SectionedListAdapter mSectionedListAdapter;
    private GridAdapter mGridViewAdapter;

    @Inject
    private Injector mInjector;

    /**
     * Computes each row's have/wish text off the view setup path and fills the TextView when done.
     */
    private final LazyLoader<TextView, String> mHaveWishLazyLoader = new LazyLoader<TextView, String>();
    /**
     * Computes thumbnail paths for list rows that have no cached thumb URL yet.
     */
    private final LazyLoader<ExtendedImageView, String> mThumbImageLazyLoader = new LazyLoader<ExtendedImageView, String>();

    /**
     * Index waiting to be scrolled to once the view exists; -1 means nothing is pending.
     */
    private int mScrollToIndex = -1;

    private boolean mInSelectionMode;
    private boolean mIsLoading;
    /**
     * One bit per flat series index, set when that series is selected; it is recreated with the
     * list's size on every public setSeries call.
     */
    private BitSet mSelectionBitSet;

    @Inject
    private Database mDatabase;
    @Inject
    private Prefs mPrefs;
    @Inject
    private FilePathHelper mFilePathHelper;
    @Inject
    private AppConstants mAppConstants;

    private CollectionStatusFilter mFilter;
    private String mSearch;

    private MainLayoutActivity.Layout mLayout;

    /**
     * Both adapters are built here, before any view exists, so they can be attached in
     * onActivityCreated and notified from setSeries at any time. Retaining the instance keeps the
     * fields across configuration changes.
     */
    public SeriesListFragmentComics() {
        // necessary for creating via reflection
        mSectionedListAdapter = new SectionedListAdapter();
        mGridViewAdapter = new GridAdapter();
        setRetainInstance(true);
    }

    public void setLayout(MainLayoutActivity.Layout layout) {
        mLayout = layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_serieslist, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the selected position and view mode stored under these keys, so the same
            // mode can be shown again in onResume.
            mCurrentSelection = savedInstanceState.getInt("INSTANCE_STATE_CURRENT_SELECTION");
            mViewMode = (ViewMode) savedInstanceState.getSerializable("INSTANCE_STATE_VIEW_MODE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes the right view visible before refresh runs, so the restored mode is shown right
        // away.
        if (mViewMode != null) {
            showListForViewMode(mViewMode);
        }

        refresh(true);
    }

    @Override
    public void headerViewTextChanged() {
        if (mSectionedListAdapter != null) {
            mSectionedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only larger layouts keep a single checked row so the current series stays highlighted;
        // on phones and small tablets the default choice mode is left alone.
        if (!MainLayoutActivity.Layout.isPhoneOrSmallTablet(mLayout)) {
            mSectionedListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            mGridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }

        mSectionedListView.setFastScrollEnabled(true);
        mSectionedListView.setAdapter(mSectionedListAdapter);
        mSectionedListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {}

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                // When a header cell is shown, section 0 is that cell: clicks on it are ignored,
                // and every data section is shifted down by one before it is mapped to a flat
                // index.
                if (hasHeaderCellData()) {
                    if (section == 0) return;
                    section -= 1;
                }

                // Outside selection mode a tap picks the series. Inside it, the tap flips that
                // series' bit and only tells the listener that the selection changed.
                if (mInSelectionMode == false) {
                    mSectionedListAdapter.updateSelection();
                    if (mOnSeriesPickListener != null) {
                        ComicDatabase.SeriesData series = mSeriesList.get(convertSectionedToFlatIndex(section, position));
                        mOnSeriesPickListener.onPick(series, series.getDisplayName());
                    }
                } else {
                    int flatIndex = convertSectionedToFlatIndex(section, position);
                    mSelectionBitSet.flip(flatIndex);
                    mSectionedListAdapter.notifyDataSetChanged();
                    if (mOnSeriesPickListener != null) {
                        mOnSeriesPickListener.onSelectionPick();
                    }
                }
            }
        });
        mSectionedListView.setOnItemLongClickListener(new PinnedHeaderListView.OnItemLongClickListener() {

            @Override
            public void onSectionLongClick(AdapterView<?> parent, View view, int section, long id, int checkedPosition) {}

            @Override
            public void onItemLongClick(AdapterView<?> adapterView, View view, int section, int position, long id, int checkedPosition) {
                if (hasHeaderCellData()) {
                    if (section == 0) return;
                    section -= 1;
                }

                // Unlike a plain click, a long click always sets the bit (it never clears it),
                // then reports the series and checks the row at the list's own position.
                mCurrentSelection = position;

                int flatIndex = convertSectionedToFlatIndex(section, position);
                mSelectionBitSet.set(flatIndex, true);
                mSectionedListAdapter.notifyDataSetChanged();
                if (mOnSeriesPickListener != null) {
                    ComicDatabase.SeriesData series = mSeriesList.get(convertSectionedToFlatIndex(section, position));
                    mOnSeriesPickListener.onLongPick(series, series.getDisplayName());
                }

                mSectionedListView.setItemChecked(checkedPosition, true);
            }
        });

        mGridView.setFastScrollEnabled(true);
        mGridView.setAdapter(mGridViewAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The grid has no sections, so its position is already the flat index into
                // mSeriesList.
                mCurrentSelection = position;
                mGridViewAdapter.updateSelection();
                if (mOnSeriesPickListener != null) {
                    ComicDatabase.SeriesData series = mSeriesList.get(position);
                    mOnSeriesPickListener.onPick(series, series.getDisplayName());
                }
            }

        });

        // Falls back to the list view when neither saved state nor an earlier call chose a mode.
        if (mViewMode == null) {
            mViewMode = ViewMode.LIST;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handles a scroll that was asked for before the view existed. Posting waits until the
        // view has been laid out, and the field is reset so the scroll happens only once.
        if (mScrollToIndex >= 0) {
            final int toIndex = mScrollToIndex;
            getView().post(new Runnable() {

                @Override
                public void run() {
                    scrollToIndex(toIndex);
                }
            });

            mScrollToIndex = -1;
        }
    }

    @Override
    public void scrollToIndex(int index) {
        // Indexes outside the flat list are ignored; a null list counts as empty, so any index is
        // dropped then.
        if (index < 0) return;
        if (index >= ListUtils.emptyIfNull(mSeriesList).size()) return;

        // No view yet: remember the index and let onViewCreated perform the scroll.
        if (getView() == null) {
            mScrollToIndex = index;
            return;
        }

        if (mSectionedListView.getVisibility() == View.VISIBLE) {
            // due to section headers, we need to increment
            int numSections = 0;

            int sectionIndex = index;
            // Counts how many visible section headers come before the target row by subtracting
            // each filled section's size until the remainder reaches zero or below. Example with
            // sizes [3, 4] and index 5: 5-3=2 (one header), 2-4=-2 (two headers), so list position
            // 7.
            for (int i = 0; i < mSectionedSeriesList.size(); i += 1) {
                numSections += 1;

                sectionIndex -= mSectionedSeriesList.get(getFilledSectionIndex(i)).size();
                if (sectionIndex <= 0) {
                    break;
                }
            }

            index += numSections;

            // Center the selected item vertically in the list.
            int offsetFromTop = 0;
            if (mSectionedListView.getHeight() > 0) {
                // Centers the row by offsetting it by half the space left over. For example, a
                // 1000 px list and 120 px rows give 440. Before layout the height is 0 and the row
                // is placed at the top.
                offsetFromTop = (mSectionedListView.getHeight() - (int) getResources().getDimension(R.dimen.listviewitem_height)) / 2;
            }

            if (hasHeaderCellData()) {
                // Skips the header cell's section header and its single row.
                index += 2;
            }
            mSectionedListView.setSelectionFromTop(index, offsetFromTop);
        } else if (mGridView.getVisibility() == View.VISIBLE) {
            int offsetFromTop = 0;
            if (mGridView.getHeight() > 0) {
                offsetFromTop = (mGridView.getHeight() - (int) getResources().getDimension(R.dimen.gridviewitem_height)) / 2;
            }

            // In the grid, the flat index is used as is.
            mGridView.setSelection(index);
        }
    }

    public void scrollToTop() {
        if (mSectionedListView != null) {
            // Posted so the reset happens after any pending layout or adapter change.
            mSectionedListView.post(new Runnable() {
                @Override
                public void run() {
                    mSectionedListView.setSelection(0);
                }
            });
        }

        if (mGridView != null) {
            mGridView.post(new Runnable() {
                @Override
                public void run() {
                    mGridView.setSelection(0);
                }
            });
        }
    }

    @Override
    public boolean areAllCollectiblesSelected() {
        // True when the number of set bits equals the number of series, so an empty or null list
        // with no bits set also counts as all selected.
        return ListUtils.emptyIfNull(mSeriesList).size() == getNumSelected();
    }

    @Override
    public int getNumSelected() {
        return mSelectionBitSet.cardinality();
    }

    /**
     * Filter and search are stored so later thumbnail lookups use them. A new bit set drops any
     * earlier selection, and setViewMode re-shows the current mode without trying to keep the
     * scroll position.
     */
    public void setSeries(List<ComicDatabase.SeriesData> series, List<List<ComicDatabase.SeriesData>> sectionedSeries, List<String> sectionTitles, CollectionStatusFilter filter, String search) {
        mFilter = filter;
        mSearch = search;

        mSeriesList = series;
        mSectionedSeriesList = sectionedSeries;
        mSectionTitles = sectionTitles;
        mSectionedListAdapter.notifyDataSetChanged();
        mGridViewAdapter.notifyDataSetChanged();

        mSelectionBitSet = new BitSet(ListUtils.emptyIfNull(series).size());

        setViewMode(mViewMode, false);
    }

    @Override
    public List<PartialResult> getSelectedCollectibles() {
        // Collects the collectible ids of every selected series, in flat order, then loads them in
        // one database call sorted by the saved sort options.
        TIntList selectedItemIDs = new TIntArrayList();

        for (int i = 0; i < mSeriesList.size(); i += 1) {
            if (mSelectionBitSet.get(i)) {
                selectedItemIDs.addAll(mSeriesList.get(i).getUsortedCollectibles());
            }
        }

        return mDatabase.getPartialResultsForCollectibleIds(selectedItemIDs, mPrefs.getSavedSortOptionConfig());
    }

    @Override
    public void toggleSelection() {
        boolean toggleSelection = false;
        // Acts as select-all unless every series is already selected, in which case it clears them
        // all.
        if (mSelectionBitSet.cardinality() == mSeriesList.size()) {
            // everything was selected, time to deselect
            mSelectionBitSet.set(0, mSeriesList.size(), false);
        } else {
            toggleSelection = true;
            mSelectionBitSet.set(0, mSeriesList.size(), true);
        }


        // Mirrors the new state in the list's checked rows. Only positions whose view type is 0
        // are touched; the header cell reports type 1 and is skipped.
        for (int i = 0; i < mSectionedListView.getAdapter().getCount(); i += 1) {
            if (mSectionedListView.getAdapter().getItemViewType(i) == 0) {
                mSectionedListView.setItemChecked(i, toggleSelection);
            }
        }

        mSectionedListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setViewMode(final ViewMode viewMode, boolean retainPosition) {

        int firstShown = -1;

        // Converts the first visible row into a flat index so the same series can be shown at the
        // top after switching. In the list this removes the section headers counted before it; in
        // the grid the position is already flat.
        if (retainPosition && getView() != null) {
            if (mSectionedListView.getVisibility() == View.VISIBLE) {

                firstShown = mSectionedListView.getFirstVisiblePosition();

                // Same header count as in scrollToIndex, but the loop stops when no further filled
                // section exists (-1).
                int numSections = 0;
                int sectionIndex = firstShown;
                for (int i = 0; i < mSectionedSeriesList.size(); i += 1) {
                    int sectionPos = getFilledSectionIndex(i);
                    if (sectionPos == -1) break;

                    numSections += 1;
                    sectionIndex -= mSectionedSeriesList.get(sectionPos).size();
                    if (sectionIndex <= 0) {
                        break;
                    }
                }

                firstShown -= numSections;
            } else {
                firstShown = mGridView.getFirstVisiblePosition();
            }
        }

        mViewMode = viewMode;

        // Without a view only mViewMode is updated, and the mode is applied later by onResume
        // through showListForViewMode.
        if (getView() != null) {

            mSectionedListView.clearAnimation();
            mGridView.clearAnimation();

            // Both views are hidden first, so exactly one becomes visible in the switch below.
            mSectionedListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);

            Log.d(LOG, "FirstShown: "+firstShown);

            switch (viewMode) {
                case LIST:
                    mSectionedListView.setVisibility(View.VISIBLE);
                    mSectionedListAdapter.notifyDataSetChanged();
                    // Raises the visible view above its sibling in the shared FrameLayout.
                    mFrameLayout.bringChildToFront(mSectionedListView);
                    if (firstShown != -1) {
                        // Adds back the section headers that come before the flat index, turning
                        // it into a list position.
                        int sectionIndex = firstShown;
                        int numSections = 0;
                        for (int i = 0; i < mSectionedSeriesList.size(); i += 1) {
                            int sectionPos = getFilledSectionIndex(i);
                            if (sectionPos == -1) break;

                            numSections += 1;
                            sectionIndex -= mSectionedSeriesList.get(sectionPos).size();
                            if (sectionIndex <= 0) {
                                break;
                            }
                        }

                        mSectionedListView.setSelection(firstShown + numSections);
                    }
                    break;
                case COVERWALL:
                    mGridView.setVisibility(View.VISIBLE);
                    mGridViewAdapter.notifyDataSetChanged();
                    mFrameLayout.bringChildToFront(mGridView);
                    if (firstShown != -1) {
                        mGridView.setSelection(firstShown);
                    }
                    break;
            }
        }

        updateViewIcon();
    }

    @Override
    public int numberOfSeries() {
        return mSeriesList != null ? mSeriesList.size() : 0;
    }

    /** Returns the index in mSectionedSeriesList associated with the filled section index */
    private int getFilledSectionIndex(int filledSectionIndex) {
        if (mSectionedSeriesList != null) {
            int index = -1;
            int foundSection = -1;
            for (List<ComicDatabase.SeriesData> section : mSectionedSeriesList) {
                index += 1;

                // Skip empty sections
                if (section.size() > 0)  {
                    foundSection += 1;
                }

                if (foundSection == filledSectionIndex) {
                    return index;
                }
            }
        }

        return -1;
    }

    /** section and position translates to the index in the flattened series array */
    private int convertSectionedToFlatIndex(int section, int position) {
        int flatIndex = 0;
        for (int i = 0; i < section; i += 1) {
            flatIndex += mSectionedSeriesList.get(getFilledSectionIndex(i)).size();
        }
        flatIndex += position;
        return flatIndex;
    }


    /**
     * Swaps in new data without touching filters, titles or the selection bits. In coverwall mode
     * the grid adapter is re-attached instead of just notified.
     */
    private void setSeries(List<ComicDatabase.SeriesData> series, List<List<ComicDatabase.SeriesData>> sectionedSeries) {
        mSeriesList = series;
        mSectionedSeriesList = sectionedSeries;
        switch (mViewMode) {
            case LIST:
                mSectionedListAdapter.notifyDataSetChanged();
                break;
            case COVERWALL:
                mGridView.setAdapter(mGridViewAdapter);
                break;
        }

        setViewMode(mViewMode, false);
    }

    /**
     * Only switches which view is visible; unlike setViewMode it does not notify adapters or
     * restore a position.
     */
    private void showListForViewMode(ViewMode viewMode) {
        mSectionedListView.clearAnimation();
        mGridView.clearAnimation();

        mSectionedListView.setVisibility(View.GONE);
        mGridView.setVisibility(View.GONE);

        switch (viewMode) {
            case LIST:
                mSectionedListView.setVisibility(View.VISIBLE);
                break;
            case COVERWALL:
                mGridView.setVisibility(View.VISIBLE);
                break;
        }

        updateViewIcon();
    }

    public void setShowHeaderCell(boolean showHeaderCell) {
    }

    @Override
    public void setInSelectionMode(boolean inSelectionMode) {
        // Leaving selection mode restores single choice, except in the one-panel layout. It then
        // clears every bit up to the bit set's allocated size and all checked rows. Entering
        // clears old checks before multiple choice is turned on.
        mInSelectionMode = inSelectionMode;
        if (mInSelectionMode == false) {
            int choiceMode = AbsListView.CHOICE_MODE_SINGLE;
            if (mLayout == MainLayoutActivity.Layout.ONE_PANEL) {
                choiceMode = AbsListView.CHOICE_MODE_NONE;
            }
            if (mLayout != MainLayoutActivity.Layout.ONE_PANEL) {
                mSectionedListView.setChoiceMode(choiceMode);
                mGridView.setChoiceMode(choiceMode);
            }

            mSelectionBitSet.set(0, mSelectionBitSet.size(), false);
            mGridViewAdapter.notifyDataSetChanged();
            mSectionedListAdapter.notifyDataSetChanged();
            clearChoices();
        } else {
            clearChoices();

            mSectionedListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

            mGridViewAdapter.notifyDataSetChanged();
            mSectionedListAdapter.notifyDataSetChanged();
        }
    }

    public void clearChoices() {
        if (mSectionedListView != null) {
            mSectionedListView.clearChoices();
        }
        if (mGridView != null) {
            mGridView.clearChoices();
        }
    }

    /**
     * The top bar button shows the icon of the mode you would switch to, not the current one.
     */
    private void updateViewIcon() {
        if (getTopBar() != null && mViewMode != null) {
            getTopBar().setChangeViewButtonResourceId(mViewMode.getOpposingIconResID());
        }
    }

    /**
     * Callback pair around a series load: willLoad before it starts, and didLoad with the flat
     * series, the sectioned series and the fetch task's data.
     */
    public static interface OnDatabaseHelperDidLoadSeriesListener {

        public void willLoad();
        public void didLoad(List<Series> series, List<List<Series>> sectionedSeries, DatabaseHelperComics.FetchSeriesTaskData fetchSeriesTaskData);
    }

    /**
     * Feeds the pinned-header list. Section numbers it receives count the header cell (when
     * present) and non-empty groups only, so each method shifts past the header cell and then maps
     * through getFilledSectionIndex.
     */
    private class SectionedListAdapter extends SectionedBaseAdapter {

        public void updateSelection() {
        }

        @Override
        public Object getItem(int section, int position) {
            if (hasHeaderCellData()) {
                if (section == 0) return null;
                section -= 1;
            }

            Object item = null;
            if (mSectionedSeriesList != null) {
                // With no sectioned data the flat list is used as one section.
                item = mSectionedSeriesList.get(getFilledSectionIndex(section)).get(position);
            } else if (mSeriesList != null) {
                item = mSeriesList.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int section, int position) {
            // Packs section and position into one id, for example section 2, position 5 gives
            // 200005.
            return section * 100000 + position;
        }

        @Override
        public int getSectionCount() {
            // One section for the header cell, if present, plus one for each non-empty group;
            // empty groups never appear in the list.
            int sectionCount = 0;
            if (hasHeaderCellData()) {
                sectionCount += 1;
            }
            if (mSectionedSeriesList != null) {
                for (List<ComicDatabase.SeriesData> section : mSectionedSeriesList) {
                    if (section.size() > 0) {
                        sectionCount += 1;
                    }
                }
            }
            return sectionCount;
        }

        @Override
        public int getCountForSection(int section) {
            if (hasHeaderCellData()) {
                // The header cell section always holds exactly one row.
                if (section == 0) return 1;
                section -= 1;
            }

            int sectionCount = 0;
            if (mSectionedSeriesList != null) {
                sectionCount = mSectionedSeriesList.get( getFilledSectionIndex(section) ).size();
            } else if (mSeriesList != null) {
                sectionCount = mSeriesList.size();
            }
            return sectionCount;
        }

        @Override
        public int getItemViewType(int section, int position) {
            if ((section == 0) & hasHeaderCellData()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getSectionHeaderViewType(int section) {
            if ((section == 0) && hasHeaderCellData()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemViewTypeCount() {
            // Two row types: 0 for series rows and 1 for the header cell, matching
            // getItemViewType.
            return 1 + 1;
        }

        @Override
        public int getSectionHeaderViewTypeCount() {
            return 1 + 1;
        };

        @Override
        public View getItemView(final int inSection, final int pos, View convertView, ViewGroup parent) {

            int section = inSection;

            // The header cell view is owned by the base fragment and returned as is, without
            // recycling; a null cell is only logged.
            if (hasHeaderCellData()) {
                if (section == 0) {
                    if (mHeaderCell == null) {
                        Log.d(LOG, "Returning null!");
                    }
                    return mHeaderCell;
                }
                section -= 1;
            }
            // Reuses a recycled row when offered. A fresh row gets its injected members before
            // use.
            SeriesListViewItemComics seriesItem = null;
            if (convertView != null) {
                seriesItem = (SeriesListViewItemComics) convertView;
            } else {
                seriesItem = (SeriesListViewItemComics) LayoutInflater.from(getActivity()).inflate(R.layout.serieslistviewitem, null);
                mInjector.injectMembers(seriesItem);
                LayoutInflater.from(getActivity()).inflate(R.layout.serieslistviewitem, null);
            }

            TextView titleTextView = (TextView) seriesItem.findViewById(R.id.listviewitemtitle);
            TextView numItemsTextView = (TextView) seriesItem.findViewById(R.id.listviewitemnumitems);
            final TextView haveWishTextView = (TextView) seriesItem.findViewById(R.id.listviewhavewish);
            ExtendedImageView coverView = (ExtendedImageView) seriesItem.findViewById(R.id.listviewitemcover);

            ComicDatabase.SeriesData series = null;
            if (mSectionedSeriesList != null) {
                series = mSectionedSeriesList.get(getFilledSectionIndex(section)).get(pos);
            } else if (mSeriesList != null) {
                series = mSeriesList.get(pos);
            } else {
                return seriesItem;
            }

            final ComicDatabase.SeriesData finalResult = series;

            // The cover remembers which series it shows, so a late lazy-load result for a recycled
            // row can be recognized.
            coverView.setViewTag(series.getLookUpItemID());

            // Without a cached URL a placeholder is shown at once and the path is computed lazily.
            // With a cached one the file is loaded directly.
            if (series.hasCachedThumbURL() == false) {
                Picasso.with(getActivity()).load(R.drawable.cover_placeholder_thumb).into(coverView);

                mThumbImageLazyLoader.lazyLoad(coverView, new LazyLoader.Task<String>() {
                    @Override
                    public String returnValue() {
                        return finalResult.getThumbURL(mFilter, mSearch);
                    }

                }, new LazyLoader.CompletionCallback<ExtendedImageView, String>() {

                    @Override
                    public void onComplete(ExtendedImageView view, String thumbPath) {
                        // The row may have been rebound to another series while the path was
                        // computed, so results for an old series are dropped.
                        if (view.getViewTag() != finalResult.getLookUpItemID()) {
                            return;
                        }

                        // An empty path keeps the placeholder already shown.
                        if (TextUtils.isEmpty(thumbPath) == false) {
                            Picasso.with(getActivity()).load(new File(thumbPath)).placeholder(R.drawable.cover_placeholder_thumb).into(view);
                        }
                    }
                });
            } else {
                Picasso.with(getActivity()).load(new File(series.getThumbURL(mFilter, mSearch))).placeholder(R.drawable.cover_placeholder_thumb).into(coverView);
            }

            if (series.hasCachedHaveWishString() == false) {
                // Blanks recycled text so the previous series' have/wish value is not shown while
                // the new one loads.
                haveWishTextView.setText(null);

                mHaveWishLazyLoader.lazyLoad(haveWishTextView, new LazyLoader.Task<String>() {

                    @Override
                    public String returnValue() {
                        return finalResult.getHaveWishString();
                    }

                }, new LazyLoader.CompletionCallback<TextView, String>() {

                    @Override
                    public void onComplete(TextView textView, String haveWishText) {
                        textView.setText(haveWishText);
                    }
                });
            } else {
                haveWishTextView.setText(series.getHaveWishString());
            }

            if (series != null) {
                titleTextView.setText(series.getDisplayName());
                numItemsTextView.setText(series.getNumCollectibles()+"");
            }

            // Selection is drawn from the flat bit, so rows stay highlighted across section
            // changes and recycling.
            int flatIndex = convertSectionedToFlatIndex(section, pos);
            seriesItem.setSelected(mSelectionBitSet.get(flatIndex));

            return seriesItem;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            if (hasHeaderCellData()) {
                if (section == 0) {
                    if (mHeaderSectionCell == null) {
                        Log.d(LOG, "Returning null!");
                    }
                    return mHeaderSectionCell;
                }
                section -= 1;
            }

            if (mSectionedSeriesList != null) {
                // Headers are TextViews inflated from listheaderview, with layout params reset so
                // they span the full width.
                TextView view = convertView != null ? (TextView) convertView : (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.listheaderview, null);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Titles are looked up with the index after skipping empty sections, to match
                // getFilledSectionIndex.
                view.setText(mSectionTitles.get(getFilledSectionIndex(section)));
                return view;
            } else {
                // Without sectioned data, one hidden empty header is returned so the flat list
                // shows no title row.
                TextView view = convertView != null ? (TextView) convertView : (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.listheaderview, null);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                view.setVisibility(View.GONE);
                view.setText("");

                return view;
            }
        }
    }

    /**
     * Feeds the coverwall grid straight from the flat list, one cover image per series.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSeriesList != null ? mSeriesList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions and a null list give null instead of throwing.
            return mSeriesList != null && position < mSeriesList.size() ? mSeriesList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // New cells get a fixed size and a placeholder; recycled cells keep their size and
            // just receive a new image.
            if (convertView == null) {
                imageView = new ImageView(getActivity());
                // The width comes from the com.renvinia resources, while the height comes from
                // the app R class.
                int width = (int) getResources().getDimension(com.renvinia.R.dimen.gridviewitem_width);
                int height = (int) getResources().getDimension(R.dimen.gridviewitem_height);
                imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                Picasso.with(getActivity()).load(R.drawable.cover_placeholder_thumb).into(imageView);
            } else {
                imageView = (ImageView) convertView;
            }

            ComicDatabase.SeriesData series = mSeriesList.get(position);
            String thumbPath = series.getThumbURL(mFilter, mSearch);
            // Series without a thumbnail path get the placeholder again, so a recycled cell never
            // keeps another series' cover.
            if (TextUtils.isEmpty(thumbPath)) {
                Picasso.with(getActivity()).load(R.drawable.cover_placeholder_thumb).into(imageView);
            } else {
                Picasso.with(getActivity()).load(new File(thumbPath)).into(imageView);
            }

            return imageView;
        }

        public void updateSelection() {
        }
    }
}
