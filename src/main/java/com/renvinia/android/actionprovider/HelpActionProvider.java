/*
 * Provides a help submenu whose entries open the manual URL in a viewer or compose a support
 * e-mail. The e-mail subject identifies the app, its version, the device model and the OS release,
 * and an app chooser is shown to send it. Items are added only on first preparation. The listeners
 * read the injected AppConstants at click time, so injection must have completed before any item
 * is tapped.
 */
package com.renvinia.android.actionprovider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.renvinia.android.AppConstants;
import com.google.inject.Inject;

public class HelpActionProvider extends ActionProvider
{
	/**
	 * Not set by the constructor; it stays null until the injector populates this instance, and
	 * both the manual and support handlers dereference it.
	 */
	@Inject private AppConstants mAppConstants;

	private Context mContext;

	public HelpActionProvider(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Guards against adding the three entries again each time the submenu is reopened.
		if (subMenu.size()==0) {
			subMenu.add("Read the Manual").setOnMenuItemClickListener(mReadManualClickListener);
			subMenu.add("Check the FAQ").setOnMenuItemClickListener(mFAQClickListener);
			subMenu.add("Contact Support").setOnMenuItemClickListener(mContactSupportClickListener);
		}
	}
	
	private MenuItem.OnMenuItemClickListener mReadManualClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// ACTION_VIEW on the parsed URL lets the system pick the handling app; startActivity
			// throws if no app can handle it.
			Intent manualIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAppConstants.getManualURL()));
			mContext.startActivity(manualIntent);
			return true;
		}
	};
	
	private MenuItem.OnMenuItemClickListener mFAQClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			return true;
		}
	};
	
	private MenuItem.OnMenuItemClickListener mContactSupportClickListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			
			// The subject is built piece by piece; for example pretty name "App", version "2.1",
			// model "X100" and release "9" give "[App] v2.1 - X100 9 ".
			String subjectString = "";
			
			subjectString += "["+mAppConstants.getAppPrettyName()+"] ";
			
			// A missing package entry or a null versionName only drops the version segment; the
			// rest of the subject is still built and the mail still goes out.
			try {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
				String appVersion= info.versionName;
				if (appVersion != null)
				{
					subjectString += "v" + appVersion + " - ";
				}
			} catch (PackageManager.NameNotFoundException nnf) {
				nnf.printStackTrace();
			}
			
			if(Build.MODEL != null && Build.MODEL.length() > 0) subjectString += Build.MODEL+" ";

			if(Build.VERSION.RELEASE != null && Build.VERSION.RELEASE.length() > 0) subjectString += Build.VERSION.RELEASE+" ";
			
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mAppConstants.getSupportEmailAddress() });
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectString);
			
			
			// Wrapping the intent in a chooser shows an app picker every time instead of going
			// straight to a default handler.
			mContext.startActivity(Intent.createChooser(emailIntent,"Send E-Mail..."));
			
			return true;
			
		}
	};
}
