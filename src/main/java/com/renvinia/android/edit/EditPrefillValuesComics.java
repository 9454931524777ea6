/*
 * Holds a series title and a barcode, both set once in the constructor; either may be null, since
 * no check is made.
 */
package com.renvinia.android.edit;

public class EditPrefillValuesComics extends EditPrefillValues {
	private String mSeriesTitle;
	private String mBarcode;
	
	public EditPrefillValuesComics(String seriesTitle, String barcode) {
		mSeriesTitle = seriesTitle;
		mBarcode = barcode;
	}
	
	public String getBarcode() {
		return mBarcode;
	}

	public String getSeriesTitle() {
		return mSeriesTitle;
	}
}
