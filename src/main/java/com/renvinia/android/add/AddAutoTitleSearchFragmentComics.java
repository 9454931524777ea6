/*
 * Drives a comic series title search screen: the search bar feeds an instant-search dropdown
 * through the adapter defined here, and pressing enter or choosing "show all" runs a full series
 * title search. Picking an instant result turns it into a core search result. A second path, fed
 * by setInstaSearchParameters and retried from onResume, fills the bar with a given title and runs
 * a series-details lookup by series ID. Its pending title and ID are cleared once that lookup
 * starts, and mIsInstaSearching stays set until a finished search yields items, whose first entry
 * is then expanded. onCreate picks the phone or tablet layout manager before the base onCreate
 * runs, and it reuses child fragments found by tag.
 */
package com.renvinia.android.add;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvinia.android.ComicPrefs;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchComics;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.edit.EditPrefillValues;
import com.renvinia.android.edit.EditPrefillValuesComics;
import com.renvinia.android.fragment.AddAutoDetailFragment;
import com.renvinia.android.iap.IapHelper;
import com.renvinia.android.search.CoreSearchParametersBase;
import com.renvinia.android.search.CoreSearchParametersSearchSeriesTitle;
import com.renvinia.android.search.CoreSearchParametersSeriesDetails;
import com.renvinia.android.search.InstantSearchResultComic;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.TextInputLayoutUtil;
import com.renvinia.javamobile.android.comics.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.inject.Inject;
import com.google.inject.Injector;

import jarjar.org.apache.commons.lang3.StringUtils;

import java.util.List;

import roboguice.inject.InjectView;

public class AddAutoTitleSearchFragmentComics extends AddAutoTabSingleSearchFragment<CoreSearchResultComics> {

    private CoreSearchResultsFragmentComics mCoreSearchFragmentComics;
    private AddAutoDetailFragmentComic mAddAutoDetailFragment;
    private @InjectView(tag="searchBar")
    EditText mSearchBar;
    
    private @Inject ComicPrefs mComicPrefs;
    private @Inject IapHelper mIapHelper;
    private @Inject Injector mInjector;

    private LayoutManager mLayoutManager;

    private @InjectView(tag="instantSearchRecyclerView") RecyclerView mInstantSearchRecyclerView;
    private @Inject InstantSearchHelper mInstantSearchHelper;

    /**
     * Title and series ID waiting for a lookup; tryInstaSearch nulls both after it starts, so each
     * pair is searched at most once.
     */
    private String mInstaSearchTitle;
    private String mInstaSearchID;
    /**
     * Set when a series-details lookup starts and cleared in coreSearchDidEnd only when results
     * are non-empty, so an empty result leaves it set for the next finished search.
     */
    private boolean mIsInstaSearching = false;

    /**
     * Does nothing until the view exists and a series ID is pending, and it keeps the values
     * stored meanwhile; e.g. parameters given before the view is created return early here and run
     * on the next onResume.
     */
    private void tryInstaSearch() {
        if (getView() == null || TextUtils.isEmpty(mInstaSearchID)) {
            return;
        }

        if (mSearchBar != null && !TextUtils.isEmpty(mInstaSearchTitle)) {
            // The enter action is detached around the programmatic text change and attached again
            // after it.
            detachEnterActionToTextView(mSearchBar);
            mSearchBar.setText(mInstaSearchTitle);
            // Puts the cursor at the end of the filled-in title.
            mSearchBar.setSelection(mInstaSearchTitle.length());

            attachEnterActionToTextView(mSearchBar);
        }

        mIsInstaSearching = true;

        // Series-details lookups hide the add-manually cell; search() turns it back on.
        setIncludeAddManuallyCell(false);

        final Context context = getContext();
        // Without a context nothing is searched, but the pending values below are still cleared.
        if (context != null) {
            CoreSearchComics coreSearch = mInjector.getInstance(CoreSearchComics.class);
            CoreSearchParametersBase params = new CoreSearchParametersBase(context, mIapHelper, mComicPrefs);
            coreSearch.setCoreSearchParameters(new CoreSearchParametersSeriesDetails(params, mInstaSearchID, mComicPrefs.getCurrentClzCurrency()));
            coreSearch.startSearchingInBackground(getContext(), this);
        }

        mInstaSearchTitle = null;
        mInstaSearchID = null;
    }

    public AddAutoTitleSearchFragmentComics() {
    }

    public void onResume() {
        super.onResume();

        // Retries a lookup whose parameters arrived while the view did not exist.
        tryInstaSearch();
    }

    @Override
    public void setInstaSearchParameters(String title, String seriesID) {
        // Stores the values before trying, so a call that returns early is picked up by onResume.
        super.setInstaSearchParameters(title, seriesID);
        mInstaSearchTitle = title;
        mInstaSearchID = seriesID;

        tryInstaSearch();
    }

    @Override
    AddSearchResultsServiceOptions getAddSearchResultsOptions(List<CoreSearchResult> checkedItems) {
       // Returns default options whatever items are checked.
       return new AddSearchResultsServiceOptions();
    }

    @Override
    LayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    CoreSearchResultsFragment<CoreSearchResultComics> getCoreSearchResultsFragment() {
        return mCoreSearchFragmentComics;
    }

    @Override
    AddAutoDetailFragment getAddAutoDetailFragment() {
        return mAddAutoDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout manager is chosen here, ahead of the base onCreate.
        if (determineLayout() == Layout.PHONE) {
            mLayoutManager = new PhoneLayoutManagerTitleComic();
        } else {
            mLayoutManager = new TabletLayoutManagerTitleComic();
        }
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation, the child fragments are found again by tag; new ones come from the
        // injector only when none exists.
        mCoreSearchFragmentComics = (CoreSearchResultsFragmentComics) fragmentManager.findFragmentByTag("FRAGMENT_TAG_RESULTS");
        if (mCoreSearchFragmentComics == null) {
            mCoreSearchFragmentComics = mInjector.getInstance(CoreSearchResultsFragmentComics.class);
        }

        mAddAutoDetailFragment = (AddAutoDetailFragmentComic)fragmentManager.findFragmentByTag("FRAGMENT_TAG_DETAIL");
        if (mAddAutoDetailFragment == null) {
            mAddAutoDetailFragment = mInjector.getInstance(AddAutoDetailFragmentComic.class);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachEnterActionToTextView(mSearchBar);
        // The adapter and layout manager are set before the helper is attached; the root view is
        // cast to FrameLayout, so the layout's root must be one.
        mInstantSearchRecyclerView.setAdapter(mInstantSearchAdapter);
        mInstantSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mInstantSearchHelper.attach((FrameLayout) view, mSearchBar, mInstantSearchRecyclerView, mInstantSearchAdapter);

        CoreSearchResultsFragmentComics coreSearchFragment = (CoreSearchResultsFragmentComics) getCoreSearchResultsFragment();
        if (coreSearchFragment != null) {
            coreSearchFragment.setFlipChildren(mComicPrefs.getAddAutoSortFlipped());
            coreSearchFragment.setExpansionListener(new CoreFragment.ExpansionListener() {
                @Override
                public void fragmentDidChangeExpansionStatus() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        ActivityCompat.invalidateOptionsMenu(activity);
                    }
                }
            });
        }

        TextInputLayout textLayout = view.findViewById(R.id.textInputLayout);
        TextInputLayoutUtil.Companion.addClearEndButton(textLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is detached together with the views it was attached to.
        mInstantSearchHelper.detach();
    }

    @Override
    protected void didEnterActionOnEditText(EditText editText) {
        // Closes the dropdown, then runs a full title search on the current text, even if that
        // text is empty.
        mInstantSearchHelper.forceHide();
        search(mSearchBar.getText().toString());
    }

    @Override
    protected EditPrefillValues getEditPrefillValues() {
        String titleText = mSearchBar.getText().toString();
        // Pre-fills manual entry with the typed title; the second value is left null.
        return new EditPrefillValuesComics(titleText, null);
    }

    @Override
    protected boolean shouldShowKeyboardOnFirstOpen() {
        // The keyboard opens only when no insta title is pending.
        return TextUtils.isEmpty(mInstaSearchTitle);
    }

    @Override
    protected EditText getPrimarySearchBox() {
        return mSearchBar;
    }

    @Override
    protected boolean shouldExpandSAYTResult() {
        return true;
    }

    /**
     * Both layout managers use the same layout resource and differ only in their splitter settings
     * ID.
     */
    private class TabletLayoutManagerTitleComic extends TabletLayoutManagerTitle {

        @Override
        String getAddAutoSplitterSettingsId() {
            return "SPLITTER_ID_TITLE_TABLET";
        }

        @Override
        int getLayoutResourceId() {
            return R.layout.add_title_search;
        }
    }

    private class PhoneLayoutManagerTitleComic extends PhoneLayoutManagerTitle {

        @Override
        String getAddAutoSplitterSettingsId() {
            return "SPLITTER_ID_TITLE_PHONE";
        }

        @Override
        int getLayoutResourceId() {
            return R.layout.add_title_search;
        }
    }

    private InstantSearchAdapter mInstantSearchAdapter = new InstantSearchAdapter<InstantSearchResultComic, InstantSearchResultViewHolderComics, InstantSearchAdapter.DefaultShowAllViewHolder>() {
        @Override
        public InstantSearchResultViewHolderComics getNewResultViewHolder(@NonNull ViewGroup parent) {
            return InstantSearchResultViewHolderComics.newInstantSearchViewHolder(parent);
        }

        @Override
        public DefaultShowAllViewHolder getNewShowAllViewHolder(@NonNull ViewGroup parent) {
            return DefaultShowAllViewHolder.newViewHolder(parent);
        }

        @Override
        public void didSelectResult(InstantSearchResultComic instantSearchResult) {
            hideKeyboard();
            mInstantSearchHelper.forceHide();

            if (getContext() != null) {
                // Turns the chosen instant result into a core search result, with this fragment as
                // receiver; nothing happens without a context.
                instantSearchResult.getCoreSearchResult(getContext(), AddAutoTitleSearchFragmentComics.this);
            }
        }

        @Override
        public void didSelectShowAll() {
            // "Show all" runs a search only for non-empty text, so an empty bar does nothing.
            if (mSearchBar.getText() != null && StringUtils.isNotEmpty(mSearchBar.getText().toString())) {
                mInstantSearchHelper.forceHide();
                search(mSearchBar.getText().toString());
            }
        }

        @Override
        public void bindShowAll(@NonNull DefaultShowAllViewHolder holder) {
            String query = mSearchBar.getText().toString();
            // Uses the bar's current text, e.g. typing "Batman" shows: Show all results for
            // "Batman".
            holder.mTextView.setText("Show all results for \"" + query + "\"");
        }

        @Override
        public void bindResult(@NonNull InstantSearchResultViewHolderComics holder, InstantSearchResultComic instantSearchResult) {
            holder.bindInstantSearchResult(instantSearchResult);
        }
    };

    private void search(String query) {
        // Full title searches show the add-manually cell, unlike series-details lookups.
        setIncludeAddManuallyCell(true);

        final Context context = getContext();
        if (context != null) {
            final CoreSearchParametersBase config = new CoreSearchParametersBase(context, getIAPHelper(), mComicPrefs);
            final CoreSearchParametersSearchSeriesTitle searchParameters = new CoreSearchParametersSearchSeriesTitle(config, query);

            final CoreSearchComics coreSearch = mInjector.getInstance(CoreSearchComics.class);
            coreSearch.setCoreSearchParameters(searchParameters);
            coreSearch.startSearchingInBackground(context, this);
        }
    }

    @Override
    public void coreSearchDidEnd(CoreSearch coreSearch, CLZResponse clzResponse) {
        super.coreSearchDidEnd(coreSearch, clzResponse);

        // E.g. a lookup returning 0 items leaves the flag set and the keyboard open; 1 or more
        // items clears it, expands the first item and hides the keyboard and dropdown.
        if (mIsInstaSearching) {
            if (getCoreSearchResultsFragment().getCoreItems().size() > 0) {
                mIsInstaSearching = false;
                getCoreSearchResultsFragment().expandFirstParent();
                hideKeyboard();
                mInstantSearchHelper.forceHide();
            }
        }
    }
}
