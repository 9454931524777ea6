/*
 * Contract for screens stacked by NavigationFragment: an action-bar title, show and pop notices,
 * and a veto over popping.
 */
package com.renvinia.android.workfragment;

import com.renvinia.android.fragment.RoboORMSherlockFragment;

public abstract class NavigationableFragment extends RoboORMSherlockFragment {

    abstract public String getFragmentTitle();
    abstract public void willShowFragment();
    abstract public boolean canPopFragment();
    abstract public void willPopFragment();

}
