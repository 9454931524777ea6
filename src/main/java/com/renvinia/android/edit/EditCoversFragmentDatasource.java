/*
 * Supplies the front and back cover image paths and whether each cover is custom.
 */
package com.renvinia.android.edit;

public interface EditCoversFragmentDatasource {

    public String getFrontCoverImagePath();
    public boolean getHasCustomFrontCover();
    public String getBackCoverImagePath();
    public boolean getHasCustomBackCover();

}
