/*
 * Supplies its superclass with one fixed, two-line comic catalog message through the overridden
 * getter.
 */
package com.renvinia.android.freemode;

public final class FreeModeActivityComics extends FreeModeActivity
{
	private final String easilyCatalogText = "Easily catalog your comics by scanning\ntheir barcodes or searching by title.";

	@Override
	public String getEasilyCatalogText() {
		return easilyCatalogText;
	}
}
