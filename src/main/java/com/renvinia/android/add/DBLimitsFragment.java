/*
 * Header shown above add-search results that states the item limit of a limited app, how many
 * slots remain, and a link to the unlock screen. It refreshes when the default EventBus posts
 * DidRefreshDBLimitEvent and whenever setForceHide is called. It hides itself when forced or when
 * the limit is -1.
 */
package com.renvinia.android.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinia.R;
import com.renvinia.android.AppConstants;
import com.renvinia.android.AppPermissionsManager;
import com.renvinia.android.database.Database;
import com.renvinia.android.fragment.RoboORMSherlockFragment;
import com.google.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DBLimitsFragment extends RoboORMSherlockFragment {

	@Inject private AppConstants mAppConstants;
	@Inject private AppPermissionsManager mAppPermissionsManager;
	@Inject private Database mDatabase;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so events can arrive while there is no
	 * view; refreshContent handles that case.
	 */
	private EventBus mBus = EventBus.getDefault();
	private View mDatabaseLimitView;
	private TextView mDatabaseLimitTextView;
	private TextView mDatabaseLimitLink;

	private boolean mForceHide = false;

	/**
	 * Applies the new flag at once instead of waiting for the next limit event.
	 */
	public void setForceHide(boolean forceHide) {
		mForceHide = forceHide;
		refreshContent();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.addauto_dblimitview, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mDatabaseLimitView = view.findViewById(R.id.addauto_dblimitview);
		mDatabaseLimitTextView = (TextView) view.findViewById(R.id.addauto_dblimittextview);
		mDatabaseLimitLink = (TextView) view.findViewById(R.id.addauto_dblimitlink);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBus.register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBus.unregister(this);
	}

	@Subscribe
	public void onEvent(AppPermissionsManager.DidRefreshDBLimitEvent event) {
		refreshContent();
	}

	public void refreshContent() {
		// Views are null until onViewCreated, so an early refresh does nothing.
		if (mDatabaseLimitView == null) return;

		final int dBLimit = mAppPermissionsManager.getCurrentDatabaseLimit();
		final int dbTotal = (int)mDatabase.getHelper().getTotalNumberOfCollectibles();
		// -1 means the database is not limited
		if (!mForceHide && dBLimit != -1) {
			// With a limit of 100 and 37 stored items, the text ends with "(63 left)". The plural
			// name is lowercased into the sentence.
			mDatabaseLimitTextView.setText("This " + mAppConstants.getAppPrettyName() + " app is limited to " + dBLimit + " " + mAppConstants.getCollectibleNamePlural().toLowerCase() + " ("+ (dBLimit-dbTotal) +" left)");
			SpannableString ss = new SpannableString("Unlock Full App (no limits)");
			// The span covers the whole label, so a tap anywhere on it opens the activity named by
			// getIapActivityClass.
			ss.setSpan(new ClickableSpan() {
				@Override public void onClick(View widget) { startActivity(new Intent(getActivity(), mAppConstants.getIapActivityClass()));}
			}, 0, "Unlock Full App (no limits)".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mDatabaseLimitLink.setText(ss);
			// A ClickableSpan receives taps only when LinkMovementMethod is set on the TextView.
			mDatabaseLimitLink.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			mDatabaseLimitView.setVisibility(View.GONE);
		}
	}

}
