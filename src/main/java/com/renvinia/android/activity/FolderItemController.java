/*
 * Contract for a component that lists a folder's items under a top bar. As a FolderTopBarListener
 * it receives the top bar's back, folder, filter, sort and view-mode events. Its setters push the
 * folder and data set, sort option, breadcrumbs, labels and highlight flags into it. getFragment
 * returns the fragment that backs it. The bottom system-bar margin flag can be both read and set.
 */
package com.renvinia.android.activity;

import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.renvinia.android.folder.Folder;
import com.renvinia.android.folder.FolderItem;
import com.renvinia.android.folder.FolderItemSortOption;
import com.renvinia.android.fragment.CollectibleListFragment;
import com.renvinia.android.main.FolderTopBarListener;

public interface FolderItemController extends FolderTopBarListener {
    boolean getBottomSystemBarMarginEnabled();

    void clearSearch();

    Fragment getFragment();

    /**
     * The two boolean flags are passed along unchanged. Their meaning depends on the
     * implementation.
     */
    void highlightFolderItem(FolderItem paramFolderItem, boolean paramBoolean1, boolean paramBoolean2);

    void highlightShowAllItem(boolean paramBoolean1, boolean paramBoolean2);

    void onFolderTopBarBackButtonPushed();

    void onFolderTopBarFolderButtonPushed();

    void onFolderTopBarFolderFilterButtonPushed(ImageButton paramImageButton);

    void onFolderTopBarFolderSortDidChange(FolderItemSortOption paramFolderItemSortOption);

    void onFolderTopBarFolderViewModeChanged(CollectibleListFragment.ViewMode paramViewMode);

    void setBottomSystemBarMarginEnabled(boolean paramBoolean);

    void setBreadCrumbData(BreadCrumbData breadCrumbData);

    void setEditLookUpItemButtonVisible(boolean paramBoolean);

    void setFolderButtonText(String paramString);

    void setFolderItemSortOption(FolderItemSortOption paramFolderItemSortOption);

    /**
     * Supplies the folder together with the data set whose items are listed.
     */
    void setFolderItems(Folder paramFolder, Folder.FolderDataSet paramFolderDataSet);

    void setShowAllTitle(String paramString);

    void setShowHighlight(boolean paramBoolean);

    void setShowSortNames(boolean paramBoolean);

    void setTopBarBottomText(String paramString);
}
