/*
 * Lists comic search results, each row showing a thumbnail, a selection checkbox, series title,
 * issue number and release date. Tapping a result that has children pushes a new instance of this
 * fragment onto the parent tab with the sub-results, fetching them first when the list is empty.
 * Tapping a leaf result pushes AddAutoDetailFragmentComics. Selection changes made through the
 * checkbox or the thumbnail are written to the result object, and the parent tab is asked to
 * update its buttons and refresh its lists. The sort menu item reverses the row order.
 */
package com.renvinia.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvinia.CLZStringUtils;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.database.Database;
import com.renvinia.android.util.CLZArrayAdapter;
import com.renvinia.javamobile.android.comics.R;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class AddAutoSearchResultsFragmentComics extends AddAutoSearchResultsFragment
{
	private final static String LOG = AddAutoSearchResultsFragmentComics.class.getSimpleName();

	@Inject
	private Database mDatabase;
	@Inject
	private Injector mInjector;

	private MyAdapter mListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Without this call the fragment's onCreateOptionsMenu is not invoked, so the sort item
		// would never appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void refreshList()
	{
		// Depends on onViewCreated having created the adapter; calling it earlier fails on the
		// null field.
		mListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		mListAdapter = new MyAdapter(getActivity(), R.layout.searchresults_listviewitem);
		// mCoreSearchResultList comes from the superclass and is expected to be set through
		// setCoreSearchResultList before the view is created.
		mListAdapter.setItems(mCoreSearchResultList);
		mListView.setAdapter(mListAdapter);
		mListView.setFastScrollEnabled(true);
		
		// The cast assumes the host is AddAutoActivity. In tablet mode, single-choice mode keeps
		// the tapped row checked.
		if(((AddAutoActivity) getActivity()).inTabletMode())
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				CoreSearchResult coreSearchResult = mListAdapter.getItem(position);
				
				if(coreSearchResult.hasChildren())
				{
					// An empty sub-result list counts as not yet fetched. The listener brackets
					// the fetch with the loading screen and builds the child fragment only when
					// the fetch finishes.
					if(coreSearchResult.getSubResults().size() == 0)
					{
						coreSearchResult.fetchResultSearch(new CoreSearchResult.CoreSearchResultDetailListener() {
							@Override
							public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult) {
								getParentTabFragment().showLoadingScreen();
							}
							
							@Override
							public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult) {
								getParentTabFragment().hideLoadingScreen();
								
								// Getting the instance from the Guice injector fills its @Inject
								// fields. addFragment receives both this fragment and the new one.
								AddAutoSearchResultsFragmentComics fragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
								fragment.setCoreSearchResultList(coreSearchResult.getSubResults());
								getParentTabFragment().addFragment(AddAutoSearchResultsFragmentComics.this, fragment);
							}
						});
					}
					else
					{
						AddAutoSearchResultsFragmentComics fragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
						fragment.setCoreSearchResultList(coreSearchResult.getSubResults());
						getParentTabFragment().addFragment(AddAutoSearchResultsFragmentComics.this, fragment);
					}
				}
				else
				{
					AddAutoDetailFragmentComics fragment = mInjector.getInstance(AddAutoDetailFragmentComics.class);
					fragment.setCoreSearchResult(coreSearchResult);
					getParentTabFragment().addFragment(AddAutoSearchResultsFragmentComics.this, fragment);
				}
			}
		});
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.addautosearchresultscomic, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		
		switch(item.getItemId())
		{
			case R.id.menu_sort:
				List<CoreSearchResult> searchResults = mListAdapter.getItems();
				// Reverses the list returned by getItems in place, so a second tap brings back the
				// original order.
				Collections.reverse(searchResults);
				mListAdapter.notifyDataSetChanged();
				
				ret = true;
				break;
		}

		return ret;
	}

	private class MyAdapter extends CLZArrayAdapter<CoreSearchResult>
	{
		public MyAdapter(Context context, int layoutResID) {
			super(context, layoutResID);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final CoreSearchResult item) {
			// Assumes every item in this adapter is a CoreSearchResultComics; any other type
			// throws ClassCastException here.
			final CoreSearchResultComics result = (CoreSearchResultComics) item;

			TextView issuenumber = (TextView) convertView.findViewById(R.id.issueumber);
			TextView releaseDate = (TextView) convertView.findViewById(R.id.releasedate);
			TextView seriesTitle = (TextView) convertView.findViewById(R.id.seriestitle);
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.searchresults_checkbox);
			ImageView thumb = (ImageView) convertView.findViewById(R.id.search_thumb);

			// Picasso loads the image in the background and shows the placeholder until it
			// arrives.
			Picasso.with(AddAutoSearchResultsFragmentComics.this.getContext()).load(item.getThumbURLString()).placeholder(R.drawable.cover_placeholder_thumb).into(thumb);

			// Removing the listener first keeps setChecked on a recycled row from firing the
			// previous row's listener with the wrong result.
			checkBox.setOnCheckedChangeListener(null);
			checkBox.setChecked(result.isSelected());
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					result.setIsSelected(isChecked);
					getParentTabFragment().updateButtons();
					getParentTabFragment().refreshLists();
				}
			});

			thumb.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Toggles the stored selection, for example from unselected to selected.
					boolean isSelected = false;
					if(!result.isSelected()) {
						isSelected = true;
					}

					result.setIsSelected(isSelected);
					// When the state changes, setChecked fires the checkbox listener set above,
					// which repeats the same selection and refresh calls.
					checkBox.setChecked(isSelected);
					getParentTabFragment().updateButtons();
					getParentTabFragment().refreshLists();
				}
			});

			seriesTitle.setText(result.getSeriesTitle());
			issuenumber.setText(result.getFullIssueNumber());
			// An issue date of "0" is shown as an empty field.
			if(CLZStringUtils.equals("0", result.getIssueDate())) {
				releaseDate.setText(null);
			} else {
				releaseDate.setText(result.getIssueDate());
			}

			// Uses a non-exact database match. It runs for every row bind, so each visible row
			// costs one lookup.
			setHighLightedIfExists(item, false, seriesTitle, issuenumber);
			setHighLightedIfExistsSecondary(item, false, releaseDate);

			return convertView;
		}
	}
}
