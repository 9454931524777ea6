/*
 * Names the two cover sides, each tied to the text that the upload request puts in its covertype
 * element.
 */
package com.renvinia.android.search;

@SuppressWarnings("SpellCheckingInspection")
public enum SubmitToCoreCoverType {
	FRONT("front"),
	BACK("back");

	private final String xmlName;

	SubmitToCoreCoverType(String xmlName) {
		this.xmlName = xmlName;
	}

	/**
	 * Returns "front" or "back", written verbatim as XML element text.
	 */
	public final String getXmlName() {
		return this.xmlName;
	}
}
