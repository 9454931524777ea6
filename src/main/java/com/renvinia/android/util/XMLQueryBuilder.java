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

		public XMLQueryBuilderVars(String action, String appName, String appVersion, String deviceSize) {
			// These calls throw NullPointerException early for a null app name, version or device
			// size; action may be null.
			appName.getClass();
			appVersion.getClass();
			deviceSize.getClass();
			this.action = action;
			this.appName = appName;
			this.appVersion = appVersion;
			this.deviceSize = deviceSize;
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
	}

	@NonNull
	private final XMLStringBuilder metaSection = new XMLStringBuilder();
	
	@NonNull
	private final XMLStringBuilder dataSection = new XMLStringBuilder();

	private XMLQueryBuilderVars vars;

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

	/**
	 * Each call builds a fresh document from both sections, so it can be called repeatedly and
	 * reflects all appends made so far.
	 */
	public final String queryString()
	{
		XMLStringBuilder xmlBuilder = new XMLStringBuilder();
		xmlBuilder.appendDeclaration();
		
		xmlBuilder.appendOpenTag("renvinia");
		{
			xmlBuilder.appendOpenTag("meta");

			xmlBuilder.append(metaSection.toString());

			xmlBuilder.appendCloseTag("meta");
		}

		xmlBuilder.appendOpenTag("data");

		xmlBuilder.append(dataSection.toString());

		xmlBuilder.appendCloseTag("data");
		xmlBuilder.appendCloseTag("renvinia");

		return (xmlBuilder.toString());
	}

	public XMLQueryBuilder(@NonNull XMLQueryBuilderVars queryVars) {
		this.vars = queryVars;
		// The meta fields are written in this order: action, appversion, app, device, os.
		metaSection.appendWithTagName(vars.getAction(), "action");
		metaSection.appendWithTagName(vars.getAppVersion(), "appversion");
		metaSection.appendWithTagName(vars.getAppName(), "app");
		metaSection.appendWithTagName(vars.getDeviceSize(), "device");
		metaSection.appendWithTagName("android", "os");
	}

	/**
	 * Leaves vars null and the meta section empty, so the meta element comes out empty unless
	 * callers append to it.
	 */
	public XMLQueryBuilder() {
	}

}
