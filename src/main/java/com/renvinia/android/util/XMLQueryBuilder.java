/*
 * Assembles an XML request string from two buffers, meta and data. A constructor seeds them from
 * an XMLQueryBuilderVars, and callers extend them with raw fragments. queryString wraps both
 * buffers in a declaration and a root tag without modifying them, so it can be called repeatedly.
 * Each result reflects every append made so far.
 */
package com.renvinia.android.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvinia.XMLStringBuilder;

/**
 * Builds a request document shaped as renvinia > meta, data; meta gets the fixed fields from the
 * vars constructor plus anything appended later.
 */
public final class XMLQueryBuilder
{
	public final static class XMLQueryBuilderVars {
		private final String action;
		private final String appName;
		private final String appVersion;
		private final String deviceSize;
		private final String rootTagName;
		private final String userName;
		private final String password;

		/**
		 * Vars for general requests. The getClass calls throw a NullPointerException at once if
		 * the app name, version or device size is null, while action is stored unchecked. Root
		 * tag, user name and password stay null.
		 */
		public XMLQueryBuilderVars(String action, String appName, String appVersion, String deviceSize) {
			appName.getClass();
			appVersion.getClass();
			deviceSize.getClass();
			this.action = action;
			this.appName = appName;
			this.appVersion = appVersion;
			this.deviceSize = deviceSize;
			this.rootTagName = null;
			this.userName = null;
			this.password = null;
		}

		/**
		 * For account requests: the document's root tag, the app, the account's login and the app
		 * version; the action is given to the XMLQueryBuilder.
		 */
		public XMLQueryBuilderVars(String rootTagName, String appName, String userName, String password, String appVersion) {
			this.action = null;
			this.appName = appName;
			this.appVersion = appVersion;
			this.deviceSize = null;
			this.rootTagName = rootTagName;
			this.userName = userName;
			this.password = password;
		}

		public final String getAction() {
			return action;
		}

		public final String getAppName() {
			return appName;
		}

		public final String getAppVersion() {
			return appVersion;
		}

		public final String getDeviceSize() {
			return deviceSize;
		}

		public final String getRootTagName() {
			return rootTagName;
		}

		public final String getUserName() {
			return userName;
		}

		public final String getPassword() {
			return password;
		}
	}

	@NonNull
	private final XMLStringBuilder metaSection = new XMLStringBuilder();
	
	@NonNull
	private final XMLStringBuilder dataSection = new XMLStringBuilder();

	/**
	 * Null only after the no-argument constructor, a case queryString checks for.
	 */
	private XMLQueryBuilderVars vars;

	/**
	 * Null is ignored; other strings go into the data buffer in call order.
	 */
	public final void appendToDataSection(@Nullable String pString)
	{
		if (pString != null) {
			dataSection.append(pString);
		}
	}

	public final void appendToMetaSection(@Nullable String pString)
	{
		if (pString != null) {
			metaSection.append(pString);
		}
	}

	public final String queryString()
	{
		XMLStringBuilder xmlBuilder = new XMLStringBuilder();
		xmlBuilder.appendDeclaration();

		// Example: vars whose root tag name is account give an account root around meta and data.
		// Vars from the four-argument constructor, or no vars at all, give renvinia.
		String rootTagName = (vars != null && vars.getRootTagName() != null) ? vars.getRootTagName() : "renvinia";
		xmlBuilder.appendOpenTag(rootTagName);
		{
			xmlBuilder.appendOpenTag("meta");

			xmlBuilder.append(metaSection.toString());

			xmlBuilder.appendCloseTag("meta");
		}

		xmlBuilder.appendOpenTag("data");

		xmlBuilder.append(dataSection.toString());

		xmlBuilder.appendCloseTag("data");
		xmlBuilder.appendCloseTag(rootTagName);

		return (xmlBuilder.toString());
	}

	/**
	 * Meta is seeded in the order action, appversion, app, device, then a fixed os element with
	 * the text android; data stays empty until appended.
	 */
	public XMLQueryBuilder(@NonNull XMLQueryBuilderVars queryVars) {
		this.vars = queryVars;
		metaSection.appendWithTagName(vars.getAction(), "action");
		metaSection.appendWithTagName(vars.getAppVersion(), "appversion");
		metaSection.appendWithTagName(vars.getAppName(), "app");
		metaSection.appendWithTagName(vars.getDeviceSize(), "device");
		metaSection.appendWithTagName("android", "os");
	}

	/**
	 * Account request: meta holds the action, app and app version; data starts with the login.
	 */
	public XMLQueryBuilder(@NonNull XMLQueryBuilderVars queryVars, String action) {
		// The action comes from the argument rather than vars.getAction(), which the five-argument
		// vars constructor leaves null.
		this.vars = queryVars;
		metaSection.appendWithTagName(action, "action");
		metaSection.appendWithTagName(vars.getAppName(), "app");
		metaSection.appendWithTagName(vars.getAppVersion(), "appversion");
		dataSection.appendWithTagName(vars.getUserName(), "username");
		dataSection.appendWithTagName(vars.getPassword(), "password");
	}

	/**
	 * Leaves vars null and both buffers empty, so queryString yields a renvinia root with empty
	 * meta and data unless fragments are appended.
	 */
	public XMLQueryBuilder() {
	}

}
