/*
 * Tracks Wi-Fi state as one of three Status values and tells a single listener when it changes. A
 * broadcast receiver registered in onCreate for Wi-Fi state and connectivity-change broadcasts
 * recomputes the status on each broadcast. The listener is called on the main thread, and only
 * when the new value differs from the cached one. getCurrentStatus computes the status itself if
 * nothing has cached it yet. The background action inherited from BackgroundRoboService is left
 * empty.
 */
package com.renvinia.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class ConnectivityMonitorService extends BackgroundRoboService {

    private static final String LOG = ConnectivityMonitorService.class.getSimpleName();

    private ConnectivityManager mConnectivityManager;
    private WifiManager mWifiManager;

    public enum Status {
        WIFI_OFF,
        WIFI_ON_NOT_CONNECTED,
        WIFI_ON_CONNECTED
    };

    /**
     * Null until the first updateConnection; each new value is compared with it so that repeated
     * values send no notification.
     */
    private Status mCurrentStatus;

    public interface OnConnectivityDidChangeListener {
        void connectivityDidChange(Status status);
    }

    private OnConnectivityDidChangeListener mOnConnectivityDidChangeListener;

    public Status getCurrentStatus() {
        if (mCurrentStatus == null) {
            updateConnection();
        }
        return mCurrentStatus;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateConnection();
        }
    };

    @Override
    public void onCreate() {
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        super.onCreate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        registerReceiver(mBroadcastReceiver, intentFilter);

        updateConnection();
    }

    private void updateConnection() {
        // This default stands when Wi-Fi is enabled but the Wi-Fi network is missing or not
        // CONNECTED.
        Status status = Status.WIFI_ON_NOT_CONNECTED;

        if (!mWifiManager.isWifiEnabled())
        {
            status = Status.WIFI_OFF;
        } else {
            NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = Status.WIFI_ON_CONNECTED;
            }
        }

        // Because mCurrentStatus starts null, the first computed status also counts as a change if
        // a listener is already set.
        if (status != mCurrentStatus && mOnConnectivityDidChangeListener != null) {

           // Copied into a final local so the posted Runnable delivers this value, not one
           // computed later.
           final Status finalStatus = status;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnConnectivityDidChangeListener.connectivityDidChange(finalStatus);
                }
            });
        }

        // Cached even when no listener is set, so a listener added later hears only the changes
        // that follow.
        mCurrentStatus = status;
    }

    @Override
    public void backgroundAction() {
    }

    public void setOnConnectivityDidChangeListener(OnConnectivityDidChangeListener onConnectivityDidChangeListener) {
        mOnConnectivityDidChangeListener = onConnectivityDidChangeListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }

    public String getSSID() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo.getSSID() != null) {
            return wifiInfo.getSSID();
        }
        return null;
    }
}
