/*
 * Implements the add-by-barcode tab, whose root fragment is the comics barcode search fragment. On
 * the phone delegate without a drawer, selected results come from whichever fragment is on top of
 * the stack; with any other delegate, they come from the barcode search in the menu fragment. The
 * add buttons are enabled on the detail page or whenever at least one result is selected. Results
 * delivered by the service are handed to the barcode search fragment before the buttons are
 * updated.
 */
package com.renvinia.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchResult;
import com.mapsaurus.paneslayout.NoDrawerPhoneFragmentDelegate;

import java.util.ArrayList;
import java.util.List;

public class AddTabByBarcodeFragmentComics extends AddAutoTabFragment {

    private final static String LOG = AddTabByBarcodeFragmentComics.class.getSimpleName();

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
	public boolean isAddAuto() {
		return true;
	}

	@Override
	public boolean hasUnsavedChanges() {
		return false;
	}

	@Override
	public Class<? extends AddAutoSearchFragment> getRootFragmentClass() {
		return AddAutoBarcodeSearchFragmentComics.class;
	}

	@Override
	public List<CoreSearchResult> getSelectedCoreSearchResults() {
		// A new list is built on each call; it stays empty when the top fragment matches none of
		// the branches.
		List<CoreSearchResult> coreSearchResultList = new ArrayList<CoreSearchResult>();
		
		if(this.getPaneDelegate() instanceof NoDrawerPhoneFragmentDelegate) {
			if(this.getTopFragment() instanceof AddAutoDetailFragment) {
				AddAutoDetailFragment currentFragment = (AddAutoDetailFragment)this.getTopFragment();
				// On a detail page, the single shown result is the selection.
				coreSearchResultList.add(currentFragment.getCoreSearchResult());
			} else if(this.getTopFragment() instanceof AddAutoSearchResultsFragmentComics) {
				AddAutoSearchResultsFragmentComics searchFragment = (AddAutoSearchResultsFragmentComics)getTopFragment();
				// On the results list, only checked results count.
				coreSearchResultList.addAll(searchFragment.getCheckedSearchResults());
			} else if(this.getTopFragment() instanceof AddAutoBarcodeSearchFragmentComics) {
				// we're at the barcode search level so added comics will be on the AddAutoBarcodeSearchFragmentComics
				AddAutoBarcodeSearchFragmentComics barcodeSearchFragment = (AddAutoBarcodeSearchFragmentComics)this.getTopFragment();
				coreSearchResultList.addAll(barcodeSearchFragment.getSelectedCoreSearchResults());
			}
		} else {
			// Outside the phone delegate, the menu fragment must be the barcode search fragment,
			// or this cast fails.
			AddAutoBarcodeSearchFragmentComics barcodeSearchFragment = (AddAutoBarcodeSearchFragmentComics)getMenuFragment();
			coreSearchResultList.addAll(barcodeSearchFragment.getSelectedCoreSearchResults());
		}
		
		return coreSearchResultList;
	}

	@Override
	public List<CoreSearch> getSelectedCoreSearches() {
		
		// Searches always come from the menu fragment, whatever the pane delegate.
		AddAutoBarcodeSearchFragmentComics barcodeSearchFragment = (AddAutoBarcodeSearchFragmentComics)this.getMenuFragment();
		return barcodeSearchFragment.getSelectedCoreSearches();
	}

    @Override
    public boolean shouldEnableAddbuttons() {
    	// The full selection list is built here only to count it.
    	List<CoreSearchResult> coreSearchResultList = this.getSelectedCoreSearchResults();
    	int addNumber = coreSearchResultList.size();
        
        // A detail page enables the add buttons even when the count is zero.
        return this.getTopFragment() instanceof AddAutoDetailFragment || (addNumber > 0);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // forwards the results to the barcode search fragment and updates the add buttons
    @Override
    public void serviceDidAddSearchResults(List<CoreSearchResult> searchResults) {
    	 AddAutoBarcodeSearchFragmentComics barcodeSearchFragment = (AddAutoBarcodeSearchFragmentComics)this.getMenuFragment();
    	 // Results are forwarded first, so that updateButtons counts them.
    	 barcodeSearchFragment.serviceDidAddSearchResults(searchResults);
    	 
    	 this.updateButtons();
    }

    /*
     * 
     * LIFECYCLE
     * 
     */

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
