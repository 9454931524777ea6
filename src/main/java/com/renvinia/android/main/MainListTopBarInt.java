/*
 * Setters for a main list top bar: its text, whole-bar visibility, the visibility of each button
 * and of the folder sort control, and the selected folder sort option.
 */
package com.renvinia.android.main;

import com.renvinia.android.folder.FolderItemSortOption;

public interface MainListTopBarInt {
    void setTopBarText(String text);
    void setTopBarVisible(boolean isVisible);

    void setTopBarBackButtonVisible(boolean isVisible);
    void setTopBarChangeViewButtonVisible(boolean isVisible);
    void setTopBarSortButtonVisible(boolean isVisible);
    void setTopBarFolderButtonVisible(boolean isVisible);
    void setTopBarFolderSortVisible(boolean isVisible);
    void setTopBarFolderItemSortOption(FolderItemSortOption folderItemSortOption);
}
