/*
 * Decides from a series sync XML whether its backdrop still needs downloading: yes unless the
 * named series exists locally with a backdrop path whose file is present.
 */
package com.renvinia.android.sync;

import android.text.TextUtils;

import com.renvinia.android.database.ComicDatabase;
import com.renvinia.android.entity.Series;
import com.renvinia.android.util.VTDHelp;
import com.google.inject.Inject;
import com.ximpleware.VTDNav;

import java.io.File;

public class SeriesBackdropDownloadDelegate extends BackdropDownloadDelegate
{
	@Inject private ComicDatabase mComicDatabase;
	
	@Override
	public boolean shouldDownloadBackdropForSyncXML(String xml)
	{
		// Defaults to true, so unreadable XML, an unknown series or an empty path leads to a
		// download.
		boolean shouldDownloadBackdrop = true;
		
		VTDNav vn = VTDHelp.navigatorInRootForXMLString(xml);
		if (vn != null) {
			// Descends to mainsection, then series, where displayname is read.
			VTDHelp.toFC(vn,"mainsection");
			VTDHelp.toFC(vn,"series");

			String displayName = VTDHelp.textForTag(vn, "displayname");
			Series series = mComicDatabase.getHelper().getSeriesForName(displayName);
			if (series != null && !TextUtils.isEmpty(series.getBackdropPath())) {
				shouldDownloadBackdrop = !new File(series.getBackdropPath()).exists();
			}
		}
		
		return shouldDownloadBackdrop;
	}
}
