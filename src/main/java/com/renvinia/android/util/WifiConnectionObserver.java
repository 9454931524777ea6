/*
 * Tracks the device's Wi-Fi state as one of four ConnectionStatus values and passes each reading
 * to a single listener. The constructor reads the state once and reports it at once. It then
 * registers a receiver for Wi-Fi state and network state broadcasts. Each broadcast re-reads the
 * state through getPrivateCurrentConnectionStatus and reports it again, even when it has not
 * changed. mCurrentConnectionStatus holds the latest reading, and stopListening ends both the
 * broadcasts and the callbacks.
 */
package com.renvinia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class WifiConnectionObserver
{
	private static final String LOG = WifiConnectionObserver.class.getName();
	
	private OnWiFiConnectivityChangeListener mOnConnectivityChangeListener;
	private Context mContext;
	/**
	 * Last computed status, overwritten on construction and on every broadcast.
	 */
	private ConnectionStatus mCurrentConnectionStatus;
	
	private ConnectivityManager mConnectivityManager;
	private WifiManager mWifiManager;
	
	public interface OnWiFiConnectivityChangeListener
	{
		void onStatusDidChange(ConnectionStatus connectionStatus);
	}
	
	public enum ConnectionStatus
	{
		WIFI_OFF,
		WIFI_ON_DISCONNECTED,
		WIFI_ON_CONNECTING,
		WIFI_ON_CONNECTED
	}
	
	public WifiConnectionObserver(Context pContext, OnWiFiConnectivityChangeListener pListener)
	{
		Log.d(LOG, "INITTTT:"+Thread.currentThread());
		mContext = pContext;
		mOnConnectivityChangeListener = pListener;
		mConnectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		
		// The listener gets the starting status before any broadcast can arrive, so it does not
		// have to wait for a change to learn it.
		mCurrentConnectionStatus = getPrivateCurrentConnectionStatus();
		if (mOnConnectivityChangeListener != null)
		{
			mOnConnectivityChangeListener.onStatusDidChange(mCurrentConnectionStatus);
		}
		IntentFilter intentFilter = new IntentFilter(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// NETWORK_STATE_CHANGED_ACTION is filtered as well, so a change between connecting and
		// connected with Wi-Fi staying enabled also triggers a callback.
		mContext.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	/**
	 * Must run once per instance: a second call hands an already unregistered receiver to
	 * unregisterReceiver, which Android rejects with an IllegalArgumentException.
	 */
	public void stopListening()
	{
		mContext.unregisterReceiver(mBroadcastReceiver);
		mOnConnectivityChangeListener = null;
	}
	
	/**
	 * A field initializer runs before the constructor body, so this receiver is already non-null
	 * when the constructor registers it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d(LOG, "Connection status changed");
			Log.d(LOG, "RCVD:"+Thread.currentThread());
			mCurrentConnectionStatus = getPrivateCurrentConnectionStatus();
			if (mOnConnectivityChangeListener != null)
			{
				mOnConnectivityChangeListener.onStatusDidChange(mCurrentConnectionStatus);
			}
		}
	};
	
	/**
	 * Disabled Wi-Fi wins over any network state. With Wi-Fi enabled, CONNECTED, CONNECTING and
	 * DISCONNECTED map directly, and DISCONNECTING counts as disconnected. A null NetworkInfo or
	 * any other state, such as SUSPENDED, falls through to WIFI_OFF.
	 */
	private ConnectionStatus getPrivateCurrentConnectionStatus()
	{
		// If WiFi is disabled ("off"), that means WiFi is totally dead
		if (! mWifiManager.isWifiEnabled()) {
			return ConnectionStatus.WIFI_OFF;
		}
		NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null)
		{
			NetworkInfo.State networkStatus = networkInfo.getState();
			switch (networkStatus)
			{
				case CONNECTED:
					return ConnectionStatus.WIFI_ON_CONNECTED;
				case CONNECTING:
					return ConnectionStatus.WIFI_ON_CONNECTING;
				case DISCONNECTED:
					return ConnectionStatus.WIFI_ON_DISCONNECTED;
				case DISCONNECTING:
					return ConnectionStatus.WIFI_ON_DISCONNECTED;
				default:
					break;
			}
		}
		return ConnectionStatus.WIFI_OFF;
	}
	
}
