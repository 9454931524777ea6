/*
 * Reports whether the device has a network connection, either overall or on mobile or Wi-Fi
 * specifically, by querying Android's ConnectivityManager. The manager is fetched lazily from the
 * context on first use and then kept. The context must therefore be set, by injection or by the
 * one-argument constructor, before any query. The static isConnected builds a throwaway instance
 * for callers that hold only a Context.
 */
package com.renvinia.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;

public class ConnectivityTester {
	private static final String LOG = "ConnectivityTester";

	private ConnectivityManager mConnectivityManager;
	@Inject
	private Context mContext;

	/** For injection: RoboGuice fills mContext. */
	public ConnectivityTester() {
	}
	
	public ConnectivityTester(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Caches the system service so repeated checks reuse the same manager.
	 */
	private void ensureConnectivityManager() {
		if(this.mConnectivityManager == null) {
			this.mConnectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}
	
	/** True if there is any type of network we can connect to */
	public boolean isConnected() {
		ensureConnectivityManager();
		NetworkInfo activeNetInfo = mConnectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network, which counts as not connected.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public boolean isConnectedToMobile() {
		ensureConnectivityManager();
		// This is null on a device with no mobile network type, which gives false.
		NetworkInfo mobNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
	public boolean isConnectedToWIFI() {
		ensureConnectivityManager();
		NetworkInfo wifiNetInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static boolean isConnected(Context ctx) {

		ConnectivityTester connectivityTester = new ConnectivityTester(ctx);
		return connectivityTester.isConnected();
	}
}
