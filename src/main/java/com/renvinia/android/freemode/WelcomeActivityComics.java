/*
 * Supplies the comics catalog blurb, with an embedded line break, that WelcomeActivity reads
 * through getEasilyCatalogText.
 */
package com.renvinia.android.freemode;

public final class WelcomeActivityComics extends WelcomeActivity {

    private final String easilyCatalogText = "Easily catalog your comics by scanning\ntheir barcodes or searching by title.";

    @Override
    public String getEasilyCatalogText() {
        return easilyCatalogText;
    }
}
