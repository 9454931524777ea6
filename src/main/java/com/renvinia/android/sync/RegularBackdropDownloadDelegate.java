/*
 * Decides from a collectible's sync XML whether its backdrop must be downloaded, matching local
 * data on the hash tag under the root.
 */
package com.renvinia.android.sync;

import android.text.TextUtils;

import com.renvinia.android.database.Database;
import com.renvinia.android.entity.Collectible;
import com.renvinia.android.util.VTDHelp;
import com.google.inject.Inject;
import com.ximpleware.BookMark;
import com.ximpleware.VTDNav;

public class RegularBackdropDownloadDelegate extends BackdropDownloadDelegate
{
	@Inject private Database mDatabase;
	
	@Override
	public boolean shouldDownloadBackdropForSyncXML(String xml)
	{
		// Stays true when the XML can't be read, the hash is empty, or no collectible has that
		// hash; only a known collectible that already has a backdrop turns it false.
		boolean shouldDownloadBackdrop = true;

		BookMark rootBookmark = VTDHelp.rootBookmarkForXMLString(xml);
		if (rootBookmark != null) {
			VTDNav vn = rootBookmark.getNav();
			String hash = VTDHelp.textForTag(vn, "hash");
			if(!TextUtils.isEmpty(hash)) {
				Collectible collectible = mDatabase.getCollectibleForConnectHash(hash);
				if (collectible != null) {
					shouldDownloadBackdrop = !collectible.hasBackdrop();
				}
			}
		}
		return shouldDownloadBackdrop;
	}
}
