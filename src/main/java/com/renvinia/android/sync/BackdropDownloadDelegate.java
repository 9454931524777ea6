/*
 * Abstract test deciding, from sync XML, whether to download a backdrop.
 */
package com.renvinia.android.sync;

public abstract class BackdropDownloadDelegate
{
	public abstract boolean shouldDownloadBackdropForSyncXML(String xml);
}
