/*
 * Comics version of barcode search: each new barcode becomes a series-search CoreSearchComics,
 * unless a search with that barcode is already listed. Accepted searches are appended and started
 * in the background, with this fragment as listener. An adapter shows one row per search,
 * reflecting whether it is still running, found nothing, found an exact match or found several.
 * Tapping a finished row opens either a results list or a detail fragment in the parent tab.
 */
package com.renvinia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchComics;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.util.CLZArrayAdapter;
import com.renvinia.javamobile.android.comics.R;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

public class AddAutoBarcodeSearchFragmentComics extends AddAutoBarcodeSearchFragment {
	
	@SuppressWarnings("unused") private final static String LOG = AddAutoBarcodeSearchFragmentComics.class.getSimpleName();
	
	@Inject private Injector mInjector;
	
	@Inject private InputMethodManager mInputMethodManager;
	
	private MyAdapter mArrayAdapter;
	
	// make sure no double barcode scans are in here.
	@Override
	protected void addCoreSearch(CoreSearch coreSearch) {
		// Duplicates are compared by barcode with StringUtils.equals, where two null barcodes
		// count as equal. Only a new barcode is appended and started.
		super.addCoreSearch(coreSearch);
		
		boolean alreadyInList = false;
		
		for (CoreSearch existingCoreSearch : getCoreSearches()) {
			if (StringUtils.equals(((CoreSearchComics) coreSearch).getBarcode(), ((CoreSearchComics) existingCoreSearch).getBarcode())) {
				alreadyInList = true;
				break;
			}
		}
		
		if (!alreadyInList) {
			getCoreSearches().add(coreSearch);
			coreSearch.startSearchingInBackground(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// Inflates this class's own layout without attaching it, and returns it in place of the
		// superclass's view.
		View view = inflater.inflate(R.layout.fragment_barcodesearch, container, false);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		mArrayAdapter = new MyAdapter(getActivity(), R.layout.search_barcode_listviewitem);
		getListView().setAdapter(mArrayAdapter);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while the parent tab is loading.
				if (!getParentTabFragment().isLoading()) {
					mInputMethodManager.hideSoftInputFromWindow(getListView().getWindowToken(), 0);
					CoreSearch coreSearch = (CoreSearch) mArrayAdapter.getItem(position);
					// A search with no results does nothing when tapped.
					if (coreSearch.getCoreSearchResults().size() != 0) {
						if (coreSearch.getCoreSearchResults().size() == 1) {
							CoreSearchResult singleResult = coreSearch.getCoreSearchResults().get(0);
							// A single result with children opens a list of its sub-results; a
							// single result without children opens the detail fragment.
							if (singleResult.hasChildren()) {
								AddAutoSearchResultsFragmentComics addAutoSearchResultsFragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
								addAutoSearchResultsFragment.setCoreSearchResultList(singleResult.getSubResults());
								getParentTabFragment().addFragment(AddAutoBarcodeSearchFragmentComics.this, addAutoSearchResultsFragment);
							} else {
								AddAutoDetailFragment addAutoDetailFragment = mInjector.getInstance(AddAutoDetailFragmentComics.class);
								addAutoDetailFragment.setCoreSearchResult(coreSearch.getCoreSearchResults().get(0));
								// Only this branch checks the parent for null before adding the
								// fragment.
								if (getParentTabFragment() != null) {
									getParentTabFragment().addFragment(AddAutoBarcodeSearchFragmentComics.this, addAutoDetailFragment);
								}
							}
						} else {
							// Several results open a list of all of them.
							AddAutoSearchResultsFragmentComics addAutoSearchResultsFragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
							addAutoSearchResultsFragment.setCoreSearchResultList(coreSearch.getCoreSearchResults());
							getParentTabFragment().addFragment(AddAutoBarcodeSearchFragmentComics.this, addAutoSearchResultsFragment);
						}
					}
				}
			}
		});
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		mArrayAdapter.setItems(getCoreSearches());
		
		if (getParentTabFragment() != null) {
			getParentTabFragment().updateButtons();
		}
		
		// Asks for the soft keyboard to be visible, so a barcode can be typed right away.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	@Override
	protected CoreSearch createSearch(String barcode) {
		// Linear search by barcode. For example, with "A" and "B" listed, a scan of "B" returns
		// null, and onBarcodeRead then shows the already-scanned message.
		boolean alreadyInList = false;
		for (int i = 0; i < getCoreSearches().size(); i++) {
			CoreSearchComics search = (CoreSearchComics) getCoreSearches().get(i);
			if (StringUtils.equals(search.getBarcode(), barcode)) {
				alreadyInList = true;
				break;
			}
		}
		
		CoreSearchComics coreSearchBarcode = null;
		
		if (!alreadyInList) {
			coreSearchBarcode = mInjector.getInstance(CoreSearchComics.class);
			coreSearchBarcode.setBarcode(barcode);
			// Barcode searches are sent as series searches.
			coreSearchBarcode.setQueryType(CoreSearchComics.QueryType.SERIES_SEARCH);
			
			addCoreSearch(coreSearchBarcode);
		}
		
		return coreSearchBarcode;
	}
	
	@Override
	public void refreshList() {
		// Passes the current list to the adapter again, because serviceDidAddSearchResults
		// replaces the list object.
		mArrayAdapter.setItems(getCoreSearches());
		mArrayAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds each CoreSearch to a row showing its state, its thumbnail and counts.
	 */
	private class MyAdapter extends CLZArrayAdapter<CoreSearch> {
		public MyAdapter(Context context, int layoutResID) {
			super(context, layoutResID);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent, final CoreSearch item) {
			TextView seriesTitleTextView = (TextView) convertView.findViewById(R.id.firstline);
			TextView barcodeTextView = (TextView) convertView.findViewById(R.id.barcodeline);
			TextView issueNumberTextView = (TextView) convertView.findViewById(R.id.issueumber);
			TextView releaseDateTextView = (TextView) convertView.findViewById(R.id.releasedate);
			
			setDefaultTextColor(seriesTitleTextView, issueNumberTextView);
			setDefaultTextColorSecondary(barcodeTextView, releaseDateTextView);
			
			CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.search_listviewitem_checkbox);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.search_thumb);
			
			// Loads the thumbnail asynchronously, with a placeholder until it arrives.
			Picasso.with(AddAutoBarcodeSearchFragmentComics.this.getContext()).load(item.getThumbURLString()).placeholder(R.drawable.cover_placeholder_thumb).into(thumb);
			
			checkBox.setChecked(item.isSelected());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setSelected(isChecked);
					getParentTabFragment().updateButtons();
				}
			});
			
			String searchQuery = item.getSearchQuery();
			
			// One of four row states is chosen: not yet searched, no results, exact match, or
			// several results.
			if (!item.didSearch()) {
				seriesTitleTextView.setText(searchQuery);
				barcodeTextView.setText("Searching");
				issueNumberTextView.setText("");
				releaseDateTextView.setText("");
			} else if (item.getCoreSearchResults().size() == 0) {
				seriesTitleTextView.setText(searchQuery);
				barcodeTextView.setText("No results");
				issueNumberTextView.setText("");
				releaseDateTextView.setText("");
			} else if (item.getExactMatch() != null) {
				CoreSearchResultComics result = (CoreSearchResultComics) item.getExactMatch();
				
				seriesTitleTextView.setText(result.getSeriesTitle());
				barcodeTextView.setText(searchQuery);
				issueNumberTextView.setText(result.getFullIssueNumber());
				releaseDateTextView.setText(result.getReleaseDate());
				
				// Marks the series title of an exact match through setHighLightedIfExists.
				setHighLightedIfExists(result, false, seriesTitleTextView);
			} else {
				seriesTitleTextView.setText("Multiple results\n" + searchQuery);
				
				// Counts the selected results. For example, 2 selected of 5 shows "2 out of 5
				// selected".
				int numSelected = 0;
				for (CoreSearchResult result : item.getCoreSearchResults()) {
					if (result.isSelected()) {
						numSelected++;
					}
				}
				
				barcodeTextView.setText(numSelected + " out of " + item.getCoreSearchResults().size() + " selected");
				issueNumberTextView.setText("");
				releaseDateTextView.setText("");
			}
			
			// The checkbox is always hidden after binding.
			checkBox.setVisibility(View.GONE);
			return convertView;
		}
	}
}
