/*
 * Abstract base for an add tab fragment: it inflates the subclass's layout, shows a once-only
 * onboarding overlay on resume, and turns CoreSearch lifecycle callbacks into listener
 * notifications and error dialogs. onCreate must run first, because it fetches Prefs, AppConstants
 * and the other helpers from the application singleton that the error handling and layout managers
 * read. Dialog button listeners are kept in fields and rebound by tag in onCreate to dialogs
 * restored after recreation. Inner LayoutManager classes load splitter settings per id when the
 * view is created and save them back to Prefs when a drag ends.
 */
package com.renvinia.android.add;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.CLZApplication;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.enums.CollectionStatus;
import com.renvinia.android.fragment.AccountDialogFragment;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.renvinia.android.fragment.ThreeButtonDialogFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.interf.AddTab;
import com.renvinia.android.search.SearchResponse;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.FilePathHelper;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.view.DraggableSplitView;
import com.renvinia.android.view.DraggableSplitViewListener;

import java.util.List;

/**
 * Subclasses provide layout ids, onboarding details and tab state through the abstract methods;
 * the shared search, error and onboarding behaviour lives here.
 */
@Deprecated
public abstract class AddAutoTabFragment extends RoboORMSherlockFragment implements AddTab, CoreSearch.CoreSearchListener,
                                                                                    AccountDialogFragment.AccountDialogFragmentListener
{
    public abstract void activityAddedSearchResults(List searchResults);
    
    public abstract void clearSearchAndFocusKeyboard();

    public abstract Fragment getFragment();

    public abstract int getLayoutResourceId();

    /**
     * May stay null; coreSearchDidEnd and shouldAddSearchResults both check it before use.
     */
    protected AddAutoActivity.AddTabListener mAddTabListener;

    public abstract String getAddActionForAnalytics();

    public abstract String getAddTabTitle();

    public abstract int getNumberOfUnsavedBarcodeResults();

    public abstract boolean isInActionMode();

    public abstract boolean isLoading();

    public abstract boolean popBackStack();
    
    public abstract void willBecomeActive();

    public abstract void willBecomeInactive();

    /**
     * Filled in onCreate from the application instance and null before then.
     */
    private AppConstants mAppConstants;
    private Prefs mPrefs;
    private IapHelper mIapHelper;
    private FilePathHelper mFilePathHelper;

    /**
     * Returned by determineLayout to tell tablet orientations apart from every other screen.
     */
    public static enum Layout
    {
        TABLET_LANDSCAPE,
        TABLET_PORTRAIT,
        PHONE
    }

    private ViewGroup mOnboardingView = null;
    /**
     * Set on the first onResume that adds the overlay and never cleared, so a fragment instance
     * builds the overlay at most once, even if its view is recreated.
     */
    private boolean mDidAddOnboardingView = false;

    /**
     * These tags let onCreate find dialogs restored by the child fragment manager and reattach
     * their listeners.
     */
    private static final String FRAGMENT_TAG_INVALID_USER_ERROR = "FRAGMENT_TAG_INVALID_USER_ERROR";
    private static final String FRAGMENT_TAG_INVALID_LOGIN_ERROR = "FRAGMENT_TAG_INVALID_LOGIN_ERROR";
    private static final String FRAGMENT_TAG_INVALID_RIGHTS = "FRAGMENT_TAG_INVALID_RIGHTS";

    public abstract AddSearchResultsServiceOptions getAddSearchResultsOptions(List<CoreSearchResult> searchResults);
    
    /**
     * Looks the sheet up by tag among child fragments and does nothing when it is absent or of
     * another type; dismissing with state loss allowed avoids failing after state was saved.
     */
    public void dismissDetailSheet()
    {
        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag("SearchResultBottomSheetFragment");

        if (fragment instanceof SearchResultBottomSheetFragment)
        {
            ((SearchResultBottomSheetFragment)fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void didAddManually()
    {
        
    }

    /**
     * Closes the login dialog; no other state is updated here.
     */
    @Override
    public void didLoginSuccessfully(AccountDialogFragment fragment, CLZResponse response)
    {
        fragment.dismiss();
    }

    public AddAutoActivity.AddTabListener getAddTabListener()
    {
        return mAddTabListener;
    }

    public IapHelper getIAPHelper()
    {
        return mIapHelper;
    }

    /**
     * Maps the raw response code to a SearchResponse and picks one reaction, doing nothing while
     * the fragment is not added. An INVALID_TOKEN code is compared as a raw number, so it leads to
     * the same login dialog as INVALID_LOGIN; a code matching none of the branches shows the
     * response message in a plain error dialog.
     */
    public void handleResponseError(CLZResponse response)
    {
        SearchResponse searchResponse = SearchResponse.getResponseForCode(response.getResponseCode());

        if (isAdded()) {
            if (searchResponse == SearchResponse.INVALID_USER) {
                // Tagged so a restored dialog gets mOnInvalidUserErrorListener back; its positive
                // button opens the activity class from AppConstants.
                ThreeButtonDialogFragment.newInstance("Subscription required", "In order to use this online feature you need a valid subscription.", "Manage subscriptions", null, "Cancel", mOnInvalidUserErrorListener)
                        .show(getChildFragmentManager(), FRAGMENT_TAG_INVALID_USER_ERROR);
            } else if (searchResponse == SearchResponse.INVALID_LOGIN || response.getResponseCode() == SearchResponse.INVALID_TOKEN.getCode()) {
                ThreeButtonDialogFragment.newInstance("Not logged in", "Incorrect username/password combination", "Open login screen", null, "Cancel", mOnInvalidLoginErrorListener)
                        .show(getChildFragmentManager(), FRAGMENT_TAG_INVALID_LOGIN_ERROR);
            } else if (searchResponse == SearchResponse.INVALID_RIGHTS) {
                ThreeButtonDialogFragment.newInstance("Subscription required", "In order to use this online feature you need a valid subscription.", "Manage subscriptions", null, "Cancel", mOnInvalidRightsErrorListener)
                        .show(getChildFragmentManager(), FRAGMENT_TAG_INVALID_RIGHTS);
            } else if (searchResponse == SearchResponse.NO_CLZ_ACCOUNT_MATCHING_RECEIPT) {
                // Shown without a tag or listener, so nothing is rebound to it after recreation.
                ThreeButtonDialogFragment.newInstance("Error", "Can't search CLZ Core. To resolve this, please close the app, then restart.")
                        .show(getChildFragmentManager());
            } else if (searchResponse == SearchResponse.FREE_MODE_SEARCH_LIMIT_EXCEEDED) {
                // Opens the activity class from AppConstants for a result with request code 3813
                // instead of showing a dialog; skipped if the activity is null.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    startActivityForResult(new Intent(activity, mAppConstants.getIapActivityClass()), 3813);
                }
            } else {
                ThreeButtonDialogFragment.newInstance("Error", response.getResponseMessage()).show(getChildFragmentManager());
            }
        }
    }

    /**
     * Hides rather than removes the overlay; before the overlay is built this does nothing.
     */
    public void hideOnboardingView()
    {
        if (mOnboardingView != null) {
            mOnboardingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void navigateToSearchable()
    {

    }

    /**
     * Held in fields so onCreate can bind these same objects to dialogs restored under their tags.
     */
    private ThreeButtonDialogFragment.OnButtonClickListener mOnInvalidUserErrorListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener()
    {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            Intent intent = new Intent(getActivity(), mAppConstants.getIapActivityClass());
            startActivity(intent);
        }
    };

    /**
     * Same action as the invalid-user listener: open the activity class from AppConstants.
     */
    private ThreeButtonDialogFragment.OnButtonClickListener mOnInvalidRightsErrorListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener()
    {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            Intent intent = new Intent(getActivity(), mAppConstants.getIapActivityClass());
            startActivity(intent);
        }
    };

    private ThreeButtonDialogFragment.OnButtonClickListener mOnInvalidLoginErrorListener = new ThreeButtonDialogFragment.OnPositiveButtonClickListener()
    {
        @Override
        public void onPositiveButtonClicked(ThreeButtonDialogFragment dialog) {
            // Uses this fragment as the account listener, so a successful login ends in
            // didLoginSuccessfully, which dismisses the dialog.
            AccountDialogFragment fragment = new AccountDialogFragment();
            fragment.setAccountDialogFragmentListener(AddAutoTabFragment.this);
            fragment.show(getFragmentManager(), "FRAGMENT_TAG_ACCOUNT_DIALOG");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleResponseError needs mAppConstants and the layout managers need mPrefs, so these
        // must be set before either runs.
        mPrefs = CLZApplication.Companion.getInstance().getPrefs();
        mAppConstants = CLZApplication.Companion.getInstance().getAppConstants();
        mIapHelper = CLZApplication.Companion.getInstance().getIapHelper();
        mFilePathHelper = CLZApplication.Companion.getInstance().getFilePathHelper();

        // After recreation the child fragment manager may hold dialogs shown earlier; binding by
        // tag routes their button presses to this instance's listeners.
        ThreeButtonDialogFragment.bindListener(getChildFragmentManager(), FRAGMENT_TAG_INVALID_USER_ERROR, mOnInvalidUserErrorListener);
        ThreeButtonDialogFragment.bindListener(getChildFragmentManager(), FRAGMENT_TAG_INVALID_LOGIN_ERROR, mOnInvalidLoginErrorListener);
        ThreeButtonDialogFragment.bindListener(getChildFragmentManager(), FRAGMENT_TAG_INVALID_RIGHTS, mOnInvalidRightsErrorListener);

        // Reconnects a restored account dialog to this fragment when one is found under that tag.
        AccountDialogFragment dialogFragment = (AccountDialogFragment)getChildFragmentManager().findFragmentByTag("FRAGMENT_TAG_ACCOUNT_DIALOG");
        if (dialogFragment != null) {
            dialogFragment.setAccountDialogFragmentListener(this);
        }
    }

    public abstract String getOnboardingText();
    
    public abstract OnboardingViewAddable getFragmentForOnboarding();
    
    public abstract boolean shouldShowOnboardingView();
    
    public abstract int getOnboardingLayoutId();
    
    public abstract int getOnboardingLeftMarginDp();

    public abstract int getOnboardingTopMarginDp();

    @Override
    public void coreSearchDidStart(CoreSearch search)
    {
        // A search starting hides the onboarding hint.
        hideOnboardingView();
    }

    @Override
    public void coreSearchDidEnd(CoreSearch search, CLZResponse response)
    {
        // The selection change is reported on every end, whether the search succeeded or failed;
        // errors are handled afterwards.
        if (getAddTabListener() != null)
        {
            getAddTabListener().didChangeSelection(this);
        }

        if (response.isError())
        {
            handleResponseError(response);
        }
    }

    // You can override this to determine different layouts.
    public Layout determineLayout()
    {
        // Masks the size bits of screenLayout and compares them with XLARGE. For example an xlarge
        // screen held landscape gives TABLET_LANDSCAPE, a large screen in any orientation gives
        // PHONE, and an xlarge screen whose orientation is neither portrait nor landscape also
        // falls through to PHONE.
        if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) &&
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            return Layout.TABLET_LANDSCAPE;
        }
        else if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) &&
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            return Layout.TABLET_PORTRAIT;
        }

        return Layout.PHONE;
    }
    
    public void prepareSearchResultsForAdding(List<CoreSearchResult> searchResults)
    {
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume but builds the overlay only once, since the flag is set before
        // inflation. getView() must be non-null here, and the onboarding layout must contain views
        // with ids onboardingTextView and onboardingDismissButton.
        if (!mDidAddOnboardingView && shouldShowOnboardingView())
        {
            mDidAddOnboardingView = true;

            LayoutInflater inflater = LayoutInflater.from(getView().getContext());
            // Inflated against the root view only to get matching layout parameters; attaching is
            // left to the object from getFragmentForOnboarding.
            mOnboardingView = (ViewGroup) inflater.inflate(getOnboardingLayoutId(), (ViewGroup) getView(), false);
            TextView onboardingText = (TextView) mOnboardingView.findViewById(R.id.onboardingTextView);
            onboardingText.setText(getOnboardingText());

            TextView dismissButton = (TextView) mOnboardingView.findViewById(R.id.onboardingDismissButton);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The subclass hook runs before the overlay is hidden.
                    userDidDismissOnboardingView();
                    hideOnboardingView();
                }
            });

            // The receiver places the overlay using the two margins given by the subclass.
            getFragmentForOnboarding().addOnboardingView(mOnboardingView, getOnboardingLeftMarginDp(), getOnboardingTopMarginDp());
        }
    }

    public abstract void userDidDismissOnboardingView();
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void setAddTabListener(AddAutoActivity.AddTabListener addTabListener)
    {
        mAddTabListener = addTabListener;
    }

    @Override
    public void setBlockScanning(boolean blockScanning)
    {
        
    }

    @Override
    public void setInstaSearchParameters(String barcodeString, String notes)
    {

    }
    
    // Passes the results to the add tab listener, or shows an error toast when there is none.
    public void shouldAddSearchResults(List<CoreSearchResult> searchResults, CollectionStatus collectionStatus, AddSearchResultsServiceOptions options)
    {
        // Without a listener the results are dropped and only a long toast reports the error.
        if (mAddTabListener == null)
        {
            Toast.makeText(getContext(), "Error while adding: Code 2", Toast.LENGTH_LONG).show();
            return;
        }

        mAddTabListener.shouldAddSearchResults(searchResults, collectionStatus, options);
    }
    
    /**
     * Inner, not static, so it reads the enclosing fragment's mPrefs and resources and works only
     * after that fragment's onCreate. Splitter positions are loaded in onViewCreated and saved
     * when a drag ends, both under getAddAutoSplitterSettingsId.
     */
    public abstract class LayoutManager implements DraggableSplitViewListener
    {
        ViewGroup mRootViewGroup;
        ViewGroup mContentViewGroup;

        public abstract int getLayoutResourceId();
        public abstract String getAddAutoSplitterSettingsId();
        public abstract void showDetailsFragment();
        public abstract void showImageFullScreen(String string);
        public abstract void loadSearchResultInDetailsFragment(CoreSearchResult searchResult);

        public void onViewCreated(View view)
        {
            // The inflated layout must hold views with ids addAutoRoot and addAutoContent,
            // otherwise these fields are null.
            mRootViewGroup = (ViewGroup)view.findViewById(R.id.addAutoRoot);
            mContentViewGroup = (ViewGroup)view.findViewById(R.id.addAutoContent);

            // Settings may be null when none were saved for this id, so restoreSplitterPositions
            // overrides must accept null.
            Prefs.AddAutoSplitterSettings splitterSettings = mPrefs.getAddAutoSplitterSettingsForID(getAddAutoSplitterSettingsId());
            restoreSplitterPositions(splitterSettings);
        }

        public void restoreSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
        {

        }

        public void onViewDestroy()
        {

        }

        public void saveSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
        {

        }

        public boolean isInPortraitMode()
        {
            // Only portrait counts; landscape and undefined orientations both return false.
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        }

        public void setDragViews(DraggableSplitView splitView)
        {
            // Each handle is inflated with the split view as parent for layout parameters but not
            // attached; the split view receives it through its setter.
            View horizontalDragView = LayoutInflater.from(splitView.getContext()).inflate(R.layout.view_drag_horizontal, splitView, false);
            splitView.setHorizontalDragView(horizontalDragView);

            View verticalDragView = LayoutInflater.from(splitView.getContext()).inflate(R.layout.view_drag_vertical, splitView, false);
            splitView.setVerticalDragView(verticalDragView);
        }

        @Override
        public void onDraggableSplitViewDidStartDragging(DraggableSplitView view)
        {

        }

        @Override
        public void onDraggableSplitViewDidDrag(DraggableSplitView view)
        {

        }

        @Override
        public void onDraggableSplitViewDidEndDragging(DraggableSplitView view)
        {
            // Only the end of a drag saves: existing settings are loaded or fresh ones created,
            // the subclass writes its positions into them, and the result is stored back under the
            // same id.
            Prefs.AddAutoSplitterSettings splitterSettings = mPrefs.getAddAutoSplitterSettingsForID(getAddAutoSplitterSettingsId());

            if (splitterSettings == null)
            {
                splitterSettings = new Prefs.AddAutoSplitterSettings();
            }

            saveSplitterPositions(splitterSettings);

            mPrefs.setAddAutoSplitterSettingsForID(splitterSettings, getAddAutoSplitterSettingsId());
        }
    }

    public abstract class PhoneLayoutManager extends LayoutManager
    {
        @Override
        public void onViewCreated(View view)
        {
            super.onViewCreated(view);
        }
    }

    public abstract class TabletLayoutManager extends LayoutManager
    {
        DraggableSplitView mSplitView1;

        @Override
        public void onViewCreated(View view)
        {
            // Built before super.onViewCreated so restoreSplitterPositions overrides can already
            // use it; it is not added to any view here.
            mSplitView1 = new DraggableSplitView(view.getContext());
            mSplitView1.setListener(this);
            setDragViews(mSplitView1);
            super.onViewCreated(view);
        }

        @Override
        public void saveSplitterPositions(Prefs.AddAutoSplitterSettings splitterSettings)
        {
            super.saveSplitterPositions(splitterSettings);

            // Portrait and landscape keep separate values: a drag ending in portrait overwrites
            // only Spl1Portrait, leaving the landscape value as it was.
            if (isInPortraitMode())
            {
                splitterSettings.setSpl1Portrait(mSplitView1.getSplitPosition());
            }
            else
            {
                splitterSettings.setSpl1Landscape(mSplitView1.getSplitPosition());
            }
        }
    }
}
