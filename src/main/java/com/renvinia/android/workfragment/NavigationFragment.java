/*
 * A dialog fragment that stacks NavigationableFragment children in R.id.fragment_root, using the
 * child FragmentManager's back stack as its navigation stack. setRootFagment clears the stack and
 * installs a root; the install waits until an activity is present and is retried in onResume.
 * pushFragment adds one animated level, and popFragment and onBackPressed remove one. On each
 * change, the fragment becoming visible gets willShowFragment and its title goes to the activity's
 * action bar.
 */
package com.renvinia.android.workfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvinia.R;
import com.renvinia.android.fragment.OptionalFullscreenDialogFragment;

import org.roboguice.shaded.goole.common.collect.Lists;

public abstract class NavigationFragment extends OptionalFullscreenDialogFragment {

    private static final String FRAGMENT_TAG_ROOT = "FRAGMENT_TAG_ROOT";

    /**
     * The root waits here until an activity exists. It is cleared after installing so that
     * onResume does not install it again.
     */
    private NavigationableFragment mTempRootFragment;

    public void setRootFagment(NavigationableFragment aRootFragment) {
        mTempRootFragment = aRootFragment;
        trySetRootFragment();
    }

    private void trySetRootFragment() {
        if(mTempRootFragment == null || getActivity() == null) {
            return;
        }

        // An inclusive pop of every entry, so the new root replaces whatever stack was showing.
        getChildFragmentManager().popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // This replace is not added to the back stack, so the root counts as depth zero for
        // isOnRootFragment.
        fragmentTransaction.replace(R.id.fragment_root, mTempRootFragment,FRAGMENT_TAG_ROOT);
        fragmentTransaction.commit();

        mTempRootFragment.willShowFragment();

        trySetActionBarTitle(mTempRootFragment.getFragmentTitle());

        mTempRootFragment = null;
    }

    public void pushFragment(NavigationableFragment aFragment) {

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out,
                R.anim.push_right_in,R.anim.push_right_out);

        // Recording the transaction lets popBackStack undo the replace and play the push_right
        // animations.
        fragmentTransaction.addToBackStack(null);

        fragmentTransaction.replace(R.id.fragment_root, aFragment,FRAGMENT_TAG_ROOT);
        fragmentTransaction.commit();

        aFragment.willShowFragment();

        trySetActionBarTitle(aFragment.getFragmentTitle());

        // Discards any root not yet installed, so a later onResume cannot wipe out the stack just
        // pushed onto.
        mTempRootFragment = null;

    }

    /**
     * A count of zero means only the root is showing, since the root's replace is never recorded.
     */
    public boolean isOnRootFragment() {
        return getChildFragmentManager().getBackStackEntryCount() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        trySetRootFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

            }
        });
    }

    public boolean popFragment() {
        // Returns false, changing nothing, when already at the root or when the top fragment
        // refuses the pop.
        if(isOnRootFragment() || !getTopFragment().canPopFragment()) {
            return false;
        }

        NavigationableFragment topFragment = getTopFragment();

        topFragment.willPopFragment();

        // popBackStack is asynchronous, so the lower fragment is told it will show, and its title
        // applied, before the pop actually takes effect.
        if(getSecondToTopFragment() != null) {
            getSecondToTopFragment().willShowFragment();
            trySetActionBarTitle(getSecondToTopFragment().getFragmentTitle());
        }

        getChildFragmentManager().popBackStack();

        return true;

    }

    /**
     * Scans the child fragments from the end and casts the last non-null one. A child that is not
     * a NavigationableFragment would throw ClassCastException. Returns null when there are no
     * children.
     */
    public NavigationableFragment getTopFragment() {
        for(Fragment fragment : Lists.reverse(getChildFragmentManager().getFragments())) {
            if(fragment != null) {
                return (NavigationableFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Uses the same reverse scan, skipping the first non-null fragment and returning the next one.
     * Returns null when fewer than two children are present.
     */
    public NavigationableFragment getSecondToTopFragment() {
        Fragment fragment = null;
        for(Fragment f : Lists.reverse(getChildFragmentManager().getFragments())) {
            if(f != null) {
                if(fragment == null) {
                    fragment = f;
                    continue;
                } else {
                    return (NavigationableFragment) f;
                }
            }
        }
        return null;
    }

    private void trySetActionBarTitle(String aText) {
        if(getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle(aText);
        }
    }

    @Override
    protected boolean onBackPressed() {
        if(!isOnRootFragment()) {
            popFragment();
            return false;
        }

        return true;
    }
}
