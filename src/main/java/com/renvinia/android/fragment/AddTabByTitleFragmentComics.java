/*
 * Implements the add-by-title tab, whose root fragment is the comics title search fragment. On
 * phones, the selection comes from the top fragment: the result shown on a detail page or the
 * checked search results. On tablets, it comes from the first search-results pane found among the
 * delegate's panes. addFragment and onBackStackChanged keep mLastCoreSearchResult in step with the
 * detail page on top, and results from the service are all marked unselected.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.mapsaurus.paneslayout.TabletFragmentDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddTabByTitleFragmentComics extends AddAutoTabFragment {

    private final static String LOG = AddTabByTitleFragmentComics.class.getSimpleName();

    /**
     * Holds the detail page's result while a detail fragment is on top, and null otherwise.
     */
    private CoreSearchResult mLastCoreSearchResult;
	/*
	 * 
	 * OVERIDDEN METHODS
	 * 
	 */
	@Override
	public Fragment getFragment() {
		return this;
	}

	@Override
	public boolean hasUnsavedChanges() {
		return false;
	}

	@Override
	public Class<? extends AddAutoSearchFragment> getRootFragmentClass() {
		return AddAutoTitleSearchFragmentComics.class;
	}

    @Override
    public boolean shouldEnableAddbuttons() {
        int addNumber = 0;
        boolean shouldEnable = false;
        // Phones enable the add buttons on a detail page or when results are checked; tablets
        // enable them only when results are checked.
        if(!this.isTablet()) {
        	addNumber = this.getSelectedCoreSearchResults().size();
            shouldEnable = this.getTopFragment() instanceof AddAutoDetailFragment || (addNumber > 0);
        } else {
        	addNumber = this.getSelectedCoreSearchResults().size();
        	shouldEnable = addNumber > 0;
        }

        return shouldEnable;
    }

	@Override
	public List<CoreSearchResult> getSelectedCoreSearchResults() {
		// On phones and unrecognised tablet delegates, a new list is returned; it is empty when
		// nothing applies.
		List<CoreSearchResult> ret = null;
		
		if(!this.isTablet()) {
			ret = new ArrayList<CoreSearchResult>();
			
			if(this.getTopFragment() instanceof AddAutoDetailFragment) {
				AddAutoDetailFragment detailPage = (AddAutoDetailFragment)this.getTopFragment();
				ret.add(detailPage.getCoreSearchResult());
			} else if(this.getTopFragment() instanceof AddAutoSearchResultsFragmentComics) {
				AddAutoSearchResultsFragmentComics resultsFragment = (AddAutoSearchResultsFragmentComics)this.getTopFragment();
				ret.addAll(resultsFragment.getCheckedSearchResults());
			}
		} else if(this.getPaneDelegate() instanceof TabletFragmentDelegate) {
			// only take search results from the search results pane
			ret = new ArrayList<CoreSearchResult>();
			TabletFragmentDelegate paneDelegate = (TabletFragmentDelegate)this.getPaneDelegate();
			// Panes are visited from index 0 upward until getFragment returns null, and the first
			// search-results pane's checked list is returned as-is. If there is no such pane, the
			// empty list is returned.
			int fragmentIndex=0;
			Fragment f = paneDelegate.getFragment(fragmentIndex);
			while(f!=null) {
				if(f instanceof AddAutoSearchResultsFragmentComics) {
					AddAutoSearchResultsFragmentComics searchFragment = (AddAutoSearchResultsFragmentComics)f;
					return searchFragment.getCheckedSearchResults();
				}
					
				fragmentIndex++;
				f = paneDelegate.getFragment(fragmentIndex);
			}
		} else {
			ret = new ArrayList<CoreSearchResult>();
		}
		
		return ret;
	}

	@Override
	public List<CoreSearch> getSelectedCoreSearches() {
		// The title tab returns null here rather than an empty list.
		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!this.isTablet()) {
            // On phones the buttons start enabled only when a detail page is on top; tablets leave
            // them as the base class set them.
            setAddButtonsEnabled(this.getTopFragment() instanceof AddAutoDetailFragment);
		}
	}

	/*
	 * 
	 * FRAGMENT METHODS
	 * 
	 */
    @Override
    public void addFragment(Fragment previousFragment, Fragment newFragment) {
    	// The base class adds the fragment first; then the last result tracks whether the new
    	// fragment is a detail page.
    	super.addFragment(previousFragment, newFragment);
    	
    	if(newFragment instanceof AddAutoDetailFragment) {
    		AddAutoDetailFragment detailFragment = (AddAutoDetailFragment)newFragment;
    		this.mLastCoreSearchResult = detailFragment.getCoreSearchResult();
    	} else {
    		this.mLastCoreSearchResult = null;
    	}
    }
    
    @Override
    public void onBackStackChanged() {
    	super.onBackStackChanged();
    	
    	// After back navigation, the last result is re-derived from whichever fragment is now on
    	// top.
    	if(this.getTopFragment() instanceof AddAutoDetailFragment) {
    		AddAutoDetailFragment detailFragment = (AddAutoDetailFragment)this.getTopFragment();
    		this.mLastCoreSearchResult = detailFragment.getCoreSearchResult();
    		
    	} else {
    		this.mLastCoreSearchResult = null;
    	}

    }
    
    @Override
    public void serviceDidAddSearchResults(List<CoreSearchResult> searchResults) {
    	// Every incoming result is deselected; nothing is forwarded and the buttons are not
    	// updated.
    	for(CoreSearchResult csr : searchResults) {
    		csr.setIsSelected(false);
    	}
    }

	/*
	 * 
	 * GETTERS / SETTERS
	 * 
	 */
    
    @Override
    public int getLastAddedCollectibleID() {
    	// This tab always reports 0.
    	return 0;
    }
    
	/*
	 * 
	 * LIFECYCLE
	 * 
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
