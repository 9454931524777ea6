/*
 * Hosts a set of add tabs in a pager whose page order comes from getNewAddTabsForAddIndex(0), and
 * answers each tab's callbacks for loading, errors, cover images, manual adding and search results
 * to add. Results reach the bound AddSearchResultsService directly, or after a pre-fill screen
 * whose returned data is applied to them. A start that comes before the service connects waits in
 * mWaitingForService and runs on connect. When the service reports it is done, the last-added id
 * is recorded, every tab gets the processed results, and an after-adding pop-up may show. The
 * last-added id, the tab index and a pending pre-fill request survive recreation, and leaving
 * always returns RESULT_OK with the last-added id.
 */
package com.renvinia.android.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.add.AddResult;
import com.renvinia.android.add.AddSearchResultsService;
import com.renvinia.android.add.AddSearchResultsServiceOptions;
import com.renvinia.android.add.PreFillActivity;
import com.renvinia.android.add.PrefillActivityOptions;
import com.renvinia.android.add.PrefillData;
import com.renvinia.android.add.SearchResultBottomSheetFragment;
import com.renvinia.android.edit.EditActivity;
import com.renvinia.android.edit.EditPrefillValues;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.iap.License;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.service.BackgroundRoboService;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.PrefsKtKt;
import com.renvinia.android.view.DeactivatableViewPager;
import com.renvinia.databinding.ActivityAddautoBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The add screen: one pager page per add tab (cover, barcode, series, ...). The tabs report to
 * the activity through AddTabListener; search results they hand over are added to the database by
 * the bound AddSearchResultsService, after which the tabs are told and, unless switched off, a
 * pop-up offers to go to the collection or to add more.
 */
public abstract class AddAutoActivity extends RoboORMSherlockActivity implements AddSearchResultsService.AddSearchResultsServiceListener {

    /**
     * Key read from the edit screen's result in onActivityResult, and written into this screen's
     * own result by finishWithResult.
     */
    public static final String RESULT_EXTRA_LAST_ADDED_ID = "ACTIVITY_RESULT_LASTADDEDID";
    /**
     * Lets onCreate find a pop-up restored with a recreated screen and give it its listener again.
     */
    private static final String FRAGMENT_TAG_AFTER_ADDING = "FRAGMENT_TAG_AFTER_ADDING";
    private static final String FRAGMENT_TAG_SERVICE_DIALOG = "FRAGMENT_TAG_SERVICE_DIALOG";
    private static final String STATE_LAST_ADDED_ID = "STATE_LAST_ADDED_ID";
    private static final String STATE_CURRENT_TAB_INDEX = "STATE_CURRENT_TAB_INDEX";
    private static final String STATE_WAITING_FOR_PREFILL = "STATE_WAITING_FOR_PREFILL";
    /**
     * Keys inside the nested bundle saved under STATE_WAITING_FOR_PREFILL; onCreate reads all
     * three back together.
     */
    private static final String STATE_SEARCH_RESULTS = "STATE_SEARCH_RESULTS";
    private static final String STATE_COLLECTION_STATUS = "STATE_COLLECTION_STATUS";
    private static final String STATE_OPTIONS = "STATE_OPTIONS";

    /**
     * How the tabs talk to the activity that hosts them.
     */
    public interface AddTabListener {
        void didChangeSelection(AddTab addTab);
        void shouldShowLoading();
        void shouldHideLoading();
        void shouldShowFullCover(AddTab addTab, String imageUrl, @Nullable View fromView);
        void handleResponseError(CLZResponse response);
        void shouldAddSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions options);
        void shouldShowAddAutoCollectionStatusDialogFragment(View anchorView);
        void showAddManually(EditPrefillValues prefillValues);
        void didAddManually(AddTab addTab, int lastAddedId);
        void shouldShowLicensePopUp(License license);
    }

    /**
     * Index matches the pager position; entries may be swapped for fragments the fragment manager
     * restored, so the list always holds the fragments that actually show.
     */
    protected List<AddTab> mAddTabList = new ArrayList<>();
    /**
     * Pager position of the active tab; code that indexes mAddTabList with it first checks it is
     * below the list size.
     */
    protected int mCurrentTabIndex = 0;
    private ActivityAddautoBinding mBinding;
    private AddSearchResultsService mAddSearchResultsService;
    /**
     * Starts asked for while no service is bound; onServiceConnected runs them in the order they
     * were added.
     */
    private List<Runnable> mWaitingForService = new ArrayList<>();
    /**
     * Set only while the pre-fill screen is open; onActivityResult takes it and clears it, so it
     * runs at most once.
     */
    private java.util.function.Consumer<PrefillData> mWaitingForPrefill;
    // What mWaitingForPrefill adds, saved so that a recreated screen waits for the pre-fill result again.
    private Bundle mWaitingForPrefillState;
    /**
     * -1 until something is added; handed back unchanged in the result when nothing was added.
     */
    private int mLastAddedID = -1;
    private boolean mDidSearch = false;
    /**
     * Counts loading shows that are not yet matched by a hide, so nested searches keep the toast
     * until the last one ends.
     */
    private int mLoadingCount = 0;
    private Toast mLoadingToast;

    /**
     * Called with 0 in onCreate; the list order sets both the pager order and the fragment tags
     * the restore loop looks up.
     */
    public abstract List<AddTab> getNewAddTabsForAddIndex(int index);

    /**
     * Called by finishWithResult after the last-added id is put, so a subclass can add its own
     * extras to the same intent.
     */
    public abstract void addResultsToIntent(Intent intent);

    public abstract Class<? extends AddSearchResultsService> getAddSearchResultsServiceClass();

    public abstract String getCustomBackButtonText();

    /**
     * Null makes showAddManually do nothing.
     */
    @Nullable
    public abstract Class<?> getEditActivityClass();

    /**
     * Asked for the current tab on each add; null skips the pre-fill screen for that tab.
     */
    @Nullable
    public abstract Class<? extends PreFillActivity> getPreFillActivityClass(AddTab addTab);

    @Nullable
    public abstract PrefillActivityOptions getPrefillActivityOptions();

    /**
     * Used when no pre-fill screen shows, and when the pre-fill screen returns without data.
     */
    @Nullable
    public abstract PrefillData getPrefillData();

    /**
     * Null means no after-adding pop-up, even when the preference allows it.
     */
    @Nullable
    public abstract AfterAddingPopUpDialogFragment getNewAfterAddingPopUpDialogFragment();

    /**
     * The same text view later shows the service's progress string.
     */
    public abstract boolean getShouldShowAddByTextView();

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder must be the BackgroundServiceBinder of an AddSearchResultsService; any
            // other binder fails the casts.
            mAddSearchResultsService = (AddSearchResultsService) ((BackgroundRoboService.BackgroundServiceBinder) binder).getService();
            mAddSearchResultsService.setListener(AddAutoActivity.this);
            // The queue is copied and cleared before running, so it is empty afterwards whatever
            // the runnables do, and each queued start runs once.
            List<Runnable> waiting = new ArrayList<>(mWaitingForService);
            mWaitingForService.clear();
            for (Runnable runnable : waiting) {
                runnable.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // From here on, startAddingSearchResults queues again until a new connection comes.
            mAddSearchResultsService = null;
        }
    };

    private final AddTabListener mAddTabListener = new AddTabListener() {
        @Override
        public void didChangeSelection(AddTab addTab) {
        }

        @Override
        public void shouldShowLoading() {
            showLoading();
        }

        @Override
        public void shouldHideLoading() {
            hideLoading();
        }

        @Override
        public void shouldShowFullCover(AddTab addTab, String imageUrl, @Nullable View fromView) {
            // A null or empty URL opens nothing; otherwise the image opens only when some app can
            // handle ACTION_VIEW for it, which keeps startActivity from throwing.
            if (imageUrl == null || imageUrl.isEmpty()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(imageUrl));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }

        @Override
        public void handleResponseError(CLZResponse response) {
            // Counts down one loading; the count cannot drop below zero, so an error without an
            // earlier show leaves it at 0.
            hideLoading();
            String message = response != null ? response.getResponseMessage() : null;
            Toast.makeText(AddAutoActivity.this, message != null && !message.isEmpty() ? message : "Error while searching", Toast.LENGTH_LONG).show();
        }

        @Override
        public void shouldAddSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions options) {
            addSearchResults(searchResults, collectionStatus, options);
        }

        @Override
        public void shouldShowAddAutoCollectionStatusDialogFragment(View anchorView) {
        }

        @Override
        public void showAddManually(EditPrefillValues prefillValues) {
            Class<?> editActivityClass = getEditActivityClass();
            if (editActivityClass == null) {
                return;
            }
            Intent intent = new Intent(AddAutoActivity.this, editActivityClass);
            intent.putExtra(EditActivity.INTENT_EXTRA_EDIT_MODE, EditActivity.EditMode.ADD_MANUALLY);
            intent.putExtra(EditActivity.INTENT_EXTRA_PREFILL, prefillValues);
            // The edit screen's answer comes back in onActivityResult under
            // REQUEST_CODE_ADD_MANUALLY.
            startActivityForResult(intent, EditActivity.REQUEST_CODE_ADD_MANUALLY);
        }

        @Override
        public void didAddManually(AddTab addTab, int lastAddedId) {
            // Only records the id; the tab is told through didAddManually() in onActivityResult
            // instead.
            setLastAddedID(lastAddedId);
        }

        @Override
        public void shouldShowLicensePopUp(License license) {
            Toast.makeText(AddAutoActivity.this, "This feature needs an active subscription", Toast.LENGTH_LONG).show();
        }
    };

    // A field, so that a pop-up restored with a recreated screen gets it back (onCreate).
    private final AfterAddingPopUpDialogFragment.AfterAddingPopUpListener mAfterAddingPopUpListener = new AfterAddingPopUpDialogFragment.AfterAddingPopUpListener() {
        @Override
        public void viewMyCollectiblesPushed(AfterAddingPopUpDialogFragment fragment, boolean dontShowAgain) {
            // Turning the preference off stops addSearchResultsServiceDidFinish from showing the
            // pop-up on later adds.
            if (dontShowAgain) {
                PrefsKtKt.setShouldShowAddAutoAfterAddingPopUp(CLZApplication.Companion.getInstance().getPrefs(), false);
            }
            finishWithResult();
        }

        @Override
        public void addMoreCollectiblesPushed(AfterAddingPopUpDialogFragment fragment, boolean dontShowAgain) {
            // The screen stays open for more adding; only the preference may change.
            if (dontShowAgain) {
                PrefsKtKt.setShouldShowAddAutoAfterAddingPopUp(CLZApplication.Companion.getInstance().getPrefs(), false);
            }
        }
    };

    public AddTabListener getAddTabListener() {
        return mAddTabListener;
    }

    public ViewPager getViewPager() {
        // Valid only after onCreate has set mBinding.
        return mBinding.viewPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityAddautoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        if (savedInstanceState != null) {
            // Defaults match a fresh start: nothing added and the first tab.
            mLastAddedID = savedInstanceState.getInt(STATE_LAST_ADDED_ID, -1);
            mCurrentTabIndex = savedInstanceState.getInt(STATE_CURRENT_TAB_INDEX, 0);
            Bundle waitingForPrefill = savedInstanceState.getBundle(STATE_WAITING_FOR_PREFILL);
            if (waitingForPrefill != null) {
                // Search results read back from a saved state lack their injected dependencies.
                List<CoreSearchResult> searchResults = (List<CoreSearchResult>) waitingForPrefill.getSerializable(STATE_SEARCH_RESULTS);
                for (CoreSearchResult searchResult : searchResults) {
                    searchResult.injectDependecies(mInjector);
                }
                CollectionStatus collectionStatus = (CollectionStatus) waitingForPrefill.getSerializable(STATE_COLLECTION_STATUS);
                AddSearchResultsServiceOptions options = (AddSearchResultsServiceOptions) waitingForPrefill.getSerializable(STATE_OPTIONS);
                // A lambda cannot be saved, so it is built again from the saved results, status
                // and options.
                mWaitingForPrefill = prefillData -> startAddingSearchResults(searchResults, collectionStatus, options, prefillData);
                // Kept so that another save before the pre-fill answer stores the same request
                // again.
                mWaitingForPrefillState = waitingForPrefill;
            }
        }

        // Detail sheets of search results may grow up to the height of this screen.
        SearchResultBottomSheetFragment.SharedViewModel sheetViewModel = new ViewModelProvider(this).get(SearchResultBottomSheetFragment.SharedViewModel.class);
        // The root's height on every layout, e.g. top 0 and bottom 1800 give a maximum of 1800 px.
        mBinding.getRoot().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                sheetViewModel.setSheetMaxHeightPx(bottom - top));

        mBinding.customBackButtonTextView.setText(getCustomBackButtonText());
        mBinding.customBackButtonLayout.setOnClickListener(v -> finishWithResult());
        mBinding.addByTextView.setVisibility(getShouldShowAddByTextView() ? View.VISIBLE : View.GONE);

        // A recreated activity gets its restored tab fragments back from the fragment manager,
        // under the pager adapter's tags, before the current tab is told it becomes active.
        mAddTabList = getNewAddTabsForAddIndex(0);
        // The tag is FragmentPagerAdapter's own name for a page, "android:switcher:" plus the
        // pager id and the item id, which by default is the position.
        for (int i = 0; i < mAddTabList.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mBinding.viewPager.getId() + ":" + i);
            if (restored instanceof AddTab) {
                mAddTabList.set(i, (AddTab) restored);
            }
        }
        // Every tab reports to this activity before the pager creates any page.
        for (AddTab tab : mAddTabList) {
            wireAdditionalListeners(tab);
        }
        Fragment afterAddingPopUp = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_AFTER_ADDING);
        if (afterAddingPopUp instanceof AfterAddingPopUpDialogFragment) {
            ((AfterAddingPopUpDialogFragment) afterAddingPopUp).setListener(mAfterAddingPopUpListener);
        }

        DeactivatableViewPager viewPager = mBinding.viewPager;
        viewPager.setHorizontalScrollEnabled(false);
        // At least one, and as many as there are tabs, e.g. 4 tabs keep 4 pages on each side, so
        // switching tabs never destroys a tab fragment.
        viewPager.setOffscreenPageLimit(Math.max(1, mAddTabList.size()));
        // Only the current page is resumed; the other tab fragments stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no fragment under that page's tag.
                return mAddTabList.get(position).getFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull android.view.ViewGroup container, int position) {
                // For a page whose fragment the manager still holds, this returns that fragment
                // rather than the list entry.
                Object item = super.instantiateItem(container, position);
                // Restored fragments replace the fresh ones in the tab list.
                if (item instanceof AddTab && item != mAddTabList.get(position)) {
                    mAddTabList.set(position, (AddTab) item);
                    wireAdditionalListeners((AddTab) item);
                }
                return item;
            }

            @Override
            public int getCount() {
                return mAddTabList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mAddTabList.get(position).getAddTabTitle();
            }
        });
        mBinding.tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Switching from 0 to 2 makes tab 0 inactive, sets the index to 2 and makes tab 2
                // active; a repeated select of the same page only calls willBecomeActive again.
                if (position != mCurrentTabIndex && mCurrentTabIndex < mAddTabList.size()) {
                    mAddTabList.get(mCurrentTabIndex).willBecomeInactive();
                }
                mCurrentTabIndex = position;
                mAddTabList.get(position).willBecomeActive();
            }
        });
        // The pager reports no page change for the tab it already shows, so that tab is told here.
        if (viewPager.getCurrentItem() == mCurrentTabIndex) {
            mAddTabList.get(mCurrentTabIndex).willBecomeActive();
        }
        // With a restored index of 2 and the pager at 0, the check above is skipped and this fires
        // onPageSelected(2); as the position equals mCurrentTabIndex, only willBecomeActive runs.
        viewPager.setCurrentItem(mCurrentTabIndex, false);

        // BIND_AUTO_CREATE creates the service if needed; the connection arrives later through
        // mServiceConnection, so early adds are queued.
        bindService(new Intent(this, getAddSearchResultsServiceClass()), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LAST_ADDED_ID, mLastAddedID);
        outState.putInt(STATE_CURRENT_TAB_INDEX, mCurrentTabIndex);
        // Puts null when no pre-fill request is pending, so onCreate then restores none.
        outState.putBundle(STATE_WAITING_FOR_PREFILL, mWaitingForPrefillState);
    }

    @Override
    protected void onDestroy() {
        // Cleared before unbinding so the service no longer calls into this destroyed activity.
        if (mAddSearchResultsService != null) {
            mAddSearchResultsService.setListener(null);
        }
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PreFillActivity.REQUEST_CODE) {
            // Taken and cleared before it runs, so neither a second result nor a later save can
            // repeat the request.
            java.util.function.Consumer<PrefillData> waiting = mWaitingForPrefill;
            mWaitingForPrefill = null;
            mWaitingForPrefillState = null;
            // Backing out of the pre-fill screen adds nothing.
            if (waiting != null && resultCode == RESULT_OK) {
                // A result without data falls back to the subclass's prefill data.
                PrefillData prefillData = data != null ? (PrefillData) data.getSerializableExtra(PreFillActivity.RESULT_EXTRA_QUICKFILLDATA) : null;
                waiting.accept(prefillData != null ? prefillData : getPrefillData());
            }
            return;
        }
        // The edit screen answers an add with its request code as the result code; only a cancel
        // (back without saving) adds nothing.
        if (requestCode == EditActivity.REQUEST_CODE_ADD_MANUALLY && resultCode != RESULT_CANCELED && data != null) {
            // A missing extra reads as 0; only positive ids count as an add.
            int lastAddedId = data.getIntExtra(RESULT_EXTRA_LAST_ADDED_ID, 0);
            if (lastAddedId > 0) {
                setLastAddedID(lastAddedId);
                // The tab active now is told, not necessarily the one that opened the edit screen.
                if (mCurrentTabIndex < mAddTabList.size()) {
                    mAddTabList.get(mCurrentTabIndex).didAddManually();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A tab that handled back itself (a pushed detail, an open search) keeps the activity.
        if (mCurrentTabIndex < mAddTabList.size() && mAddTabList.get(mCurrentTabIndex).popBackStack()) {
            return;
        }
        // Leaving always goes through finishWithResult, so the caller gets the last-added id.
        finishWithResult();
    }

    /**
     * Every tab reports to this activity; subclasses add tab-specific listeners after calling
     * super.
     */
    public void wireAdditionalListeners(AddTab tab) {
        tab.setAddTabListener(mAddTabListener);
    }

    public void setLastAddedID(int lastAddedID) {
        mLastAddedID = lastAddedID;
    }

    public int getLastAddedID() {
        return mLastAddedID;
    }

    public boolean inTabletMode() {
        // 600 dp smallest width is the usual tablet threshold, e.g. a 411 dp wide phone gives
        // false.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean didSearch() {
        return mDidSearch;
    }

    public void setDidSearch(boolean didSearch) {
        mDidSearch = didSearch;
    }

    public void addSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus) {
        // Default service options for callers that give none.
        addSearchResults(searchResults, collectionStatus, new AddSearchResultsServiceOptions());
    }

    /**
     * Runs once the service is bound; the prefill data in force is applied to every added item.
     */
    public void addSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions options) {
        // Null or empty results open no pre-fill screen and start no service work.
        if (searchResults == null || searchResults.isEmpty()) {
            return;
        }
        // With "always show pre-fill" on, the pre-fill screen comes first; its add button returns
        // the prefill data the results are then added with (onActivityResult).
        Class<? extends PreFillActivity> preFillActivityClass = mCurrentTabIndex < mAddTabList.size() ? getPreFillActivityClass(mAddTabList.get(mCurrentTabIndex)) : null;
        if (preFillActivityClass != null && CLZApplication.Companion.getInstance().getPrefs().getAlwaysShowPreFill()) {
            mWaitingForPrefill = prefillData -> startAddingSearchResults(searchResults, collectionStatus, options, prefillData);
            mWaitingForPrefillState = new Bundle();
            // Copied into an ArrayList, which is serializable whatever list type the caller
            // passed.
            mWaitingForPrefillState.putSerializable(STATE_SEARCH_RESULTS, new ArrayList<>(searchResults));
            mWaitingForPrefillState.putSerializable(STATE_COLLECTION_STATUS, collectionStatus);
            mWaitingForPrefillState.putSerializable(STATE_OPTIONS, options);
            Intent intent = new Intent(this, preFillActivityClass);
            intent.putExtra(PreFillActivity.INTENT_EXTRA_OPTIONS, getPrefillActivityOptions());
            // The answer is handled in onActivityResult under PreFillActivity.REQUEST_CODE.
            startActivityForResult(intent, PreFillActivity.REQUEST_CODE);
            return;
        }
        startAddingSearchResults(searchResults, collectionStatus, options, getPrefillData());
    }

    /**
     * Runs the start now when the service is bound, otherwise queues it; the queued runnable reads
     * mAddSearchResultsService only when it runs, after the connection has set it.
     */
    private void startAddingSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions options, PrefillData prefillData) {
        Runnable start = () -> mAddSearchResultsService.startWithSearchResults(searchResults, collectionStatus, options, prefillData);
        if (mAddSearchResultsService != null) {
            start.run();
        } else {
            mWaitingForService.add(start);
        }
    }

    /**
     * RESULT_OK even when nothing was added, in which case the id is -1.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra(RESULT_EXTRA_LAST_ADDED_ID, mLastAddedID);
        addResultsToIntent(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showLoading() {
        // Only the first show creates a toast; later shows just raise the count.
        mLoadingCount++;
        if (mLoadingToast == null) {
            mLoadingToast = Toast.makeText(this, "Searching...", Toast.LENGTH_SHORT);
            mLoadingToast.show();
        }
    }

    private void hideLoading() {
        // Floors the count at 0, e.g. two shows and three hides leave 0 rather than -1.
        mLoadingCount = Math.max(0, mLoadingCount - 1);
        if (mLoadingCount == 0 && mLoadingToast != null) {
            mLoadingToast.cancel();
            mLoadingToast = null;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="AddSearchResultsServiceListener">
    @Override
    public void addSearchResultsService(@NonNull AddSearchResultsService service, int progress, @NonNull String addAutoProgressString) {
        // Only the text is shown; the progress number is not used here.
        mBinding.addByTextView.setText(addAutoProgressString);
    }

    @Override
    public void addSearchResultsServiceShouldPresentFragment(@NonNull AddSearchResultsService service, @NonNull DialogFragment fragment) {
        fragment.show(getSupportFragmentManager(), FRAGMENT_TAG_SERVICE_DIALOG);
    }

    @Override
    public void addSearchResultsServiceDidStart(@NonNull AddSearchResultsService service, int count) {
        // Matched by the hideLoading at the start of addSearchResultsServiceDidFinish.
        showLoading();
    }

    @Override
    public void addSearchResultsServiceDidFinish(@NonNull AddSearchResultsService service, @NonNull AddResult result) {
        hideLoading();
        // Clears the progress text whether the add worked or not.
        mBinding.addByTextView.setText("");
        // On error only the message shows: no last-added id, no notice to the tabs and no pop-up.
        if (result.isError()) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }

        // The result's collectible wins; failing that the service's id counts if it is positive,
        // e.g. no collectible and an id of 0 leave mLastAddedID unchanged.
        Collectible collectible = result.getCollectible();
        if (collectible != null) {
            setLastAddedID(collectible.getId());
        } else if (service.getLastAddedCollectibleID() > 0) {
            setLastAddedID(service.getLastAddedCollectibleID());
        }

        List<CoreSearchResult> processed = service.getProcessedSearchResults();
        // Every tab gets the processed results, not only the active one.
        for (AddTab tab : mAddTabList) {
            tab.activityAddedSearchResults(processed);
        }

        int numberAdded = service.getAddedCollectibles().size();
        Prefs prefs = service.prefs;
        // The pop-up needs at least one added collectible and the preference still on.
        if (numberAdded > 0 && PrefsKtKt.getShouldShowAddAutoAfterAddingPopUp(prefs)) {
            AfterAddingPopUpDialogFragment popUp = getNewAfterAddingPopUpDialogFragment();
            if (popUp != null) {
                popUp.setNumberOfCollectibles(numberAdded);
                popUp.setListener(mAfterAddingPopUpListener);
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Showing after the state is saved would throw; the pop-up is then skipped, not
                // delayed.
                if (!fragmentManager.isStateSaved()) {
                    popUp.show(fragmentManager, FRAGMENT_TAG_AFTER_ADDING);
                }
            }
        }
    }

    @Override
    public boolean addSearchResultsServiceCanAddNextResult() {
        // Checked by the service before each next result, so adding stops once this screen is
        // finishing.
        return !isFinishing();
    }
    // </editor-fold>
}
