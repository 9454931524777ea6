/*
 * Base class for search tabs that inflates the search layout, turns the parent tab's loading
 * screen on and off around each CoreSearch, and shows a banner about the database limit. The
 * fragment registers on the default EventBus in onCreate and unregisters in onDestroy, so a
 * DidRefreshDBLimitEvent can rebuild the banner while the fragment is alive. refreshDBLimitCell
 * also runs in onActivityCreated and onResume. Subclasses provide barcode support, their
 * CoreSearch list and their low-memory handling.
 */
package com.renvinia.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.CoreSearch;
import com.renvinia.android.activity.AddAutoActivity;
import com.renvinia.android.iap.IAPActivity;
import com.renvinia.android.database.Database;
import com.google.inject.Inject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import roboguice.inject.InjectView;

@Deprecated
public abstract class AddAutoSearchFragment extends AddAutoFragment implements CoreSearch.CoreSearchListener
{
	private static final String LOG = AddAutoSearchFragment.class.getSimpleName();

	public abstract boolean supportsBarcodeScanning();
	public abstract List<CoreSearch> getCoreSearches();
	public abstract void onLowMemoryForcedImplementation();

	
	@Inject
	private Database mDatabase;
	@Inject
	private AppConstants mAppConstants;
	@Inject
	private AppPermissionsManager mAppPermissionsManager;

	@InjectView(tag="addauto_dblimitview")
	private LinearLayout mDatabaseLimitView;
	@InjectView(tag="addauto_dblimittextview")
	private TextView mDatabaseLimitTextView;
	@InjectView(tag="addauto_dblimitlink")
	private TextView mDatabaseLimitLink;
	
	/**
	 * Goes up on each search start and down on each end; the loading screen is shown or hidden on
	 * every callback without reading this count.
	 */
	private int mNumberOfLoadingElements = 0;

	private EventBus mBus = EventBus.getDefault();

	protected void addCoreSearch(CoreSearch coreSearch)
	{
			// The given search is not used here; the only effect is hiding the limit banner.
			mDatabaseLimitView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with register in onCreate so the bus stops delivering events to a destroyed
		// fragment.
		mBus.unregister(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_addauto_search, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// refreshDBLimitCell checks the banner view for null, so calling it here is harmless if
		// view injection has not bound the fields yet.
		refreshDBLimitCell();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		refreshDBLimitCell();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}
	
	@Override
	public void coreSearchDidStart(CoreSearch coreSearch) {
		mNumberOfLoadingElements++;
		
		if(getParentTabFragment() != null)
			getParentTabFragment().showLoadingScreen();
	}

	@Override
	public void coreSearchDidEnd(CoreSearch coreSearch, CoreSearch.Response response) {
		mNumberOfLoadingElements--;
		
		if(getParentTabFragment() != null)
			getParentTabFragment().hideLoadingScreen();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		onLowMemoryForcedImplementation();
	}
	
	/**
	 * Lets the permissions manager trigger a banner rebuild when it refreshes the limit.
	 */
	@Subscribe
	public void onEvent(AppPermissionsManager.DidRefreshDBLimitEvent event) {
		refreshDBLimitCell();
	}

	private void refreshDBLimitCell() {
		if (mDatabaseLimitView != null) {
			boolean didSearch = false;
			// Only an AddAutoActivity host can report a finished search; any other host leaves
			// didSearch false.
			if (getActivity() instanceof AddAutoActivity) {
				didSearch = ((AddAutoActivity)getActivity()).didSearch();
			}
			int dbLimit = mAppPermissionsManager.getCurrentDatabaseLimit();
			int total = (int) mDatabase.getTotalNumberOfCollectibles();
			// A limit of -1 means unlimited, so the banner is hidden. For example, a limit of 50
			// with 45 stored shows "(5 left)".
			if (dbLimit != -1 && !didSearch) {
				mDatabaseLimitTextView.setText("This " + mAppConstants.getAppPrettyName() + " app is limited to " + dbLimit + " " + mAppConstants.getCollectibleNamePlural().toLowerCase() + " (" + (dbLimit - total) + " left)");
				
				String increaseString = "Unlock Full App (no limits)";
				SpannableString spannable = new SpannableString(increaseString);
				// The span covers the whole link text, so a tap anywhere on it opens IAPActivity.
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget)
					{
						startActivity(new Intent(getActivity(), IAPActivity.class));
					}
				};
				spannable.setSpan(clickableSpan, 0, increaseString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mDatabaseLimitLink.setText(spannable);
				// Without LinkMovementMethod the TextView does not pass touches to the
				// ClickableSpan.
				mDatabaseLimitLink.setMovementMethod(LinkMovementMethod.getInstance());
				
				// The banner is hidden once the parent tab reports a search. This method never
				// sets it to VISIBLE, so otherwise it keeps its current visibility.
				if (getParentTabFragment().didSearch()) {
					mDatabaseLimitView.setVisibility(View.GONE);
				}
			} else {
				mDatabaseLimitView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void hideDatabaseLimitView() {
		if (mDatabaseLimitView != null) {
			mDatabaseLimitView.setVisibility(View.GONE);
		}
	}
	
}
