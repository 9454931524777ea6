/*
 * Runs a comic series title search with two lists stacked in one frame: suggestions from
 * InstantSearchManager as the user types, and a ListView of full search results. Each text change
 * sets mInstantSearchResults, and updateListViews then attaches the RecyclerView overlay to
 * mListsContainer or detaches it. The search button, the keyboard action and the "show all" row
 * call createSearch, which starts a CoreSearchComics through addCoreSearch; coreSearchDidEnd then
 * fills the ListView adapter. Tapping a full result or a suggestion hands a results or detail
 * fragment to the parent tab fragment. mInstantSearchResults is shared by the text watcher, the
 * list touch listener, updateListViews and the recycler adapter.
 */
package com.renvinia.android.fragment;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinia.CLZStringUtils;
import com.renvinia.CLZUtils;
import com.renvinia.R;
import com.renvinia.android.ComicPrefs;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.CoreSearchComics;
import com.renvinia.android.CoreSearchResult;
import com.renvinia.android.CoreSearchResultComics;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.database.Database;
import com.renvinia.android.search.InstantSearchManager;
import com.renvinia.android.search.InstantSearchResult;
import com.renvinia.android.search.InstantSearchResultComic;
import com.renvinia.android.util.CLZArrayAdapter;
import com.renvinia.android.util.CLZSnackBar;
import com.renvinia.android.util.ConnectivityTester;
import com.renvinia.android.view.DividerItemDecoration;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.ListUtils;
import org.apache.commons.lang3.StringUtils;

import roboguice.inject.InjectView;

public class AddAutoTitleSearchFragmentComics extends AddAutoSearchFragment
{
  private static final String LOG = AddAutoTitleSearchFragmentComics.class.getSimpleName();

	/**
	 * Adapter for the full-results ListView, created in onViewCreated; refreshList and
	 * coreSearchDidEnd dereference it, so they must run after the view exists.
	 */
	private MyAdapter mArrayAdapter;
	/**
	 * Null until the first search is added, then set by both addCoreSearch and coreSearchDidEnd.
	 */
	private CoreSearch mCurrentCoreSearch;
	/**
	 * Kept on the fragment, not the view, so onViewCreated can put the last results back into a
	 * freshly created adapter.
	 */
	private List<CoreSearchResult> mCurrentSearchResults;

	/**
	 * Its text feeds both the trimmed instant search and the untrimmed full search in
	 * createSearch.
	 */
	@InjectView(tag="addauto_searchbar1")
	private EditText mSearchBar;
	
	/**
	 * Its top and height decide where positionInstantSearch places the suggestion overlay.
	 */
	@InjectView(tag="searchBarContainer")
	private ViewGroup mSearchBarContainer;

	@InjectView(tag="addauto_searchbutton")
	private Button mSearchButton;
	
	/**
	 * Suggestion overlay; it sits inside mListsContainer only while mInstantSearchResults has
	 * entries.
	 */
	@InjectView(tag="recyclerView")
	private RecyclerView mRecyclerView;

	@Inject
	private ComicPrefs mPrefs;

	@Inject
	private InputMethodManager mInputMethodManager;
	
	@Inject
  private InstantSearchManager mInstantSearchManager;

	@Inject
	private Injector mInjector;

	@Inject
	private ConnectivityTester mConnectivityTester;

  @Inject
  private Database mDatabase;

	@InjectView(tag = "listsContainer")
	private FrameLayout mListsContainer;

	@InjectView(tag = "addauto_searchlistview")
	private ListView mListView;
	
	/**
	 * Null or empty means no suggestions and no overlay; otherwise InstantSearchAdapter shows one
	 * extra "show all" row in front of these entries.
	 */
	private List<InstantSearchResult> mInstantSearchResults;

	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_titlesearch, container, false);
	}

	@Override
	protected void addCoreSearch(CoreSearch inSearch)
	{
		// Stores the search and starts it with this fragment as listener, then moves focus off the
		// search bar to the result list.
		super.addCoreSearch(inSearch);

		mCurrentCoreSearch = inSearch;
		inSearch.startSearchingInBackground(this);

		mListView.requestFocus();
		// Re-applies the parent's current menu fragment after a new search is added.
		getParentTabFragment().setMenuFragment(getParentTabFragment().getMenuFragment());
	}
	
  @Override
	public void onLowMemoryForcedImplementation()
	{
		// Only the current search holds result memory here, so it is the only one asked to free
		// memory.
		if (mCurrentCoreSearch != null)
		{
			mCurrentCoreSearch.freeMemory();
		}
	}

	@Override
	public List<CoreSearch> getCoreSearches()
	{
		// Returns a new list holding zero or one search, so changing it does not affect this
		// fragment.
		List<CoreSearch> outCoreSearchConnections = new ArrayList<>();

		if (mCurrentCoreSearch != null)
		{
			outCoreSearchConnections.add(mCurrentCoreSearch);
		}

		return outCoreSearchConnections;
	}

	public List<CoreSearchResult> getSelectedCoreSearchResults()
	{
		// Precondition: a search must have been added first, because mCurrentCoreSearch is
		// dereferenced without a null check.
		return mCurrentCoreSearch.getCheckedSearchResults();
	}

	@Override
	public void refreshList()
	{
		mArrayAdapter.notifyDataSetChanged();
	}

    // --------------------------------------------------------------------------------------------
    // UI stuff
    // --------------------------------------------------------------------------------------------

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
        super.onViewCreated(view, savedInstanceState);

        // The layout inflates the overlay inside the container, so it is detached at once and
        // re-attached by updateListViews only when suggestions exist; its XML layout params stay
        // with it for positionInstantSearch.
        mListsContainer.removeView(mRecyclerView);

        // Repositions the overlay on every layout pass of the root view, since sizes read before
        // the first layout are zero; onDestroyView removes this listener.
        getView().addOnLayoutChangeListener(mOnLayoutChangeListener);

        mSearchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The connectivity check comes first, so no search is created while offline, even
                // with text present.
                if (!mConnectivityTester.isConnected())
                {
                    CLZSnackBar.showSnackBar(getActivity(), "Not connected", Toast.LENGTH_SHORT);
                    return;
                }

                // Empty text is ignored without a message, and the keyboard is hidden before the
                // search starts.
                if (mSearchBar.getText() != null && StringUtils.isNotEmpty(mSearchBar.getText().toString()))
                {
                    mInputMethodManager.hideSoftInputFromWindow(mSearchBar.getWindowToken(), 0);

                    createSearch();
                }
            }
        });

        mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
            {
                boolean consumed = false;

                // Matches the IME search action or a hardware Enter press on key down; an Enter
                // key-up event with another action id falls through unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    if (!mConnectivityTester.isConnected())
                    {
                        CLZSnackBar.showSnackBar(getActivity(), "Not connected", Toast.LENGTH_SHORT);

                        consumed = true;

                        return consumed;
                    }

                    if (mSearchBar.getText() != null && StringUtils.isNotEmpty(mSearchBar.getText().toString()))
                    {
                        mInputMethodManager.hideSoftInputFromWindow(mSearchBar.getWindowToken(), 0);

                        createSearch();
                    }

                    // Consumed even when the text is empty, so the editor does not run its default
                    // action for this key.
                    consumed = true;
                }
                return consumed;
            }
        });

        // Expands the parent's menu fragment on press; returning false lets the EditText still
        // handle the touch for focus and cursor placement.
        mSearchBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    getParentTabFragment().expandMenuFragment();
                }
                return false;
            }
        });

        mArrayAdapter = new MyAdapter(getActivity(), com.renvinia.javamobile.android.comics.R.layout.search_listviewitem);
        mListView.setAdapter(mArrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps are ignored while the parent shows its loading screen, so a second tap
                // cannot stack another fragment during a fetch.
                if (getParentTabFragment().isLoading())
                {
                    return;
                }

                final CoreSearchResult result = mArrayAdapter.getItem(position);
                // Three cases: a result with children already loaded opens a results fragment
                // directly, one with children not yet loaded fetches them first, and a leaf opens
                // the detail fragment.
                if (result.hasChildren())
                {
                    // An empty sub-result list on a result that reports children means its
                    // children have not been fetched yet.
                    if (result.getSubResults().size() == 0)
                    {
                        // need to do extra lookup
                        result.fetchResultSearch(new CoreSearchResult.CoreSearchResultDetailListener()
                        {
                            @Override
                            public void coreDetailSearchDidStart(CoreSearchResult coreSearchResult)
                            {
                                getParentTabFragment().showLoadingScreen();
                            }

                            @Override
                            public void coreDetailSearchDidFinish(CoreSearchResult coreSearchResult)
                            {
                                getParentTabFragment().hideLoadingScreen();
                                // Built only after the fetch finishes, so it receives the fetched
                                // sub-results; the loading screen is hidden first.
                                AddAutoSearchResultsFragmentComics resultsFragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
                                resultsFragment.setCoreSearchResultList(coreSearchResult.getSubResults());

                                dismissKeyboard();

                                getParentTabFragment().addFragment(AddAutoTitleSearchFragmentComics.this, resultsFragment);

                                getParentTabFragment().updateButtons();
                            }
                        });

                    }
                    else
                    {
                        AddAutoSearchResultsFragmentComics resultsFragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
                        resultsFragment.setCoreSearchResultList(result.getSubResults());

                        dismissKeyboard();

                        getParentTabFragment().addFragment(AddAutoTitleSearchFragmentComics.this, resultsFragment);

                        getParentTabFragment().updateButtons();
                    }
                }
                else
                {
                    AddAutoDetailFragmentComics detailFragment = mInjector.getInstance(AddAutoDetailFragmentComics.class);
                    detailFragment.setCoreSearchResult(result);

                    dismissKeyboard();

                    getParentTabFragment().addFragment(AddAutoTitleSearchFragmentComics.this, detailFragment);
                }
            }
        });

        // In tablet mode the tapped row stays checked, marking which result the other pane shows.
        if (((AddAutoActivity) getActivity()).inTabletMode())
        {
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }

        // Puts back the results from before a view recreation; on the first creation this is null.
        mArrayAdapter.setItems(mCurrentSearchResults);

        mSearchBar.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so the user can type into the focused search bar at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        mRecyclerView.setAdapter(new InstantSearchAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, 2));

        // When the overlay is added to the container it fades from 0 to 1 alpha and scales from
        // 90% to full size over 200 ms with no delay; the animators have null targets because
        // LayoutTransition sets the appearing view as target.
        LayoutTransition layoutTransition = new LayoutTransition();
        AnimatorSet animator = new AnimatorSet();
        animator.setStartDelay(0);
        animator.playTogether(ObjectAnimator.ofFloat(null, View.SCALE_X, 0.9f, 1.0f),
                ObjectAnimator.ofFloat(null, View.SCALE_Y, 0.9f, 1.0f),
                ObjectAnimator.ofFloat(null, View.ALPHA, 0.0f, 1.0f));
        layoutTransition.setDuration(LayoutTransition.APPEARING, 200);
        layoutTransition.setAnimator(LayoutTransition.APPEARING, animator);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        mListsContainer.setLayoutTransition(layoutTransition);

        // Syncs the overlay with whatever suggestions survived the view recreation.
        updateListViews();

        // Before the first layout the container reports zero sizes, so this early call can be off;
        // the layout listener corrects it later.
        positionInstantSearch();

        mListView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean returnValue = false;

                // While suggestions are shown, a touch on the result list only clears them and
                // consumes the event, so that touch cannot also select a row underneath.
                if (ListUtils.emptyIfNull(mInstantSearchResults).size() > 0)
                {
                    mInstantSearchResults = new ArrayList<>();

                    returnValue = true;
                }

                // Runs on every touch event, so the overlay is detached on the same touch that
                // cleared the suggestions.
                updateListViews();

                return returnValue;
            }
        });
	}

	@Override
	public void onDestroyView()
	{
        super.onDestroyView();

        getView().removeOnLayoutChangeListener(mOnLayoutChangeListener);
	}

	@Override
	public void onResume()
	{
        super.onResume();

        // The watcher is attached only while resumed, so text restored before onResume does not
        // start an instant search; its stored last text survives pause and resume.
        mSearchBar.addTextChangedListener(mChangedTextWatcher);

        positionInstantSearch();
	}
	
	@Override
  public void onPause()
	{
	    super.onPause();

        mSearchBar.removeTextChangedListener(mChangedTextWatcher);
	}

	/**
	 * Attaches or detaches the overlay to match mInstantSearchResults; the getParent checks keep
	 * addView from throwing for a view that already has a parent, and bringToFront keeps it above
	 * the ListView.
	 */
	private void updateListViews()
	{
	    if (ListUtils.emptyIfNull(mInstantSearchResults).size() > 0)
	    {
	    	if (mRecyclerView.getParent() == null)
				{
					mListsContainer.addView(mRecyclerView);
					mRecyclerView.bringToFront();
				}
	    }
	    else
	    {
	    	if (mRecyclerView.getParent() != null)
				{
					mListsContainer.removeView(mRecyclerView);
				}
	    }

			// Notified in both branches so the adapter's count (results plus one, or zero) is
			// re-read after every change.
			mRecyclerView.getAdapter().notifyDataSetChanged();
	}

	// -----------------------------------------------------------------------------------------------------------------

	@Override
	public void coreSearchDidStart(CoreSearch inSearch)
	{
		super.coreSearchDidStart(inSearch);
	}

	@Override
	public void coreSearchDidEnd(CoreSearch inSearch, CoreSearch.Response inResponse)
	{
		super.coreSearchDidEnd(inSearch, inResponse);

		// The adapter and mCurrentSearchResults are filled even when the response is an error, so
		// a failed search also replaces the visible list.
		mCurrentCoreSearch = inSearch;
		
		mArrayAdapter.setItems(inSearch.getCoreSearchResults());
		mCurrentSearchResults = inSearch.getCoreSearchResults();
		// Scrolls the result list back to its first row for the new results.
		mListView.setSelectionAfterHeaderView();
		
		// An error shows the search's own message; otherwise an empty or null result list shows
		// "No results found".
		if (inSearch.isResponseIsError())
    {
			CLZSnackBar.showSnackBar(getActivity(), inSearch.getResponseMessage(), Toast.LENGTH_SHORT);
		} else
		{
			if (inSearch.getCoreSearchResults() == null || inSearch.getCoreSearchResults().size() == 0)
      {
				CLZSnackBar.showSnackBar(getActivity(), "No results found", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public boolean supportsBarcodeScanning()
	{
		return false;
	}
	
	// -----------------------------------------------------------------------------------------------------------------

	private class MyAdapter extends CLZArrayAdapter<CoreSearchResult>
	{
		public MyAdapter(Context context, int viewID)
		{
			super(context, viewID);
		}

		/**
		 * Looks up the row's views in convertView, which this override uses as a non-null row
		 * built from search_listviewitem.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent, CoreSearchResult item)
		{
			TextView primaryTextView = (TextView)convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_listviewitem_title);
			TextView detailTextView = (TextView)convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_listviewitem_detail);
			TextView numresultsTextView = (TextView)convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_listviewitem_numresults);
			CheckBox checkBox = (CheckBox)convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_listviewitem_checkbox);
			ImageView thumbImageView = (ImageView) convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_thumb);
			TextView datePeriodView = (TextView) convertView.findViewById(com.renvinia.javamobile.android.comics.R.id.search_listviewitem_dateperiod);

			// Loads the thumbnail asynchronously, with the placeholder shown until it arrives.
			Picasso.with(AddAutoTitleSearchFragmentComics.this.getContext()).load(item.getThumbURLString()).placeholder(com.renvinia.javamobile.android.comics.R.drawable.cover_placeholder_thumb).into(thumbImageView);

			// Checkboxes are always hidden in this list; selection is made by tapping a row.
			checkBox.setVisibility(View.GONE);

			primaryTextView.setText(item.getPrimaryDetailsString());
			detailTextView.setText(item.getSecondaryDetailsString());
			
			setHighLightedIfExists(item, false, primaryTextView);
			setHighLightedIfExistsSecondary(item, false, detailTextView, datePeriodView);
			
			// A zero count hides the badge with INVISIBLE, which keeps its space, while the date
			// period below uses GONE and gives its space up.
			if (item.getNumberOfSubResults() == 0)
      {
				numresultsTextView.setText(null);
				numresultsTextView.setVisibility(View.INVISIBLE);
			} else
			{
				numresultsTextView.setVisibility(View.VISIBLE);
				numresultsTextView.setText("" + item.getNumberOfSubResults());
			}

      // Every item is cast to CoreSearchResultComics, so the adapter must only ever receive comic
      // results.
      if (!TextUtils.isEmpty(((CoreSearchResultComics) item).getDatePeriod()))
      {
        datePeriodView.setText(((CoreSearchResultComics) item).getDatePeriod());
        datePeriodView.setVisibility(View.VISIBLE);
      }
      else
      {
        datePeriodView.setVisibility(View.GONE);
      }


			
			return convertView;
		}
	}

	/**
	 * Builds a series-title search from the untrimmed bar text, starts it, and clears the
	 * suggestions so the overlay closes.
	 */
	private void createSearch()
	{
		CoreSearchComics coreSearchComics = mInjector.getInstance(CoreSearchComics.class);
		coreSearchComics.setSeriesTitle(mSearchBar.getText().toString());
		coreSearchComics.setQueryType(CoreSearchComics.QueryType.SERIES_SEARCH);

		addCoreSearch(coreSearchComics);

		mInstantSearchResults = null;

		updateListViews();
	}

	// Places the instant search list just below the search bar
	private void positionInstantSearch()
	{
		int yOffset = mSearchBarContainer.getTop();
		yOffset += mSearchBarContainer.getHeight();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();

		int minOffset = (int) CLZUtils.convertDpToPixel(16);
		params.topMargin = yOffset-minOffset;
		params.width = (int) (mSearchBarContainer.getWidth() * 0.85 + ((int) CLZUtils.convertDpToPixel(12)));
		params.leftMargin = - (int) CLZUtils.convertDpToPixel(8);
	}

	private View.OnLayoutChangeListener mOnLayoutChangeListener = new View.OnLayoutChangeListener()
	{
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
		{
			positionInstantSearch();
		}
	};

	/**
	 * Searches with the trimmed bar text, not inText; each result set replaces the suggestions,
	 * hides the database limit view and refreshes the overlay.
	 */
	private ChangedTextWatcher mChangedTextWatcher = new ChangedTextWatcher()
	{
		@Override
		void textDidChange(final String inText)
		{
			mInstantSearchManager.doSearch(mSearchBar.getText().toString().trim(), new InstantSearchManager.InstantSearchManagerListener()
			{
				@Override
				public void didGetResults(List<InstantSearchResult> inSearchResults)
				{
					mInstantSearchResults = inSearchResults;

					hideDatabaseLimitView();
					updateListViews();
				}
			});
		}
	};

	/**
	 * Reduces TextWatcher to one callback, textDidChange, called from afterTextChanged only when
	 * the string differs from the last one seen, so setting the same text again does not start a
	 * new instant search.
	 */
	private abstract static class ChangedTextWatcher implements TextWatcher
	{
		/**
		 * Last text passed to textDidChange; starts as null and is kept for the life of the
		 * watcher.
		 */
		private String mText;

		// ---------------------------------------------------------------------------------------------------------------

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String newText = s.toString();
			if (!CLZStringUtils.equals(mText, newText))
			{
				mText = newText;
				textDidChange(mText);
			}
		}

		// ---------------------------------------------------------------------------------------------------------------

		abstract void textDidChange(String inText);
	}
	
	/**
	 * Holds the view references of one suggestion row, looked up once when the row is created
	 * instead of on every bind.
	 */
	private class InstantSearchViewHolder extends RecyclerView.ViewHolder
	{
		private TextView mTitleView;
		private TextView mPublisherView;
		private ImageView mImageView;
		private TextView mNumIssuesView;
		private TextView mDatePeriodView;

		public InstantSearchViewHolder(View itemView)
		{
			super(itemView);

			mImageView = (ImageView) itemView.findViewById(android.R.id.icon);
			mTitleView = (TextView) itemView.findViewById(android.support.design.R.id.title);
			mPublisherView = (TextView) itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.publisher);
			mNumIssuesView = (TextView) itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.totals);
			mDatePeriodView = (TextView) itemView.findViewById(com.renvinia.javamobile.android.comics.R.id.datePeriod);
		}
	}
	
	private class ShowAllViewHolder extends RecyclerView.ViewHolder
	{
		private TextView mTextView;

		public ShowAllViewHolder(View itemView)
		{
			super(itemView);

			mTextView = (TextView) itemView.findViewById(android.R.id.text1);
		}
	}
	
	/**
	 * Row 0 is the "show all" row and row n shows suggestion n - 1. Example: 3 suggestions give 4
	 * rows, and row 2 binds mInstantSearchResults.get(1).
	 */
	private class InstantSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	{
		private static final int ITEM_TYPE_RESULT  = 0;
		private static final int ITEM_TYPE_SHOW_ALL  = 1;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			RecyclerView.ViewHolder holder = null;

			if (viewType == ITEM_TYPE_RESULT)
			{
				View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_search_item, parent, false);
				holder = new InstantSearchViewHolder(v);
			}
			else if (viewType == ITEM_TYPE_SHOW_ALL)
			{
				View v = LayoutInflater.from(parent.getContext()).inflate(com.renvinia.javamobile.android.comics.R.layout.instant_show_all, parent, false);
				holder = new ShowAllViewHolder(v);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder inHolder, int position)
		{
			if (getItemViewType(position) == ITEM_TYPE_RESULT)
			{
				final InstantSearchViewHolder holder = (InstantSearchViewHolder) inHolder;
				// position 0 is the "show all" row
				final InstantSearchResultComic result = (InstantSearchResultComic) mInstantSearchResults.get(position - 1);
				// Each suggestion is cast to InstantSearchResultComic, so InstantSearchManager
				// must supply comic results for this adapter.
				holder.mTitleView.setText(result.getTitle());
				holder.mDatePeriodView.setText(result.getDatePeriod());
				holder.mNumIssuesView.setText(result.getNrIssues());
				holder.mPublisherView.setText(result.getPublisher());
				// Without a cover URL the placeholder drawable is loaded explicitly, so a recycled
				// row does not keep a previous cover.
				if (!TextUtils.isEmpty(result.getCoverURL()))
				{
					Picasso.with(getContext()).load(result.getCoverURL()).placeholder(com.renvinia.javamobile.android.comics.R.drawable.cover_placeholder_thumb).into(holder.mImageView);
				}
				else
				{
					Picasso.with(getContext()).load(com.renvinia.javamobile.android.comics.R.drawable.cover_placeholder_thumb).into(holder.mImageView);
				}

				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Loads the full search result for this suggestion, showing the loading
						// dialog while it runs.
						result.getCoreSearchResult(new InstantSearchResult.ResultLoadListener() {

							@Override
							public void onLoading()
							{
								showLoadingDialog("Loading...", null);
							}

							@Override
							public void onStopLoading()
							{
								hideLoadingDialog();
							}

							@Override
							public void onComplete(List<CoreSearchResult> inResults)
							{
							    AddAutoSearchResultsFragmentComics resultsFragment = mInjector.getInstance(AddAutoSearchResultsFragmentComics.class);
								
								// The full result list takes the loaded results and the
								// suggestions are cleared before the results fragment is pushed.
								mArrayAdapter.setItems(inResults);
								mCurrentSearchResults = inResults;
								
								mInstantSearchResults = null;

								updateListViews();

								// Only the first loaded result's sub-results are shown, so the
								// list must not be empty here.
								resultsFragment.setCoreSearchResultList(inResults.get(0).getSubResults());

		                        dismissKeyboard();

								getParentTabFragment().addFragment(AddAutoTitleSearchFragmentComics.this, resultsFragment);
		
								getParentTabFragment().updateButtons();
							}
						});
					}
				});

			}
			else if (getItemViewType(position) == ITEM_TYPE_SHOW_ALL)
			{
				final ShowAllViewHolder holder = (ShowAllViewHolder) inHolder;
				// The label is read from the bar at bind time; updateListViews rebinds rows after
				// each new result set, so it follows the text that was searched.
				holder.mTextView.setText("Show all results for \"" + mSearchBar.getText().toString() + "\"");
				holder.itemView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Starts the full search for the current bar text, which also clears the
						// suggestions and detaches the overlay.
						createSearch();
					}
				});
			}
		}

		@Override
		public int getItemViewType(int position)
		{
			// Position 0 is the "show all" row only when there are rows at all.
			if (getItemCount() > 0 && position == 0)
			{
				return ITEM_TYPE_SHOW_ALL;
			}
			else
			{
				return ITEM_TYPE_RESULT;
			}
		}

		@Override
		public int getItemCount()
		{
			int size = ListUtils.emptyIfNull(mInstantSearchResults).size();
			// The extra row is added only when suggestions exist, so an empty result shows no lone
			// "show all" row.
			return size > 0 ? size+1 : 0;
		}
	}

    private void dismissKeyboard()
    {
        // Returns without acting when the fragment has no activity or view, since this also runs
        // from asynchronous load callbacks.
        if (getActivity() == null || getView() == null)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the fragment's root view, so it hides the keyboard whichever
        // field in the window opened it.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
