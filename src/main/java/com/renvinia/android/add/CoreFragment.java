/*
 * Shows a list of generic core items in a RecyclerView through a FlexibleAdapter, and keeps a
 * bottom toolbar with an add button and a clear button in step with what the user has checked.
 * Subclasses turn core items into adapter rows and report the checked search results. Those
 * results decide whether the add button shows, what it says, and what is handed to the
 * CoreFragmentListener when it is pressed. onCreate must run before onViewCreated, which finds the
 * views, attaches the adapter and registers with the EventBus; onDestroyView unregisters.
 * setCoreItems must come before addCoreItems, because the backing list is null until then.
 */
package com.renvinia.android.add;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.database.Database;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.RFastScroller;
import com.renvinia.android.view.ResizableController;
import com.renvinia.android.view.Size;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractExpandableItem;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.ExpandableViewHolder;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//TODO Everything related to selection/Flexadapter should muyb be moved out of here
public abstract class CoreFragment<CoreItem> extends RoboORMSherlockFragment implements ResizableController, OnboardingViewAddable {

    /**
     * Tag under which onViewCreated adds the header fragment to the child fragment manager.
     */
    private final static String FRAGMENT_TAG_HEADER = "FRAGMENT_TAG_HEADER";

    /**
     * Called by setCoreItems with the whole list and by addCoreItems with only the new items, so
     * it must work on any subset.
     */
    public abstract List<AbstractFlexibleItem> getFlexibleItemsForCoreItems(final List<CoreItem> coreItemList);
    /**
     * Called on every toolbar refresh, by updateAddButtonText, and when add is pressed; its size
     * drives visibility, text and the enabled state of the add button.
     */
    public abstract List<CoreSearchResult> getCheckedCoreSearchResults();
    /**
     * Subclasses supply a view holder built for a given row view and bound to the adapter.
     */
    public abstract static class ViewHolderFactory<VH extends FlexibleViewHolder> {
        public abstract VH getNewViewHolder(View view, FlexibleAdapter adapter);
    }

    public abstract static class MyExpandableViewHolder extends ExpandableViewHolder {

        public MyExpandableViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
        }

        /**
         * When collapsing, first clears the selection if the first selected position belongs to
         * one of this row's visible children, so the selection does not point at a row that is
         * about to vanish. Expanding needs no such check.
         */
        public void myToggleExpansion() {
            int position = getFlexibleAdapterPosition();
            if (mAdapter.isExpanded(position)) {
                FlexibleAdapter flexibleAdapter = mAdapter;
                List<IFlexible> subItems = new ArrayList<>();
                // Copied into a list so the first selected position can be read by index; only
                // that one is examined.
                ArrayList<Integer> selectedPositions = new ArrayList<>(flexibleAdapter.getSelectedPositions());
                if(selectedPositions.size() > 0) {
                    int selectedPosition = selectedPositions.get(0);
                    IFlexible item = flexibleAdapter.getItem(position);
                    if (item instanceof IExpandable && flexibleAdapter.hasSubItems((IExpandable) item)) {
                        subItems = new ArrayList<>(((AbstractExpandableItem) item).getSubItems());
                        // Children the adapter reports as deleted are dropped, so only rows still
                        // shown can match.
                        subItems.removeAll(flexibleAdapter.getDeletedChildren((IExpandable) item));
                    }
                    // Example: parent at position 3 with children at 4 and 5, and position 5
                    // selected; the item at 5 is in subItems, so the selection is cleared before
                    // the collapse.
                    if(subItems.contains(flexibleAdapter.getItem(selectedPosition))) {
                        flexibleAdapter.clearSelection();
                    }
                }
                collapseView(position);
            } else {
                expandView(position);
            }
        }
    }

    /**
     * Notified from updateDataSet after every dataset replacement.
     */
    public interface ExpansionListener {
        void fragmentDidChangeExpansionStatus();
    }
    /**
     * Host callbacks; each call site checks for null, so with no listener set the events are
     * dropped, except add, which shows a toast.
     */
    public interface CoreFragmentListener {
        void shouldAddSearchResultsFromCoreFragment(CoreFragment coreFragment, List<CoreSearchResult> coreSearchResults, CollectionStatus collectionStatus);
        void shouldShowAddAutoCollectionStatusDialogFragment(View viewPopupMenuAnchor);
        void settingsButtonPushed(View viewPopupMenuAnchor);
        void coreFragmentDidStartScrolling(CoreFragment coreFragment);
    }
    public interface SelectionModeListener {
        void didChangeSelection(CoreFragment coreFragment);
        void fragmentDidStartActionMode(CoreFragment coreFragment);
        void fragmentDidEndActionMode(CoreFragment coreFragment);
    }

    // TODO these need to be moved out of here for sure
    private List<CoreItem> mCoreItems;
    /**
     * Created with an empty list at construction, so it exists before any view; onCreate sets its
     * click listener and onViewCreated attaches it to the RecyclerView.
     */
    private FlexibleAdapter mFlexibleAdapter = new FlexibleAdapter<>(new ArrayList<>());
    /**
     * Zero means a row click does not toggle selection; see the click listener set in onCreate.
     */
    private int mSelectionMode = 0;

    private CoreFragmentListener mCoreFragmentListener;
    // Used for dealing with Expandable changes
    private ExpansionListener mExpansionListener;
    private Fragment mHeaderFragment;

    private Database mDatabase;
    private Prefs mPrefs;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    protected LinearLayout mBottomToolbar;
    protected AddAutoAddButton mAddAutoAddButton;
    private View mClearQueueButton;
    private FrameLayout mRootFrameLayout;
    private AppCompatImageButton mSettingsButton;
    protected EventBus mEventBus = EventBus.getDefault();

    // TODO Beter way to do this?
    private boolean mAddButtonVisible = false;

    /**
     * The gravity and topMargin arguments are not applied; the view is always centred horizontally
     * 4 dp below the top. Needs onViewCreated to have run, since mRootFrameLayout is set there.
     */
    @Override
    public void addOnboardingView(ViewGroup viewToAdd, int gravity, int topMargin) {
        FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
        fParams.gravity = Gravity.CENTER_HORIZONTAL;
        fParams.topMargin = CLZUtils.convertDpToPixel(4);
        viewToAdd.setLayoutParams(fParams);
        mRootFrameLayout.addView(viewToAdd);
    }

    /**
     * Each view is null-checked so this can run before the view exists, for example from
     * setCoreItems. The toolbar shows if either button should show.
     */
    public void updateBottomBarAndButtonVisibility() {

        if (mBottomToolbar != null) {
            mBottomToolbar.setVisibility(shouldShowAddButton() || shouldShowClearButton() ? View.VISIBLE : View.GONE);
        }

        if (mAddAutoAddButton != null) {
            // mAddButtonVisible holds the previous state, so the pulse plays only on a
            // hidden-to-visible change, not on every refresh.
            if (shouldShowAddButton() && !mAddButtonVisible) {
                mAddAutoAddButton.pulse();
            }
            mAddAutoAddButton.setVisibility(shouldShowAddButton() ? View.VISIBLE : View.GONE);
            mAddButtonVisible = shouldShowAddButton();
        }

        if (mClearQueueButton != null) {
            mClearQueueButton.setVisibility(shouldShowClearButton() ? View.VISIBLE : View.GONE);
        }

        updateAddButtonText();
    }

    public boolean shouldShowAddButton() {
        return getCheckedCoreSearchResults().size() > 0;
    }

    /**
     * Base fragments never show the clear button; subclasses override this to enable it.
     */
    public boolean shouldShowClearButton() {
        return false;
    }

    /**
     * Example: three checked results give the default text for 3 with the button's current
     * collection status; zero results disable the button.
     */
    public void updateAddButtonText() {
        if (mAddAutoAddButton != null) {
            List<CoreSearchResult> coreSearchResults = getCheckedCoreSearchResults();
            CollectionStatus collectionStatus = mAddAutoAddButton.getCollectionStatus();
            int numberOfSearchResults = coreSearchResults.size();
            mAddAutoAddButton.setButtonText(AddAutoAddButton.getDefaultAddAutoButtonStringFor(numberOfSearchResults, collectionStatus));
            mAddAutoAddButton.setEnabled(coreSearchResults.size() > 0);
        }
    }

    // Entry point used by the settings button click listener
    public static void handleSettingsButtonClick(CoreFragment fragment, View view) {
        fragment.settingsButtonClicked(view);
    }

    /**
     * The stored settings button, not the clicked view passed in, is used as the popup anchor;
     * with no listener the click does nothing.
     */
    private void settingsButtonClicked(View settingsButton) {
        if (mCoreFragmentListener != null) {
            mCoreFragmentListener.settingsButtonPushed(mSettingsButton);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Getters & Setters">
    public void setCoreFragmentListener(CoreFragmentListener callback) {
        mCoreFragmentListener = callback;
    }

    public List<CoreItem> getCoreItems() {
        return mCoreItems;
    }
    /**
     * Copies the given list so later changes to the caller's list do not reach mCoreItems, then
     * replaces every adapter row and refreshes the toolbar.
     */
    public void setCoreItems(List<CoreItem> coreItems) {
        mCoreItems = new ArrayList<>();
        mCoreItems.addAll(coreItems);
        updateDataSet(getFlexibleItemsForCoreItems(mCoreItems));
        updateBottomBarAndButtonVisibility();
    }

    /**
     * New rows are appended one at a time after the current last row, leaving existing rows and
     * their expansion untouched.
     */
    public void addCoreItems(List<CoreItem> coreItemsToAdd) {
        mCoreItems.addAll(coreItemsToAdd);
        for(IFlexible flexibleItem : getFlexibleItemsForCoreItems(coreItemsToAdd)) {
            mFlexibleAdapter.addItem(mFlexibleAdapter.getItemCount(), flexibleItem);
        }
        updateBottomBarAndButtonVisibility();
    }

    public void addCoreItemsAndScrollDown(List<CoreItem> coreItemsToAdd) {
        addCoreItems(coreItemsToAdd);
        // Posted so the scroll runs after the RecyclerView has handled the inserted rows; it
        // targets the last row, count minus one.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.smoothScrollToPosition(mRecyclerView.getAdapter().getItemCount() - 1);
            }
        });
    }
    /**
     * Changes only the backing list; the adapter still shows the row until the dataset is updated
     * or reloaded.
     */
    public void removeCoreItemFromDataSource(CoreItem coreitem) {
        mCoreItems.remove(coreitem);
    }



    public ExpansionListener getExpansionListener() {
        return mExpansionListener;
    }
    public void setExpansionListener(ExpansionListener expansionListener) {
        mExpansionListener = expansionListener;
    }

    public FlexibleAdapter getFlexibleAdapter() {
        return mFlexibleAdapter;
    }

    public LinearLayoutManager getNewLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        mFlexibleAdapter.setSwipeEnabled(swipeEnabled);
    }

    /**
     * Counts top-level current items that are expanded, not their children; despite its name, the
     * list holds the expanded parents.
     */
    public int getNumberOfExpandedSections() {
        List<IFlexible> expandedSubItems = new ArrayList<IFlexible>();
        FlexibleAdapter flexibleAdapter = getFlexibleAdapter();
        for (IFlexible item : (List<IFlexible>) flexibleAdapter.getCurrentItems()) {
            if (flexibleAdapter.isExpanded(item)) {
                expandedSubItems.add(item);
            }
        }
        return expandedSubItems.size();
    }

    public int getSelectionMode() {
        return mSelectionMode;
    }
    /**
     * Stored here and forwarded to the adapter; any non-zero mode makes row clicks toggle
     * selection.
     */
    public void setSelectionMode(int selectionMode) {
        mSelectionMode = selectionMode;
        mFlexibleAdapter.setMode(selectionMode);
    }

    public void clearSelection() {
        mFlexibleAdapter.clearSelection();
    }

    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getClearQueueButton() {
        return mClearQueueButton;
    }


    public void applyItemDecorations(RecyclerView recyclerView) {
        // By default, no decorations present, if you need to add ItemDecorations, use this method
    }

    public Fragment getHeaderFragment() {
        return mHeaderFragment;
    }

    /**
     * The header is attached only in onViewCreated, so it must be set before the view is created
     * to appear.
     */
    public void setHeaderFragment(Fragment headerFragment) {
        if (this.mHeaderFragment != headerFragment) {
            this.mHeaderFragment = headerFragment;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Fragment lifecycle">
    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //TODO REMOVE!!
        mDatabase = CLZApplication.Companion.getInstance().getDatabase();
        // Database and prefs come from the application singleton before super.onCreate; the
        // highlight methods, onViewCreated and onEvent rely on them.
        mPrefs = CLZApplication.Companion.getInstance().getPrefs();

        super.onCreate(savedInstanceState);

        // Set directly on the adapter's field. It toggles only in a non-zero mode and always
        // returns true, consuming the click.
        mFlexibleAdapter.mItemClickListener = new FlexibleAdapter.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                if (mFlexibleAdapter.getMode() != 0) {
                    mFlexibleAdapter.toggleSelection(position);
                }
                return true;
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain the recyclerview, addbutton and coreFragmentRoot ids, because
        // onViewCreated uses them without null checks.
        return inflater.inflate(getLayoutID(), container, false);
    }

    public int getLayoutID() {
        return R.layout.fragment_core;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events arrive only while the view
        // exists.
        mEventBus.unregister(this);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Colors">
    public int getDefaultPrimaryTextColor() {
        return getColorForAttribute(android.R.attr.textColorPrimary);
    }

    public int getDefaultSecondaryTextColor() {
        return getColorForAttribute(android.R.attr.textColorSecondary);
    }

    /**
     * Resolves the attribute through the current theme, following references, and returns the raw
     * data field.
     */
    private int getColorForAttribute(int attribute) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attribute, typedValue, true);
        return typedValue.data;
    }

    /**
     * A null status means the item is not in the collection, so the caller's default colour is
     * kept; otherwise the status's list bar colour is used.
     */
    public int parentColorForExistStatus(CollectionStatus coreItem, int defaultColor) {
        return coreItem != null ? getContext().getColor(coreItem.getListBarColorId()) : defaultColor;
    }

    public int childColorForExistStatus(CollectionStatus coreItem, int defaultColor) {
        return coreItem != null ? getContext().getColor(coreItem.getListBarColorId()) : defaultColor;
    }

    public void setHighLightedIfExists(boolean isParent, CoreSearchResult coreSearchResult, boolean isVariant, TextView... textViewsToHighlight) {
        setHighLightedWithAttribute(isParent, coreSearchResult, isVariant, android.R.attr.textColorPrimary, textViewsToHighlight);
    }

    public void setHighLightedIfExistsSecondary(boolean isParent, CoreSearchResult coreSearchResult, boolean isVariant, TextView... textViewsToHighlight) {
        setHighLightedWithAttribute(isParent, coreSearchResult, isVariant, android.R.attr.textColorSecondary, textViewsToHighlight);
    }

    /**
     * Resolves the theme default, asks the search result for its status against the database and
     * the current collection hash, and colours all the given views with the parent or child
     * colour. Needs onCreate to have run.
     */
    private void setHighLightedWithAttribute(boolean isParent, CoreSearchResult coreSearchResult, boolean isVariant, int attribute, TextView... textViewsToHighlight) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attribute, typedValue, true);
        int defaultTextColor = typedValue.data;

        CollectionStatus collectionStatus = coreSearchResult.getExistsStatus(mDatabase, isVariant, mPrefs.getCurrentCollectionHash());
        int color = 0;
        if (isParent) {
            color = parentColorForExistStatus(collectionStatus, defaultTextColor);
        }
        else {
            color = childColorForExistStatus(collectionStatus, defaultTextColor);
        }
        setTextColor(color, textViewsToHighlight);
    }

    /**
     * Varargs; with no views passed, nothing happens.
     */
    public void setTextColor(int color, TextView... textViewsToHighlight) {
        for (TextView textView : textViewsToHighlight) {
            textView.setTextColor(color);
        }
    }
    // </editor-fold>

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The settings and clear buttons and the toolbar may be absent and are null-checked
        // elsewhere; the recycler view and add button are used directly.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mAddAutoAddButton = (AddAutoAddButton) view.findViewById(R.id.addbutton);
        mSettingsButton = (AppCompatImageButton) view.findViewById(R.id.settingsButton);
        mClearQueueButton = view.findViewById(R.id.clearButton);
        mRootFrameLayout = (FrameLayout) view.findViewById(R.id.coreFragmentRoot);
        mBottomToolbar = (LinearLayout) view.findViewById(R.id.toolbar);

        mRecyclerView.setAdapter(mFlexibleAdapter);

        mLayoutManager = getNewLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        applyItemDecorations(mRecyclerView);

        // The fast scroller attaches itself to the recycler view and is not kept in a field.
        new RFastScroller(mRecyclerView, getActivity().getColor(R.color.textColorSecondary), getActivity().getColor(R.color.colorPrimary));

        // The isAdded check keeps a recreated view from adding the same header fragment a second
        // time.
        if ((this.mHeaderFragment != null) && (!this.mHeaderFragment.isAdded())) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.header, this.getHeaderFragment(), FRAGMENT_TAG_HEADER);
            fragmentTransaction.commit();
        }

        // Add hands the host the current checked results and the button's collection status; with
        // no listener, a toast reports the failure.
        mAddAutoAddButton.setAddButtonListener(new AddAutoAddButton.AddAutoAddButtonInterface() {
            @Override
            public void addButtonPushed(AddAutoAddButton button) {

                if ((mCoreFragmentListener != null)) {
                    mCoreFragmentListener.shouldAddSearchResultsFromCoreFragment(CoreFragment.this, getCheckedCoreSearchResults(), button.getCollectionStatus());
                }
                else {
                    Toast.makeText(getContext(),  "Error while adding: Code 6", Toast.LENGTH_LONG).show();
                }
            }

            public void addButtonOptionButtonPushed() {
                if (mCoreFragmentListener != null && mAddAutoAddButton != null) {
                    mCoreFragmentListener.shouldShowAddAutoCollectionStatusDialogFragment(mAddAutoAddButton);
                }
            }
        });

        // Loads the saved collection status before the refresh below, so the first button text
        // already reflects it.
        mAddAutoAddButton.setCollectionStatus(mPrefs.getAddAutoCollectionStatus());
        updateBottomBarAndButtonVisibility();
        // Registered only after the buttons exist, because onEvent updates the add button.
        mEventBus.register(this);

        if (mSettingsButton != null) {
            mSettingsButton.setOnClickListener(v -> handleSettingsButtonClick(this, v));
        }

        // Reports only the start of a user drag; flings and programmatic scrolls do not reach the
        // listener.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mCoreFragmentListener != null) {
                        mCoreFragmentListener.coreFragmentDidStartScrolling(CoreFragment.this);
                    }
                }
            }
        });
    }

    /**
     * Redraws every row without replacing data, for items changed in place, then refreshes the
     * toolbar.
     */
    public void reload() {
        mFlexibleAdapter.notifyDataSetChanged();
        updateBottomBarAndButtonVisibility();
    }

    @Subscribe
    public void onEvent(AddAutoAddButton.ChangeAddModeEvent event) {
        if (mAddAutoAddButton != null && mPrefs != null) {
            mAddAutoAddButton.setCollectionStatus(mPrefs.getAddAutoCollectionStatus());
        }
        updateAddButtonText();
    }


    /**
     * Replaces the adapter's rows without animation, then tells the expansion listener, since
     * replaced rows can change which sections are expanded.
     */
    public void updateDataSet(List<AbstractFlexibleItem> updatedDataset) {
        mFlexibleAdapter.updateDataSet(updatedDataset, false);
        if (getExpansionListener() != null) {
            getExpansionListener().fragmentDidChangeExpansionStatus();
        }
    }

    public void scrollToTop() {
        // Posted so the jump happens after any pending layout of new data.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(0);
            }
        });
    }

    // Implemented so that we know it's a fragment that can be resized
    @Override
    public Size getMinimumSizeDp() {
        // Smallest size, in dp, the resizing logic may give this fragment.
        return new Size(250, 100);
    }

    @Override
    public View getResizableView() {
        return getView();
    }
}
