/*
 * Never downloads backdrops: every sync XML gets false.
 */
package com.renvinia.android.sync;

public class NoOpBackdropDownloadDelegate extends BackdropDownloadDelegate
{
	@Override
	public boolean shouldDownloadBackdropForSyncXML(String xml)
	{
		return false;
	}
}
