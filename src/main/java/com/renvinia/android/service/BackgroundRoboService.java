/*
 * Gives subclasses a bound service whose abstract backgroundAction runs on a dedicated
 * background-priority looper thread. onCreate starts the HandlerThread and builds the handler on
 * its looper. startBackgroundAction queues a message that the handler turns into one
 * backgroundAction call, and onDestroy quits the looper. A cancel flag is shared with subclasses
 * through the Cancelable methods.
 */
package com.renvinia.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.renvinia.android.util.Cancelable;

public abstract class BackgroundRoboService extends Service implements Cancelable {

    private static final String LOG = BackgroundRoboService.class.getSimpleName();

    /**
     * Message code the background handler reacts to; any other what value is ignored.
     */
    private static final int START_THREAD = 1238;

    /**
     * The base class only stores this flag, so a running backgroundAction has to poll isCancelled
     * to stop early.
     */
    protected boolean mIsCancelled = false;

    // binder
    protected final IBinder mBinder = new BackgroundServiceBinder();

    /**
     * Bound to the main looper so subclasses can post results back to the UI thread.
     */
    protected Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    public class BackgroundServiceBinder extends Binder {
        public BackgroundRoboService getService() {
            return BackgroundRoboService.this;
        }
    }

    protected BackgroundHandler mBackgroundHandler;

    public final class BackgroundHandler extends Handler {

        // Constructor
        public BackgroundHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == START_THREAD) {
                // Runs on the single HandlerThread, so queued requests run one after another,
                // never in parallel.
                backgroundAction();
            }
        }
    }

    @Override
    public void cancel() {
        mIsCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        HandlerThread background = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        background.start();

        mBackgroundHandler = new BackgroundHandler(background.getLooper());
    }

    @Override
    public void onDestroy() {
        // Quitting drops queued start requests and ends the thread once a running backgroundAction
        // returns.
        mBackgroundHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("ConnectResponseParser", "Received start id " + startId + ": " + intent);
        return START_STICKY;
    }

    @Override
    public void resetCancelled() {
        mIsCancelled = false;
    }

    public void startBackgroundAction() {
        Message msg = Message.obtain();
        msg.what = START_THREAD;
        // Needs onCreate to have run first, since mBackgroundHandler is null until then.
        mBackgroundHandler.sendMessage(msg);
    }

    abstract public void backgroundAction();
}
