/*
 * Tracks how many collectibles the user may store, caching the limit in the default
 * SharedPreferences and refreshing it from the server. injectManually must run first, because it
 * sets the dependencies and the preference editor and loads the saved limit. refreshAppPermissions
 * posts a start event and POSTs a user_status query. The callback reads data/userstatus/limit,
 * saves it and updates the in-memory copy, then notifies the caller and posts an end event.
 * canInsertNewCollectible compares that limit with the stored collectible count, and -1 means no
 * cap.
 */
package com.renvinia.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renvinia.android.database.Database;
import com.renvinia.android.enums.CollectionStatusFilter;
import com.renvinia.android.util.CLZResponse;
import com.renvinia.android.util.ContextUtils;
import com.renvinia.android.util.Prefs;
import com.renvinia.android.util.QueryExecutor;
import com.renvinia.android.util.VTDHelp;
import com.renvinia.android.util.XMLQueryBuilder;
import com.ximpleware.BookMark;
import com.ximpleware.NavException;
import com.ximpleware.VTDNav;

import org.greenrobot.eventbus.EventBus;

public abstract class AppPermissionsManager {

	private static final String TAG = AppPermissionsManager.class.getSimpleName();

	/**
	 * Marker events with no data, posted on the default EventBus when a refresh starts and when it
	 * ends.
	 */
	public static class WillRefreshDBLimitEvent { }
	public static class DidRefreshDBLimitEvent { }

	private static final String REQUEST_URL = "/license/app";

	private static final String APM_PREF_KEY_DB_LIMIT = "APM_PREF_KEY_DB_LIMIT";

	/**
	 * Sentinel stored in place of a count to mean no cap; canInsertNewCollectible, setUnlimited
	 * and hasBought all check for it.
	 */
	public static final int DB_LIMIT_UNLIMITED = -1;

	/**
	 * In-memory copy of the saved limit; each write path updates the preference and this field
	 * together.
	 */
	private int 			mCurrentDatabaseLimit;

	private EventBus mBus;

	private SharedPreferences 			mSharedPreferences;
	private SharedPreferences.Editor 	mEditor;

	public AppConstants mAppConstants;
	public Prefs 		mPrefs;
	public Context		mContext;
	public Database 	mDatabase;

	public AppPermissionsManager() {
		mBus = EventBus.getDefault();
	}

	public int getCurrentDatabaseLimit() {
		return mCurrentDatabaseLimit;
	}

	/**
	 * Must run before any other instance method, since it creates the preference editor and loads
	 * the saved limit that the other methods read.
	 */
	public void injectManually(AppConstants appConstants, Prefs prefs, Context context, Database database) {
		mAppConstants = appConstants;
		mPrefs = prefs;
		mContext = context;
		mDatabase = database;

		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mSharedPreferences.edit();
		mCurrentDatabaseLimit = getSavedDatabaseLimit();
	}

	public void refreshAppPermissions(final AppPermissionsManagerRefreshCallback callback) {
		mBus.post(new WillRefreshDBLimitEvent());

		final String connectAppName = mAppConstants.getConnectUtilAppName();
		final String clzUserName = mPrefs.getClzUserName();
		final String clzPassword = mPrefs.getClzPassword();
		final String appVersion = ContextUtils.threeNumberAppVersionString(mContext);

		XMLQueryBuilder.XMLQueryBuilderVars queryBuilderVars = new XMLQueryBuilder.XMLQueryBuilderVars("renvinia", connectAppName, clzUserName, clzPassword, appVersion);
		XMLQueryBuilder queryBuilder = new XMLQueryBuilder(queryBuilderVars, "user_status");
		String queryString = queryBuilder.queryString();

		// The response is handled in this callback, not in the body of refreshAppPermissions.
		QueryExecutor.executeQuery(mContext, AppConstants.getServerBaseUrl() + REQUEST_URL, queryString, QueryExecutor.QueryType.POST, true, new QueryExecutor.QueryExecutorCallback() {
			@Override
			public void didExecuteQuery(String queryResult, CLZResponse response) {

				if (!response.isError()) {
					BookMark rootBM = VTDHelp.rootBookmarkForXMLString(queryResult);
					if (rootBM != null) {
						try {
							VTDNav nav = rootBM.getNav();
							// Descends through first children named data, then userstatus; if
							// either is missing, both the saved and the in-memory limit stay
							// unchanged.
							if (nav.toElement(VTDNav.FC, "data")) {
								if (nav.toElement(VTDNav.FC, "userstatus")) {
									int newLimit = VTDHelp.intForTag(nav, "limit");
									setSavedDatabaseLimit(newLimit);
									mCurrentDatabaseLimit = newLimit;
								}
							}
						} catch (NavException e) {
							e.printStackTrace();
						}
					}

				} else {
					Log.e(TAG, "Error updating database limit: " + response.getResponseMessage());
				}

				// The caller's callback and the end event run after both success and error, so
				// listeners get an end for each start event.
				if (callback != null) {
					callback.didCompleteRefresh(response);
				}

				mBus.post(new DidRefreshDBLimitEvent());
			}
		});
	}

	private int getSavedDatabaseLimit() {
		// Uses the app's default free limit when no value has been saved yet.
		int currentLimit = mSharedPreferences.getInt(APM_PREF_KEY_DB_LIMIT, mAppConstants.getDefaultFreeDatabaselimit());
		return currentLimit;
	}

	private void setSavedDatabaseLimit(int newLimit) {
		mEditor.putInt(APM_PREF_KEY_DB_LIMIT, newLimit);
		// commit writes synchronously, so the value is persisted before the in-memory field is
		// updated.
		mEditor.commit();
	}

	/**
	 * With a limit of 50, 50 stored collectibles gives false and 49 gives true; an unlimited limit
	 * returns before any database count.
	 */
	public boolean canInsertNewCollectible() {
		if (mCurrentDatabaseLimit == DB_LIMIT_UNLIMITED) {
			return true;
		}

		int count = mDatabase.countCollectibles(CollectionStatusFilter.ALL, null);
		if (count >= mCurrentDatabaseLimit) {
			return false;
		}

		return true;
	}

	public void setUnlimited() {
		setSavedDatabaseLimit(AppPermissionsManager.DB_LIMIT_UNLIMITED);
		mCurrentDatabaseLimit = AppPermissionsManager.DB_LIMIT_UNLIMITED;
	}

	/**
	 * A limit of 101 or -1 gives true, and 100 gives false.
	 */
	public boolean hasBought() {
		return getCurrentDatabaseLimit() > 100 || getCurrentDatabaseLimit() == -1; // Not the smartest way to do this
	}

	public interface AppPermissionsManagerRefreshCallback {
		public void didCompleteRefresh(CLZResponse response);
	}
}
