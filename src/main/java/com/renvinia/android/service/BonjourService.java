/*
 * Advertises the app on the local network over multicast DNS using JmDNS, all on one background
 * thread. Binding reads the port from the intent and queues a start message. The handler then
 * builds the Wi-Fi address, creates a JmDNS instance bound to it and registers one service whose
 * TXT record carries version, port, type, IP and device. cancel, also called from onDestroy,
 * queues a stop message that unregisters and closes JmDNS, stops the service and quits the looper.
 * Because both messages go through the same handler thread, start and stop run in the order they
 * were sent.
 */
package com.renvinia.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.renvinia.android.AppConstants;
import com.renvinia.android.CLZApplication;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;
import javax.jmdns.impl.JmDNSImpl;
import javax.jmdns.impl.ServiceInfoImpl;

public class BonjourService extends Service {

    private static final String LOG = BonjourService.class.getName();

    // Specifies the message arg1 value to start Bonjour
    private static final int START_ZEROCONF = 1;
    // Specifies the message arg1 value to stop Bonjour
    private static final int STOP_ZEROCONF = 2;

    /**
     * Port taken from the bind intent's "port" extra and advertised in the record; it stays 0 if
     * the intent carries no such extra.
     */
    private int mPort;

    private final IBinder mBinder = new BonjourServiceBinder();

    private JmDNSHandler mJmDNSHandler;

    /**
     * Kept so the stop branch can end the thread after closing JmDNS.
     */
    private Looper mJmDNSLooper;

    private AppConstants mAppConstants;

    public void cancel() {
        Message msg = Message.obtain();
        msg.arg1 = STOP_ZEROCONF;
        // Queued rather than run directly, so it executes after any pending start on the JmDNS
        // thread.
        mJmDNSHandler.sendMessage(msg);
        Log.d(LOG, "BonjourService stopped");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Set before the start message is sent, because initBonjour reads mPort later on the
            // handler thread.
            mPort = extras.getInt("port");
        }

        Message msg = Message.obtain();
        if (msg != null) {
            msg.arg1 = START_ZEROCONF;
        }
        // Every bind queues a start; initBonjour returns at once when JmDNS is already running.
        mJmDNSHandler.sendMessage(msg);

        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mAppConstants = CLZApplication.Companion.getInstance().getAppConstants();

        Log.d(LOG, "onCreate");
        var background = new HandlerThread("JmDNS HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
        background.start();

        mJmDNSLooper = background.getLooper();
        mJmDNSHandler = new JmDNSHandler(mJmDNSLooper);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancel();
    }

    public class BonjourServiceBinder extends Binder {
        public BonjourService getService() {
            return BonjourService.this;
        } 
    }  
    
    public final class JmDNSHandler extends Handler {

        // JmDNS instance the service is registered with
        private JmDNS mJmDNS;

        // Constructor
        public JmDNSHandler(Looper looper) {
            super(looper);
        }

        private void initBonjour() {
            if (mJmDNS != null) return; // already started Bonjour

            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The address is stored with the first octet in the lowest byte
            int ipAddress = wifiInfo.getIpAddress();

            String ipAddressString = (ipAddress & 0xff) + "." + ((ipAddress >> 8) & 0xff) + "." + ((ipAddress >> 16) & 0xff) + "." + ((ipAddress >> 24) & 0xff);

            try {
                InetAddress inetAddress = InetAddress.getByName(ipAddressString);
                mJmDNS = new JmDNSImpl(inetAddress, null);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                // On failure mJmDNS stays null, so a later start message tries again and a stop
                // message only logs.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            Map<String,String> servicesInformationMap = new HashMap<>();
            servicesInformationMap.put("version", Integer.toString(mAppConstants.getZeroConfVersion()));
            servicesInformationMap.put("port", Integer.toString(mPort));
            servicesInformationMap.put("type",mAppConstants.getZeroConfType());
            servicesInformationMap.put("txtvers", Integer.toString(mAppConstants.getZeroConfTXTVers()));
            servicesInformationMap.put("ip", ipAddressString);
            servicesInformationMap.put("device", "androidhires");

            String name = mAppConstants.getZeroConfName();

            int port = mPort;
            // Service type _renvinia._tcp.local., instance name, no subtype; the map is the TXT record.
            ServiceInfo serviceInfo = ServiceInfo.create("_renvinia._tcp.local.", name, "", port, 0, 0, false, servicesInformationMap);
            try {
                mJmDNS.registerService(serviceInfo);
            } catch (IOException e) {
                e.printStackTrace();
                // If registration fails, mJmDNS stays set, so later start messages return early
                // until a stop clears it.
                return;
            }

            Log.d(LOG, "Service registered");
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(LOG, "JmDNSHander got message: " + msg.arg1);
            if (msg.arg1 == START_ZEROCONF) {
                initBonjour();
            } else if (msg.arg1 == STOP_ZEROCONF) {
                if (mJmDNS != null) {
                    mJmDNS.unregisterAllServices();
                    try {
                        mJmDNS.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Cleared so that a later start would create a fresh instance.
                    mJmDNS = null;
                    Log.d(LOG, "JmDNS service stopped!");
                    stopSelf();
                    // Ends the handler thread, so messages sent after this point are not handled.
                    mJmDNSLooper.quit();
                } else {
                    Log.d(LOG, "JmDNS got order to stop, but wasn't even running");
                }
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        // Returning false asks the system not to call onRebind when clients bind again.
        return false;
    }
}
