/*
 * Callbacks from a key-info updater: a start call with the count of keys to inspect, progress
 * steps with messages, and an end call carrying the result and its result set.
 */
package com.renvinia.android.util;

import com.renvinia.android.Result;

public interface ComicKeyInfoUpdaterListener {

	public void keyInfoUpdaterDidStart(ComicKeyInfoUpdater updater, int numberOfKeysToInspect);

	public void keyInfoUpdaterProgress(int progressStep, String message);

	public void keyInfoUpdaterDidEnd(ComicKeyInfoUpdater updater, Result result, ComicKeyUpdateResultSet comicKeyUpdateResultSet);

}
