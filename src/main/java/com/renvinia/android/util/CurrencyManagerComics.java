/*
 * Supplies the comics app's currency settings to CurrencyManager: the server URL of the currency
 * list, the raw resource currencylist, and the local path for the currency XML. The URL path, the
 * resource id and the local path are all fixed at construction, and the path is read once from the
 * FilePathHelperComics.
 */
package com.renvinia.android.util;

import android.content.Context;

import com.renvinia.android.AppConstants;
import com.renvinia.android.ComicPrefs;
import com.renvinia.javamobile.android.comics.R;

public final class CurrencyManagerComics extends CurrencyManager {
    private final String currencyListUrl;
    private final int currencyListXmlResourceId;
    private final String currencyListXmlPath;

    public CurrencyManagerComics(Context context, ComicPrefs comicPrefs, FilePathHelperComics filePathHelper) {
        super(context, comicPrefs);
        currencyListUrl = "/xml/currencylist.php";
        currencyListXmlResourceId = R.raw.currencylist;
        currencyListXmlPath = filePathHelper.getCurrencyListXmlPath();
    }

    @Override
    public String getCurrencyListUrl() {
        // The base URL is read on each call, so a changed server base is picked up; only the path
        // part is fixed.
        return AppConstants.getServerBaseUrl() + currencyListUrl;
    }

    @Override
    public String getCurrencyListXmlPath() {
        return currencyListXmlPath;
    }

    @Override
    public int getCurrencyListXmlResourceId() {
        return currencyListXmlResourceId;
    }
}
