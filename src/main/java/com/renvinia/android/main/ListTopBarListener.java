/*
 * Callbacks for the list top bar's buttons and view-mode changes; the change-view press passes the
 * pressed view.
 */
package com.renvinia.android.main;

import android.view.View;

import com.renvinia.android.fragment.CollectibleListFragment;

public interface ListTopBarListener {
    void onListTopBarBackButtonPushed();
    void onListTopBarChangeViewButtonPushed(View changeViewButton);
    void onListTopBarViewModeChanged(CollectibleListFragment.ViewMode viewMode);
    void onListTopBarJumpToButtonPushed();
    void onListTopBarSortButtonPushed();
    void onListTopBarFolderButtonPushed();
}
