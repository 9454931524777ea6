/*
 * Callbacks from a comic values updater: one before it starts, progress reports with an issue
 * number and a message, and a final call with the result and the list of per-comic results.
 */
package com.renvinia.android.util;

import com.renvinia.android.Result;

import java.util.List;

public interface ComicValuesUpdaterListener {
	public void comicValuesUpdaterWillStart(ComicValuesUpdater updater);
	public void comicValuesUpdaterDidEnd(ComicValuesUpdater updater, Result result, List<ComicValueUpdateResult> inResults);
	public void comicValuesUpdaterProgress(ComicValuesUpdater updater, int inIssueNumber, String inMessage);
}
