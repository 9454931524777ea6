/*
 * Callbacks from the folder top bar for back and folder button presses, sort option and view mode
 * changes, and the filter button press, which passes the button itself.
 */
package com.renvinia.android.main;

import android.widget.ImageButton;

import com.renvinia.android.folder.FolderItemSortOption;
import com.renvinia.android.fragment.CollectibleListFragment;

public interface FolderTopBarListener {
    void onFolderTopBarBackButtonPushed();
    void onFolderTopBarFolderButtonPushed();
    void onFolderTopBarFolderSortDidChange(FolderItemSortOption sortType);
    void onFolderTopBarFolderViewModeChanged(CollectibleListFragment.ViewMode viewMode);
    void onFolderTopBarFolderFilterButtonPushed(ImageButton filterButton);
}
